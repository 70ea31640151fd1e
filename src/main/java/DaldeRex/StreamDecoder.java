package DaldeRex;

/**
 * A decoder that turns the bytes of its input buffer into the bytes of its bounded output buffer,
 * one step at a time. The reader that drives it sets up both buffers.
 */
abstract class StreamDecoder {

    /**
     * Where the decoder stands; each decoder numbers its own states, 0 being the start.
     */
    protected int state = 0;

    /**
     * The encoded bytes the reader has fed and the decoder has not yet taken.
     */
    protected DataBuffer input;

    /**
     * The decoded bytes the reader has not yet taken.
     */
    protected DataBuffer output;

    /**
     * One step: true when the end of the data or a truncation is reached, false when more input
     * or more output room is needed.
     */
    protected abstract boolean process();

    /**
     * Marks the input as cut short: no more of it will come.
     */
    public abstract void truncate();
}
