/*
 * Tests SapCsrfTokenFetcher against a local service that hands out a token and cookies; the
 * service is created before each test and stopped after it. fetch puts the connection and the
 * optional url and tokenheader inputs into an OperationContext, runs the operation, checks that
 * exactly one row came out and returns that row.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HttpOperationTest {

    private SapServiceStub sap;

    @BeforeEach
    void start() throws Exception {
        sap = new SapServiceStub(0);
    }

    @AfterEach
    void stop() {
        sap.stop();
    }

    private static RowData fetch(SapCsrfTokenFetcher op, ConnectionSettings conn, String url, String tokenHeader)
            throws Exception {
        OperationContext ctx = new OperationContext();
        ctx.setAttribute("connection", conn);
        if (url != null) {
            ctx.setInput("url", url);
        }
        if (tokenHeader != null) {
            ctx.setInput("tokenheader", tokenHeader);
        }
        op.execute(ctx);
        assertEquals(1, ctx.getWriter().getRows().size());
        return ctx.getWriter().getRows().get(0);
    }

    @Test
    void fetchesTheTokenAndCookiesFromTheService() throws Exception {
        ConnectionSettings conn = new ConnectionSettings();
        SapCsrfTokenFetcher op = new SapCsrfTokenFetcher();
        // Two preset headers are given: Accept and a stale X-CSRF-Token. Only one header name
        // remains after the fetch, so the stale token header is removed from the settings.
        op.settings.set("header:name", "Accept", 0);
        op.settings.set("header:value", "*/*", 0);
        op.settings.set("header:name", "X-CSRF-Token", 1);
        op.settings.set("header:value", "stale", 1);
        RowData out = fetch(op, conn, sap.getUrl(), null);
        assertEquals("True", out.get("success"));
        // The token is stored on the connection as _sapcsrftoken, is 32 hex digits long, and
        // appears in the row as "header: value".
        String token = conn.get("_sapcsrftoken");
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertEquals("X-CSRF-Token: " + token, out.get("csrftoken"));
        // The two cookies are joined with "; " and attributes such as Path are dropped. The same
        // string is kept on the connection as _sapcookie.
        String cookie = out.get("cookie");
        String[] parts = cookie.split("; ");
        assertEquals(2, parts.length);
        assertTrue(Arrays.asList(parts).contains("sap-usercontext=sap-client%3d100"));
        assertTrue(Arrays.stream(parts).anyMatch(p -> p.matches("SAP_SESSIONID=[0-9a-f-]{36}")));
        assertFalse(cookie.contains("Path"));
        assertEquals(cookie, conn.get("_sapcookie"));
        assertEquals(1, op.settings.count("header:name"));

        // A later request built from the same settings sends those cookies back. The test compares
        // them as sets, so the order of the cookies doesn't matter.
        HttpRequest again = new HttpRequest(op.settings, conn.getProxy());
        again.setUrl(sap.getUrl());
        new HttpCall(again).execute();
        assertEquals(new HashSet<String>(Arrays.asList(cookie.split("; "))),
            new HashSet<String>(Arrays.asList(sap.getLastCookie().split("; "))));

        // With no url input, the fetcher uses the connection's url setting, and the tokenheader
        // input renames the header in the output.
        conn.set("url", sap.getUrl());
        RowData other = fetch(new SapCsrfTokenFetcher(), conn, null, "X-Other-Token");
        assertTrue(other.get("csrftoken").matches("X-Other-Token: [0-9a-f]{32}"));
    }

    @Test
    void reportsFailureWhenNeitherTokenNorCookieComes() throws Exception {
        // The server answers 200 with no body and no extra headers, so no token or cookie arrives;
        // one row still comes back with success False, and nothing is stored on the connection.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        plain.start();
        try {
            ConnectionSettings conn = new ConnectionSettings();
            RowData out = fetch(new SapCsrfTokenFetcher(), conn,
                "http://127.0.0.1:" + plain.getAddress().getPort() + "/", null);
            assertEquals("False", out.get("success"));
            assertNull(out.get("csrftoken"));
            assertNull(conn.get("_sapcsrftoken"));
        } finally {
            plain.stop(0);
        }
    }
}
