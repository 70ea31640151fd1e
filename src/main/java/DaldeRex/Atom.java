/*
 * Represents a record made of a type, a size and a byte payload, and reads such records out of a
 * DataBuffer. parse decodes the two header numbers and picks an Atom subclass by type. It hands
 * that subclass a copy of the payload through setData, then trims the consumed bytes from the
 * front of the buffer. write runs a subclass hook, then emits the size and the payload.
 */
package DaldeRex;

class Atom {

    protected long size = 0;
    protected byte[] data = ByteArrays.EMPTY;

    public Atom() {
    }

    public long getSize() {
        return size;
    }

    public void write(DataBuffer os) {
        onBeforeWrite();
        os.writeLong(this.size);
        os.writeBytes(this.data);
    }

    public void setData(byte[] data) {
        this.data = ByteUtils.copy(data);
        if (this.data.length > 0) {
            onDataSet();
        }
    }

    protected void onBeforeWrite() {
    }

    protected void onDataSet() {
    }

    protected void replaceData(byte[] data) {
        if (data == null) {
            this.data = ByteArrays.EMPTY;
        }
        this.data = ByteUtils.copy(data);
    }

    //
    // Parse
    //
    public static Atom parse(DataBuffer reader) {
        // When fewer than two bytes exist or the header cannot be read, parse returns null and
        // leaves the reader at its starting position.
        if (reader.size() < 2) {
            return null;
        }
        long type = -1, size = -1;
        int pos = reader.position();
        Atom atom = null;

        try {
            type = (int) reader.readNumber();
            size = (int) reader.readNumber();
        } catch (Exception e) {
            reader.seek(pos);
            return null;
        }

        // A payload that is only partly buffered also rewinds to the header start and returns
        // null, instead of consuming a truncated record.
        if (reader.available() < size) {
            reader.seek(pos);
            return null;
        }

        switch ((int) type) {
            case 0:
                atom = new TypeZeroAtom();
                break;
            case 1:
                atom = new TypeOneAtom();
                break;
            case 0x03:
                atom = new TypeThreeAtom();
                break;
            case 0x04:
                atom = new TypeFourAtom();
                break;
            case 0x05:
                atom = new TypeFiveAtom();
                break;
            case 0x07:
                atom = new TypeSevenAtom();
                break;
            case 0x0d:
                atom = new TypeThirteenAtom();
                break;
            default:
                // unknown type: skip its payload and parse the next atom
                if (size > 0) {
                    reader.readBytes((int) size);
                }
                reader.removeRange(0, reader.position());
                reader.reset();
                return parse(reader);
        }

        byte[] data = reader.readBytes((int) size);
        atom.setData(data);
        reader.removeRange(0, reader.position());
        reader.reset();
        return atom;
    }
}
