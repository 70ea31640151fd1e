package DaldeRex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an underlying stream through a decoder and keeps the decoded bytes. lookahead bytes are
 * read at a time, and the decoder's output holds lookback plus lookahead bytes, or a 64 KiB window
 * plus lookahead with largeDictionary.
 */
class BufferedStreamReader {

    private final InputStream underlying;
    private final StreamDecoder decoder;
    private final int lookahead;
    private final ByteArrayOutputStream decoded = new ByteArrayOutputStream();

    public BufferedStreamReader(InputStream underlying, StreamDecoder decoder, int lookback,
            int lookahead, boolean largeDictionary) {
        this.underlying = underlying;
        this.decoder = decoder;
        this.lookahead = lookahead;
        decoder.input = new DataBuffer();
        decoder.output = new DataBuffer((largeDictionary ? 0x10000 : lookback) + lookahead);
    }

    /**
     * Decodes the underlying stream to its end. Input that ends before the decoder does is
     * truncated, and what was decoded is kept.
     */
    public void readAll() throws IOException {
        byte[] piece = new byte[lookahead];
        while (true) {
            boolean ended = decoder.process();
            boolean drained = drain();
            if (ended) {
                return;
            }
            if (drained) {
                continue;
            }
            int n = underlying.read(piece);
            if (n < 0) {
                decoder.truncate();
                decoder.process();
                return;
            }
            decoder.input.writeBytes(java.util.Arrays.copyOf(piece, n));
        }
    }

    private boolean drain() {
        DataBuffer output = decoder.output;
        if (output.available() < 1) {
            return false;
        }
        decoded.writeBytes(output.takeAvailable());
        return true;
    }

    /**
     * The bytes decoded so far.
     */
    public byte[] getDecoded() {
        return decoded.toByteArray();
    }
}
