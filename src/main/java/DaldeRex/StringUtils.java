package DaldeRex;

/**
 * Null-safe string helpers.
 */
final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Case-insensitive equality in which null equals only null.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The first value that is neither null nor empty, else b.
     */
    public static String coalesce(String a, String b) {
        return isNullOrEmpty(a) ? b : a;
    }

    /**
     * The key form of a table or view name: trimmed, without surrounding quotes or brackets, and
     * lower-cased.
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return null;
        }
        String s = name.trim();
        while (s.length() > 1 && "[\"'`".indexOf(s.charAt(0)) >= 0 && "]\"'`".indexOf(s.charAt(s.length() - 1)) >= 0) {
            s = s.substring(1, s.length() - 1).trim();
        }
        return s.toLowerCase();
    }

    /**
     * "true" or "false" in any case; any other value, null included, gives dflt.
     */
    public static boolean toBoolean(String s, boolean dflt) {
        if (s != null && s.trim().equalsIgnoreCase("true")) {
            return true;
        }
        if (s != null && s.trim().equalsIgnoreCase("false")) {
            return false;
        }
        return dflt;
    }

    /**
     * The message of an exception, or its class name when it has none; never null.
     */
    public static String getMessage(Exception e) {
        return ProxyException.describe(e);
    }

    /**
     * Strips one pair of surrounding double quotes. With unescape set, the JSON escapes inside
     * are resolved as well. A value without quotes comes back as it is.
     */
    public static String unquote(String s, boolean unescape) {
        if (s == null || s.length() < 2 || s.charAt(0) != '"' || s.charAt(s.length() - 1) != '"') {
            return s;
        }
        String inner = s.substring(1, s.length() - 1);
        if (!unescape) {
            return inner;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inner.length(); i++) {
            char c = inner.charAt(i);
            if (c != '\\' || i + 1 == inner.length()) {
                sb.append(c);
                continue;
            }
            c = inner.charAt(++i);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(inner.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
