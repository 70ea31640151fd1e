package DaldeRex;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for an SAP service that hands out CSRF tokens; the real service can't be had here. It
 * listens on 127.0.0.1. A GET that carries a header whose value is Fetch gets a fresh random token
 * back in that same header, and a session cookie pair in Set-Cookie headers with Path attributes;
 * a GET without one gets neither. It keeps the Cookie header of the last request.
 */
public class SapServiceStub {

    private final HttpServer server;
    private volatile String lastCookie;

    public SapServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Headers in = exchange.getRequestHeaders();
            lastCookie = in.getFirst("Cookie");
            Headers out = exchange.getResponseHeaders();
            for (Map.Entry<String, List<String>> h : in.entrySet()) {
                if (h.getValue().contains("Fetch")) {
                    out.add(h.getKey(), UUID.randomUUID().toString().replace("-", ""));
                    out.add("Set-Cookie", "SAP_SESSIONID=" + UUID.randomUUID() + "; Path=/");
                    out.add("Set-Cookie", "sap-usercontext=sap-client%3d100; Path=/");
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sap/opu/odata/";
    }

    public String getLastCookie() {
        return lastCookie;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts the stand-in on the port given, 8081 by default, until the process ends.
     */
    public static void main(String[] args) throws IOException {
        SapServiceStub stub = new SapServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("SAP stand-in at " + stub.getUrl());
    }
}
