package DaldeRex;

final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses a decimal long, surrounding blanks allowed; throws NumberFormatException otherwise.
     */
    public static long parseLong(String s) {
        return Long.parseLong(s.trim());
    }
}
