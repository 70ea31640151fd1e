/*
 * Tests several small classes: CalendarDate parsing, formatting and day-level comparison;
 * ProxySettings credentials, auth-type names, override matching and Windows lookups; the script
 * catalog from getOneNote; and StatsHolder.reset. Each test builds its own objects. The one
 * exception is the proxy test, which changes the shared static Platform.androidVersion and sets it
 * back in a finally block, so later tests see the value they started with.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class BaseTest {

    @Test
    void calendarDateParsesIsoDatesAndRejectsOthers() throws Exception {
        // 2024 is a leap year, so February 29 is valid, and getMonth is 1-based: February gives 2,
        // unlike Calendar.MONTH.
        CalendarDate d = CalendarDate.parse("2024-02-29");
        assertEquals(2024, d.getYear());
        assertEquals(2, d.getMonth());
        assertEquals(29, d.getDay());
        // Parsing with no explicit formats registers a format in the registry, and the test reads
        // its pattern back as yyyy-MM-dd.
        DateFormatRegistry reg = new DateFormatRegistry();
        CalendarDate.parseWithFormats("2024-01-05", null, null, null, reg);
        String registered = ((java.text.SimpleDateFormat) reg.getFirst().format).toPattern();
        assertEquals("yyyy-MM-dd", registered);
        // A second parse reuses that entry and adds none, so the first entry's next link is still
        // null afterwards.
        assertEquals(12, CalendarDate.parseWithFormats("2023-12-01", null, null, null, reg).getMonth());
        assertNull(reg.getFirst().next);
        // Both inputs fail: February 30 doesn't exist in 2023, and a trailing character after a
        // valid date is refused too, so the whole string must be a date.
        for (String bad : new String[] { "2023-02-30", "2024-02-29x" }) {
            CatalogException e = assertThrows(CatalogException.class, () -> CalendarDate.parse(bad));
            // The message quotes the raw input inside square brackets.
            assertEquals("Error parsing Date value [" + bad + "].", e.getMessage());
        }
        // 08:00 and 20:00 on March 4 compare equal, so fromDate keeps the day and drops the time
        // of day.
        CalendarDate morning = CalendarDate.fromDate(new GregorianCalendar(2024, Calendar.MARCH, 4, 8, 0).getTime());
        CalendarDate evening = CalendarDate.fromDate(new GregorianCalendar(2024, Calendar.MARCH, 4, 20, 0).getTime());
        assertEquals(0, morning.compareTo(evening));
        // February 29 comes before March 4; the test expects exactly -1, not just any negative
        // number.
        assertEquals(-1, d.compareTo(morning));
        assertEquals("2024/03/04", evening.formatPattern("yyyy/MM/dd"));
    }

    @Test
    void proxyCredentialsKeepTheAuthHeaderInStep() throws Exception {
        // The fifth argument is the auth type; 0 is Basic, as the authTypeName list below shows.
        ProxySettings p = new ProxySettings("proxy.local", 8080, "user", "pass", 0, false);
        // With Basic, the header is built from the user name and password passed to the
        // constructor.
        assertEquals("Basic dXNlcjpwYXNz", p.getAuthHeader());
        // Switching to Digest (1) clears the header but keeps the user name.
        p.setAuthType(1);
        assertEquals("", p.getAuthHeader());
        assertEquals("user", p.getUserName());
        // Switching to None (3) also clears both user name and password.
        p.setAuthType(3);
        assertEquals("", p.getUserName());
        assertEquals("", p.getPassword());
        // Setting a header by hand on a Basic proxy moves the type to 2, Proprietary, and leaves
        // the credentials in place.
        ProxySettings q = new ProxySettings("proxy.local", 8080, "u", "p", 0, false);
        q.setAuthHeader("Custom x");
        assertEquals(2, q.getAuthType());
        assertEquals("u", q.getUserName());
        assertEquals("Proprietary", q.getAuthTypeName());
        // authTypeName maps 0 through 6 to names and gives an empty string for 7, which lies past
        // that range.
        assertEquals(Arrays.asList("Basic", "Digest", "Proprietary", "None", "NTLM", "Negotiate", "Automatic", ""),
            Arrays.asList(ProxySettings.authTypeName(0), ProxySettings.authTypeName(1), ProxySettings.authTypeName(2),
                ProxySettings.authTypeName(3), ProxySettings.authTypeName(4), ProxySettings.authTypeName(5),
                ProxySettings.authTypeName(6), ProxySettings.authTypeName(7)));
        // For a proxy built from host and port alone, resolveAuthScheme gives 3 (None) when passed
        // true and 0 (Basic) when passed false.
        assertEquals(3, new ProxySettings("h", 1).resolveAuthScheme(true));
        assertEquals(0, new ProxySettings("h", 1).resolveAuthScheme(false));
        // clone returns a separate object that carries the header and port, and changing the
        // copy's host leaves the original's host as it was.
        ProxySettings copy = (ProxySettings) q.clone();
        assertNotSame(q, copy);
        assertEquals("Custom x", copy.getAuthHeader());
        assertEquals(8080, copy.getPort());
        copy.setHost("other");
        assertEquals("proxy.local", q.getHost());
        // With Android version 14, setAutoDetect(true) fails with code 702; the static field is
        // restored in finally because it is shared by every test.
        String before = Platform.androidVersion;
        Platform.androidVersion = "14";
        try {
            ProxyException e = assertThrows(ProxyException.class, () -> new ProxySettings().setAutoDetect(true));
            assertEquals(702, e.getCode());
        } finally {
            Platform.androidVersion = before;
        }
    }

    @Test
    void proxyOverrideMatchesSchemesPortsHostsAndWildcards() {
        assertTrue(ProxySettings.matchesProxyOverride("https://", "h", 0, "HTTPS"));
        assertTrue(ProxySettings.matchesProxyOverride("localhost;*.local;8080", "x", 8080, null));
        assertTrue(ProxySettings.matchesProxyOverride("a; Server1 ", "SERVER1", 0, null));
        assertTrue(ProxySettings.matchesProxyOverride("*.local", "srv.LOCAL", 0, null));
        assertTrue(ProxySettings.matchesProxyOverride("srv*", "srv42", 0, null));
        assertTrue(ProxySettings.matchesProxyOverride("*", "anything", 0, null));
        assertTrue(ProxySettings.matchesProxyOverride("192.168.*;wiki", "wiki", 0, null));
        // "*.local" also matches a host with several labels before .local.
        assertTrue(ProxySettings.matchesProxyOverride("*.local", "dev.localnet.local", 0, null));
        // "srv*" matches "srv" itself, so the star may match nothing.
        assertTrue(ProxySettings.matchesProxyOverride("srv*", "srv", 0, null));
        assertFalse(ProxySettings.matchesProxyOverride("*.local", "srv.com", 0, null));
        // An empty override list matches no host.
        assertFalse(ProxySettings.matchesProxyOverride("", "srv", 0, null));
    }

    @Test
    void windowsLookupsAnswerEmptyOffWindows() {
        // On Windows the answers depend on the machine's registry, so the test checks nothing
        // there; elsewhere all three lookups must answer false or empty.
        if (Platform.isOs("windows")) {
            return;
        }
        assertFalse(ProxySettings.isWindowsProxyEnabled(true));
        assertEquals("", ProxySettings.getWindowsProxyServer(true));
        assertFalse(ProxySettings.isBypassedOnWindows("h", 80, null));
    }

    @Test
    void scriptCatalogFindsTheOneNoteScripts() throws Exception {
        // The catalog holds 19 scripts. hasScript gives false for null instead of throwing, and an
        // unknown catalog name yields an empty catalog rather than null.
        ScriptCatalog c = ScriptCatalog.getOneNote();
        assertTrue(c.getScript("sys_tables.rsd").contains("title=\"sys_tables\""));
        assertTrue(c.getScript("Sys_Connect.rsd").contains("title=\"Sys_Connect\""));
        assertEquals(19, c.listScriptNames().length);
        assertTrue(c.hasScript("GetPages.rsb"));
        assertFalse(c.hasScript(null));
        assertTrue(ScriptCatalog.hasCatalog("onenote"));
        assertFalse(ScriptCatalog.hasCatalog("other"));
        assertEquals(0, ScriptCatalog.getCatalog("other").listScriptNames().length);
    }

    @Test
    void statsResetKeepsTheObjects() {
        // The test holds on to the Counters and quaternaryCache objects first, to prove that reset
        // zeroes the fields in place and does not replace the objects.
        StatsHolder s = new StatsHolder();
        Counters counters = s.counters;
        CacheStats cache = s.quaternaryCache;
        s.counters.requests = 5;
        s.counters.rows = 4;
        s.counters.errors = 1;
        s.primaryCache.hits = 2;
        s.secondaryCache.entries = 6;
        s.tertiaryCache.hits = 7;
        s.quaternaryCache.misses = 3;
        s.reset();
        assertSame(counters, s.counters);
        assertSame(cache, s.quaternaryCache);
        assertEquals(0, s.counters.requests + s.counters.rows + s.counters.errors);
        assertEquals(0, s.primaryCache.hits);
        assertEquals(0, s.secondaryCache.entries);
        assertEquals(0, s.tertiaryCache.hits);
        assertEquals(0, s.quaternaryCache.misses);
    }
}
