package DaldeRex;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates raw deflate data (RFC 1951) read through a SourceStream, one byte at a time.
 */
class InflaterStream {

    private final SourceStream in;
    private Inflater inflater;
    private final byte[] buffer = new byte[4096];
    private int length = 0;
    private int pos = 0;

    public InflaterStream(SourceStream in) {
        this.in = in;
    }

    public void init() {
        inflater = new Inflater(true);
    }

    /**
     * The next inflated byte, or -1 at the end of the deflate stream. Throws ProxyException 130
     * when input that has not arrived is needed, and DataFormatException for data that is not
     * deflate data.
     */
    public int read() throws DataFormatException {
        while (pos == length) {
            if (inflater.finished()) {
                return -1;
            }
            if (inflater.needsInput()) {
                inflater.setInput(in.read());
            }
            length = inflater.inflate(buffer);
            pos = 0;
        }
        return buffer[pos++] & 0xFF;
    }
}
