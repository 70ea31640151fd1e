package DaldeRex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for Microsoft Graph, which can't be had here. It listens on 127.0.0.1 and serves the
 * users, groups and OneNote notebooks, sections, section groups and pages of graph-data.json, beside
 * it, as OData JSON: GET /users, /groups and /{me | users/{id} | groups/{id}}/onenote/{notebooks |
 * sections | sectiongroups | pages}[/{id}] and .../onenote/sections/{id}/pages, the pages of one
 * section, with $top, and /$metadata from graph-metadata.xml. An unknown id answers 404 with a
 * Graph error; a request without a bearer token answers 401. It keeps the query string of the last
 * request.
 */
public class GraphServiceStub {

    private static final Path DIR = Paths.get("stubs");

    private final HttpServer server;
    private final JsonObject data;
    private volatile String lastQuery;

    public GraphServiceStub(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("graph-data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private void answer(HttpExchange x) throws IOException {
        lastQuery = x.getRequestURI().getRawQuery();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            send(x, 401, error("InvalidAuthenticationToken", "Access token is empty."));
            return;
        }
        String[] path = x.getRequestURI().getPath().substring(1).split("/");
        if (path[0].equals("$metadata")) {
            send(x, 200, Files.readString(DIR.resolve("graph-metadata.xml")));
            return;
        }
        JsonArray list = null;
        int next = 1;
        if (path.length == 1 && (path[0].equals("users") || path[0].equals("groups"))) {
            list = data.getAsJsonArray(path[0]);
        } else {
            String owner = path[0].equals("me") ? "users/" + data.get("me").getAsString()
                : path.length > 1 ? path[0] + "/" + path[1] : "";
            next = path[0].equals("me") ? 1 : 2;
            JsonObject onenote = data.getAsJsonObject("onenote").getAsJsonObject(owner);
            if (onenote != null && path.length > next + 1 && path[next].equals("onenote")) {
                list = onenote.getAsJsonArray(path[next + 1].toLowerCase());
                next += 2;
                if (path.length > next + 1 && path[next - 1].equals("sections") && path[next + 1].equals("pages")) {
                    list = find(list, path[next]) == null ? null : sectionPages(onenote, path[next]);
                    next += 2;
                }
            }
        }
        if (list == null) {
            send(x, 404, error("itemNotFound", "The specified resource ID does not exist."));
            return;
        }
        if (path.length > next) {
            JsonObject item = find(list, path[next]);
            if (item != null) {
                send(x, 200, item.toString());
            } else {
                send(x, 404, error("itemNotFound", "The specified resource ID does not exist."));
            }
            return;
        }
        int top = list.size();
        String query = lastQuery == null ? "" : lastQuery;
        for (String option : query.split("&")) {
            if (option.startsWith("$top=")) {
                top = Math.min(top, Integer.parseInt(option.substring(5)));
            }
        }
        JsonArray value = new JsonArray();
        for (int i = 0; i < top; i++) {
            value.add(list.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("@odata.context", "$metadata#" + path[path.length - 1]);
        answer.add("value", value);
        send(x, 200, answer.toString());
    }

    /**
     * The item of the list with the id given; null when there is none.
     */
    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The owner's pages whose parentSection is the section given.
     */
    private static JsonArray sectionPages(JsonObject onenote, String sectionId) {
        JsonArray pages = new JsonArray();
        for (JsonElement page : onenote.getAsJsonArray("pages")) {
            JsonObject parent = page.getAsJsonObject().getAsJsonObject("parentSection");
            if (parent != null && parent.get("id").getAsString().equals(sectionId)) {
                pages.add(page);
            }
        }
        return pages;
    }

    private static String error(String code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", inner);
        return error.toString();
    }

    private static void send(HttpExchange x, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", body.startsWith("<") ? "application/xml" : "application/json");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    /**
     * The service URL to give the connection as its ServiceUrl.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts the stand-in on the port given, 8082 by default, until the process ends.
     */
    public static void main(String[] args) throws IOException {
        GraphServiceStub stub = new GraphServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Graph stand-in at " + stub.getUrl());
    }
}
