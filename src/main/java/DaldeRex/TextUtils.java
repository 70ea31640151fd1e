package DaldeRex;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text helpers of the proxy settings.
 */
final class TextUtils {

    /**
     * Encoding code of Base64 over the UTF-8 bytes.
     */
    public static final int BASE64 = 1;

    private TextUtils() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isNullOrEmpty(s);
    }

    /**
     * Encodes s with the given encoding; BASE64 is the only one, and any other code leaves s as
     * it is.
     */
    public static String encode(int encoding, String s) {
        if (encoding != BASE64) {
            return s;
        }
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
