package DaldeRex;

final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * A fresh copy of the bytes, and a fresh empty array for null.
     */
    public static byte[] copy(byte[] data) {
        return data == null ? new byte[0] : data.clone();
    }
}
