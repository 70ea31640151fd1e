package DaldeRex;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: its URL, its headers (the header:name / header:value pairs of the settings and
 * those set here), its cookies (those kept in the settings' "cookie" value) and the proxy it goes
 * through.
 */
class HttpRequest {

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Hashtable<String, String> cookies = new Hashtable<String, String>();
    private final ProxySettings proxy;

    public HttpRequest(SettingsTable settings, ProxySettings proxy) {
        this.proxy = proxy;
        for (int i = 0; i < settings.count("header:name"); i++) {
            headers.put(settings.get("header:name", i), settings.get("header:value", i));
        }
        String kept = settings.get("cookie");
        if (!StringUtils.isNullOrEmpty(kept)) {
            for (String pair : kept.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Hashtable<String, String> getCookies() {
        return cookies;
    }

    public ProxySettings getProxy() {
        return proxy;
    }
}
