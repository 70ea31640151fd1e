/*
 * Performs one HTTP exchange for an HttpRequest over HttpURLConnection, optionally through an HTTP
 * proxy, and keeps the answer for later reading. execute must run first; until then the header and
 * cookie tables are empty and the body is an empty string. Transport failures and error statuses
 * both come out as CatalogException.
 */
package DaldeRex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest and keeps the answer: its headers, its Set-Cookie cookies and its body.
 */
class HttpCall {

    private final HttpRequest request;
    private final Hashtable<String, String> headers = new Hashtable<String, String>();
    private final Hashtable<String, String> cookies = new Hashtable<String, String>();
    private String body = "";

    public HttpCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * Sends the request, through the proxy when it has a host. An error status throws
     * CatalogException with that status and the answer's text.
     */
    public void execute() throws CatalogException {
        ProxySettings proxy = request.getProxy();
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection conn;
            // An empty proxy host means a direct connection even when proxy settings exist.
            if (proxy != null && !proxy.getHost().isEmpty()) {
                conn = (HttpURLConnection) url.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
                if (!proxy.getAuthHeader().isEmpty()) {
                    conn.setRequestProperty("Proxy-Authorization", proxy.getAuthHeader());
                }
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> c : request.getCookies().entrySet()) {
                // All request cookies are joined into one Cookie header in the table's iteration
                // order; for example, a=1 and b=2 give a=1; b=2.
                cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getKey()).append('=').append(c.getValue());
            }
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            // getResponseCode sends the request, so every request property must be set before this
            // line.
            int status = conn.getResponseCode();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; it is not a header.
                if (h.getKey() == null) {
                    continue;
                }
                headers.put(h.getKey(), String.join(", ", h.getValue()));
                if (h.getKey().equalsIgnoreCase("Set-Cookie")) {
                    for (String c : h.getValue()) {
                        int eq = c.indexOf('=');
                        // Splits at the first '=' and keeps everything after it, so sid=abc;
                        // Path=/ is stored as sid with the value abc; Path=/.
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1));
                    }
                }
            }
            // An error status carries its body on the error stream, which may be null when there
            // is none.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                in.close();
                body = out.toString(StandardCharsets.UTF_8);
            }
            if (status >= 400) {
                // The body is read before this check so the service's error text becomes the
                // message; an empty body falls back to the reason phrase of the status line.
                throw new CatalogException(String.valueOf(status), body.isEmpty() ? conn.getResponseMessage() : body);
            }
        } catch (java.io.IOException e) {
            // Network and I/O failures are reported under source 500 with the exception's message,
            // or its class name when it has none.
            throw new CatalogException("500", ProxyException.describe(e));
        }
    }

    public Hashtable getHeaders() {
        return headers;
    }

    public Hashtable getCookies() {
        return cookies;
    }

    public String getBody() {
        return body;
    }
}
