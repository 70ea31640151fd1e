package DaldeRex;

/**
 * The decoder's view of its input buffer: it hands out the bytes the reader has fed so far, and
 * throws ProxyException 130 when there are none yet.
 */
class SourceStream {

    private final DataBuffer input;

    /**
     * The reader that fills the input.
     */
    private final ListeningStreamReader source;

    public SourceStream(DataBuffer input, ListeningStreamReader source) {
        this.input = input;
        this.source = source;
    }

    /**
     * Takes every byte fed so far off the input.
     */
    public byte[] read() {
        if (input.available() < 1) {
            throw new ProxyException(130, "Waiting for more input.");
        }
        return input.takeAvailable();
    }
}
