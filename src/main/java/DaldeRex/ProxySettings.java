package DaldeRex;

/**
 * Proxy connection and authentication settings. The setters keep authHeader in step with the auth
 * type and the credentials.
 */
public class ProxySettings extends SettingsBase
{
    /**
     * Cleared whenever the auth type changes, set by setAuthHeader, and rebuilt for type 0 when
     * the user name or password changes.
     */
    public String authHeader = "";
    
    private String password = "";
    private int port = 80;
    private String host = "";
    /**
     * Separate from authType. resolveAuthScheme turns 0 into 3 when Windows credentials are
     * requested.
     */
    private int authScheme = 0; 
    private String userName = "";
    private int authType = 0;
    private String domain = "";
    private boolean autoDetect = false;
	private boolean preemptive = true;
	private String workstation = "";
	private String realm = "";
    private String clientName = "";
    private boolean keepAlive = false;
    
    //==============================================================================================
    
    public ProxySettings()
    {
    	super();
    }

    //==============================================================================================
    
    public ProxySettings(String host, int port)
    {
    	// Defaults: no credentials, scheme 0, auto-detect off. setAutoDetect throws whenever
    	// androidVersion is non-empty, even for false, so this constructor throws there.
    	this(host, port, "", "", 0, false);
    }

    //==============================================================================================
    
    public ProxySettings(
    		String host, int port,
    		String userName, String password, 
            int authScheme, boolean autoDetect)
    {
    	super();
    	
    	setHost(host);
    	// Each credential setter rebuilds the header, and the final header comes from the pair as
    	// it stands after setUserName.
    	setPassword(password);
    	setPort(port);
    	setAuthScheme(authScheme);
    	setUserName(userName);
    	setAutoDetect(autoDetect);
    }
    
    //==============================================================================================

    public String getAuthTypeName()
    {
    	return authTypeName(authType);
    }

    //==============================================================================================
    
    public int getAuthType()
    {
        return authType;
    }

    //==============================================================================================

    public String getAuthHeader()
    {
        return authHeader;
    }

    //==============================================================================================
    
    /**
     * Returns proxy server authentication password.
     * 
     * @return Password to authenticate on the proxy server.
     */
    public String getPassword()
    {
        return this.password;
    }

    //==============================================================================================
    
    /**
     * Returns proxy server port number. 
     * 
     * @return Port number to connect to the proxy server.
     */
    public int getPort()
    {
        return port;
    }

    //==============================================================================================
    /**
     * Returns host name or IP address of the proxy server.
     *  
     * @return host name or IP address of the proxy server.
     */
    public String getHost()
    { 
    	return this.host;
    }

    //==============================================================================================

    /**
     * Returns authentication scheme  
     * 
     * @return proxy server authentication scheme.
     */
    public int getAuthScheme()
    {
        return authScheme;
    }
    
    //==============================================================================================

    public int resolveAuthScheme(boolean userWindowsCredentials)
    {
        // Only scheme 0 is replaced, and only with Windows credentials; every other scheme passes
        // through.
        if (authScheme == 0 && (userWindowsCredentials))
            return 3;
        
    	return authScheme;
    }
    
    //==============================================================================================
    
    /**
     * Returns username that is used for proxy server authentication. 
     * 
     * @return username
     */
    public String getUserName()
    {
        return userName;
    }
    
    //==============================================================================================

    public String getDomain()
    {
        return domain;
    }

    //==============================================================================================
    
    /**
     * Returns a value indicating whether proxy settings are detected automatically.
     * 
     * @return  True if proxy server is automatically detected.
     */
    public boolean isAutoDetect()
    {
        return this.autoDetect;
    }

    //==============================================================================================
    
    /**
     * This property specifies proxy server authentication type. Changing the type clears the 
     * authentication header; type 3 (None) also clears the user name and password.
     */
    public void setAuthType(int authType)
    {
        // Only an actual change clears the header; setting the same type again keeps it. Type 3
        // also drops the credentials. The header is not rebuilt here.
        if (this.authType != authType)
        {
            authHeader = "";
            if (authType == 3)
            {
                password = "";
                userName = "";
            }
        }
        this.authType = authType;
    }

    //==============================================================================================

    public void setAuthHeader(String value)
    {
        // Null is stored as empty. The type is forced to 2 directly, bypassing setAuthType, so the
        // credentials are kept.
        authHeader = value == null ? "" : value;
        authType = 2;
    }
    
    //==============================================================================================
    
    /**
     * Password used for proxy server authentication.
     */
    public void setPassword(String password)
    {
    	this.password = TextUtils.nullToEmpty(password);
    	updateAuthHeader();
    }

    //==============================================================================================
    
    /**
     * This property specifies port number for a proxy server. The default port number is 80. 
     */
    public void setPort(int port)
    {
    	this.port = port;
    }

    //==============================================================================================
    
    /**
     * This property specifies host name or IP address of a proxy server. The default value is 
     * empty string ("").
     */
    public void setHost(String host)
    {
    	// Null becomes "", unlike domain, workstation, realm and client name, which are stored as
    	// given.
    	this.host = host != null ? host : "";
    }

    //==============================================================================================

    /**
     * Authentication scheme to use for proxy server authentication.
     */
    public void setAuthScheme(int authScheme)
    {
        this.authScheme = authScheme;
    }

    //==============================================================================================
    
    /**
     * User name used for proxy server authentication.
     */
    public void setUserName(String userName)
    {
    	this.userName = TextUtils.nullToEmpty(userName);
    	updateAuthHeader();
    }

    //==============================================================================================
     
    /**
     * This property specifies whether to use preemptive authentication. The default value is True.  
     */
    public void setPreemptive(boolean preemptive)
    {
        this.preemptive = preemptive;
    }

    //==============================================================================================
    
    /**
     * This property specifies the domain name of the user. 
     *  
     * The default value is an empty string. 
     */
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    //==============================================================================================
    
    /**
     * The workstation name. 
     * 
     * The default value is an empty string. 
     */
    public String getWorkstation()
    {
    	return this.workstation;
    }
    
    public void setWorkstation(String value)
    {
    	workstation = value;
    }

    //==============================================================================================
    
    /**
     * Realm for the proxy authentication. 
     */
    public String getRealm()
    {
    	return this.realm;
    }
    
    public void setRealm(String value)
    {
    	realm = value;
    }

    //==============================================================================================
    
    public String getClientName()
    {
        return this.clientName;
    }

    //==============================================================================================
    
    public void setClientName(String value)
    {
        this.clientName = value;
    }

    public void setKeepAlive(boolean keepAlive)
    {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive()
    {
        return keepAlive;
    }

    //==============================================================================================
    
    /**
     * Enables or disables automatic proxy detection. The default value is False.
     * Throws an exception where automatic proxy detection is not available.
     */
    public void setAutoDetect(boolean autoDetect)
    {
        // Checked before the flag is stored, for either value.
        if (!TextUtils.isEmpty(Platform.androidVersion))
            throw new ProxyException(702, "Automatic proxy detection functionality is not available in android.");
        this.autoDetect = autoDetect;
    }

    //==============================================================================================
  
    public static String authTypeName(int authType)
    {
        // Codes 0..6; any other value gives "".
        switch (authType) 
        {
            case 0:
                return "Basic";
            case 1:
                return "Digest";
            case 2:
                return "Proprietary";
            case 3:
                return "None";
            case 4:
                return "NTLM"; 
            case 5:
                return "Negotiate";
            case 6:
                return "Automatic";
        }
        return "";
    }

    //==============================================================================================
    
    public static boolean isWindowsProxyEnabled(boolean throwOnError) throws ProxyException
    {
        // Off Windows the registry is not read. Enabled only when the value is exactly "1". Read
        // errors give false unless throwOnError is set.
        if (!Platform.isOs("windows"))
            return false;
        try
        {
            return WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable").equals("1");
        }
        catch (Exception e)
        {
            if (throwOnError)
                throw new ProxyException(0, ProxyException.describe(e));
            else
                return false;
        }
    }

    //==============================================================================================
    
    public static String getWindowsProxyServer(boolean throwOnError) throws ProxyException
    {
        String server;
        
        // Off Windows the result is "" without a registry read.
        if (!Platform.isOs("windows"))
            return "";

        try
        {
            server = WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");
        }
        catch (Exception e)
        {
            if (throwOnError)
                throw new ProxyException(0, ProxyException.describe(e));
            else
                return "";
        }

        return server;
    }

    //==============================================================================================
    
    public static boolean isBypassedOnWindows(String host, int port, String url)
    {        
        if (!Platform.isOs("windows"))
            return false;
        
        String servers;

        try
        {
            servers = WindowsRegistry.readValue("Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride");
        }
        catch (Exception ex)
        {
            // A failed read counts as not bypassed; no error reaches the caller.
            return false;
        }

        return matchesProxyOverride(servers, host, port, url);
    }
    
    //==============================================================================================
    
    public static boolean matchesProxyOverride(String overrideString, String host, int port, String url)
    {
        // Entries are separated by ';', then trimmed and lower-cased. Checks run in order: URL
        // scheme, port, then host (exact or wildcard). Any exception gives false. With
        // "localhost;*.local;8080" and port 8080, the port entry matches.
        if (overrideString == null || overrideString.trim().length() == 0)
            return false;

        try
        {
            String[] servers = overrideString.split(";");
            for (int i = 0; i < servers.length; i++)
            {
                servers[i] = servers[i].trim();
                servers[i] = servers[i].toLowerCase();
            }

            if (servers.length == 0)
                return false;

            if (url != null && url.trim().length() > 0)
            {
                url = url.trim();

                url = url.toLowerCase();
                if (!url.endsWith("://"))
                    url += "://";

                for (int i = 0; i < servers.length; i++)
                    if (servers[i].equals(url))
                        return true;
            }

            // Compared as a decimal string; zero or a negative port skips this check.
            if (port > 0)
                for (int i = 0; i < servers.length; i++)
                    if (servers[i].equals("" + port))
                        return true;

            if (host != null && host.trim().length() > 0)
            {
                host = host.trim();
                host = host.toLowerCase();
                for (int i = 0; i < servers.length; i++)
                {
                    if (servers[i].toLowerCase().equals(host))
                        return true;
                    else if (servers[i].contains("*"))
                    {
                        // wildcard match of the host against the override entry
                        boolean match = false;
                        String hostRest = host;
                        String pattern = servers[i];
                        // Walks the pattern left to right. A leading run of '*' moves hostRest to the
                        // first occurrence of the literal segment that follows it, or to its last
                        // occurrence when that segment ends the pattern, so the host must end with
                        // it. A literal prefix must equal the host's prefix. A '*' also matches
                        // nothing. "*.local" against "srv.local":
                        // ".local" is found at index 3, hostRest becomes ".local", and the next pass
                        // compares equal.
                        while (pattern.length() > 0)
                        {
                            if (pattern.equals("*"))
                            {
                                match = true;
                                break;
                            }
                            else if (pattern.charAt(0) == '*')
                            {
                                while (pattern.length() > 0 && pattern.charAt(0) == '*')
                                    pattern = pattern.substring(1);

                                // A pattern that is only stars matches whatever is left of the
                                // host.
                                if (pattern.length() == 0)
                                {
                                    match = true;
                                }
                                else
                                {
                                    int pos = pattern.indexOf("*");
                                    int p = pos < 0 ? hostRest.lastIndexOf(pattern) : hostRest.indexOf(pattern.substring(0, pos));
                                    if (p >= 0)
                                    {
                                        hostRest = hostRest.substring(p);
                                        continue;
                                    }
                                    else
                                        break;
                                }
                            }
                            else
                            {
                                int pos = pattern.indexOf("*");
                                if (pos < 0)
                                    match = pattern.equals(hostRest);
                                else
                                {
                                    // A host shorter than the prefix doesn't match this entry.
                                    if (hostRest.startsWith(pattern.substring(0, pos)))
                                    {
                                        hostRest = hostRest.substring(pos);
                                        pattern = pattern.substring(pos);
                                        continue;
                                    }
                                    else
                                        break;
                                }

                            }
                            // Reached after a comparison with no '*' left; match holds the result.
                            break;
                        }
                        if (match)
                            return true;
                    }
                }
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    
    //==============================================================================================
    
    private void updateAuthHeader()
    {
        // For types other than 0, an empty user name or password clears the header; otherwise it
        // is left unchanged.
        if (userName.length() == 0 || password.length() == 0)
            authHeader = "";

        switch (authType)
        {
            case 0: // Basic
                // "Basic " followed by the Base64 of "user:password".
                authHeader = "Basic " + TextUtils.encode(TextUtils.BASE64, userName + ":" + password);
                break;
        }
    }

    
    //==============================================================================================
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
    	return super.clone(); // All members are immutable
    }
    
    //==============================================================================================
}
