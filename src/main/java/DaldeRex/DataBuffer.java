package DaldeRex;

import java.util.Arrays;

/**
 * A growable byte buffer with a read position. Numbers are written in a variable-length form: seven
 * bits a byte, low bits first, the high bit set on every byte but the last. A buffer made with a
 * capacity reports the room left in freeSpace().
 */
class DataBuffer {

    private byte[] bytes = new byte[64];
    private int size = 0;
    private int pos = 0;
    private final int capacity;

    public DataBuffer() {
        this(Integer.MAX_VALUE);
    }

    public DataBuffer(int capacity) {
        this.capacity = capacity;
    }

    private void ensure(int extra) {
        if (size + extra > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + extra));
        }
    }

    public void write(int b) {
        ensure(1);
        bytes[size++] = (byte) b;
    }

    public void writeLong(long v) {
        while ((v & ~0x7FL) != 0) {
            write((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        write((int) v);
    }

    public void writeBytes(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, bytes, size, b.length);
        size += b.length;
    }

    /**
     * Reads one number as writeLong writes it; throws when the buffer ends inside it.
     */
    public long readNumber() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            if (pos >= size) {
                throw new IllegalStateException("The buffer ends inside a number.");
            }
            int b = bytes[pos++];
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
    }

    public byte[] readBytes(int n) {
        if (n > available()) {
            throw new IllegalStateException("Only " + available() + " bytes are left.");
        }
        byte[] b = Arrays.copyOfRange(bytes, pos, pos + n);
        pos += n;
        return b;
    }

    /**
     * Reads every byte left and removes what has been read, so the position is back at 0.
     */
    public byte[] takeAvailable() {
        byte[] b = readBytes(available());
        removeRange(0, pos);
        pos = 0;
        return b;
    }

    /**
     * Removes the bytes from index from to index to; a read position behind them moves with them.
     */
    public void removeRange(int from, int to) {
        System.arraycopy(bytes, to, bytes, from, size - to);
        size -= to - from;
        if (pos >= to) {
            pos -= to - from;
        } else if (pos > from) {
            pos = from;
        }
    }

    public int size() {
        return size;
    }

    public int position() {
        return pos;
    }

    public int available() {
        return size - pos;
    }

    public int freeSpace() {
        return capacity - size;
    }

    public void seek(int pos) {
        this.pos = pos;
    }

    public void reset() {
        pos = 0;
    }
}
