/*
 * Tests byte-level decoding: Atom.parse reading one atom (type, size, data) from a DataBuffer, and
 * DeflateDecoder inflating raw deflate data through a ListeningStreamReader. The atoms helper
 * builds a buffer from values given in the order type, size, then data. The deflate helper
 * compresses without zlib header and checksum, and decode runs a reader over a byte array and
 * returns what it decoded.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

class BytesTest {

    private static DataBuffer atoms(int... typeSizeThenBytes) {
        DataBuffer b = new DataBuffer();
        for (int v : typeSizeThenBytes) {
            b.write(v);
        }
        return b;
    }

    @Test
    void atomParseTakesOneAtomAndLeavesTheRest() {
        // Type 1, size 3, data 7 8 9; afterwards the buffer holds 2 bytes (5 and 2) at position 0,
        // so parse removes the atom's bytes instead of only moving the position.
        DataBuffer b = atoms(1, 3, 7, 8, 9, 5, 2);
        Atom a = Atom.parse(b);
        assertTrue(a instanceof TypeOneAtom);
        assertEquals(3, a.getSize());
        assertArrayEquals(new byte[] { 7, 8, 9 }, a.data);
        assertEquals(2, b.size());
        assertEquals(0, b.position());

        // Each known type number yields its own atom class.
        int[] types = { 0, 3, 4, 5, 7, 13 };
        Class<?>[] classes = { TypeZeroAtom.class, TypeThreeAtom.class, TypeFourAtom.class,
            TypeFiveAtom.class, TypeSevenAtom.class, TypeThirteenAtom.class };
        for (int i = 0; i < types.length; i++) {
            assertEquals(classes[i], Atom.parse(atoms(types[i], 0)).getClass());
        }
        // Type 9 isn't one of them: its atom (size 2, data 1 1) is skipped and the next one, type
        // 4 with the single byte 6, is returned, leaving the buffer empty.
        DataBuffer skipped = atoms(9, 2, 1, 1, 4, 1, 6);
        Atom after = Atom.parse(skipped);
        assertTrue(after instanceof TypeFourAtom);
        assertArrayEquals(new byte[] { 6 }, after.data);
        assertEquals(0, skipped.size());

        // With fewer data bytes than the size says, parse gives null and leaves all three bytes
        // and the position as they were.
        DataBuffer partial = atoms(1, 3, 7);
        assertNull(Atom.parse(partial));
        assertEquals(3, partial.size());
        assertEquals(0, partial.position());
        assertNull(Atom.parse(atoms(1)));
        // A size byte of 0x80 alone doesn't complete the size, so parse gives null and the
        // position stays at 0.
        DataBuffer openNumber = atoms(1, 0x80);
        assertNull(Atom.parse(openNumber));
        assertEquals(0, openNumber.position());

        // A 300-byte payload needs a size longer than one byte. Writing type 7 with writeLong and
        // then the atom must round-trip through parse.
        TypeSevenAtom big = new TypeSevenAtom();
        byte[] payload = new byte[300];
        Arrays.fill(payload, (byte) 4);
        big.setData(payload);
        DataBuffer out = new DataBuffer();
        out.writeLong(7);
        big.write(out);
        Atom back = Atom.parse(out);
        assertTrue(back instanceof TypeSevenAtom);
        assertEquals(300, back.getSize());
        assertArrayEquals(payload, back.data);
    }

    private static byte[] deflate(byte[] text) {
        // nowrap true makes raw deflate with no zlib header or checksum. The buffer is the input
        // length plus 64, which is enough room for this repetitive text.
        Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        d.setInput(text);
        d.finish();
        byte[] buf = new byte[text.length + 64];
        int n = d.deflate(buf);
        return Arrays.copyOf(buf, n);
    }

    private static byte[] decode(byte[] data) {
        DeflateDecoder decoder = new DeflateDecoder();
        ListeningStreamReader r = new ListeningStreamReader(new ByteArrayInputStream(data), decoder, 16, 8, false);
        r.parseAll();
        return r.getDecoded();
    }

    @Test
    void deflateDecoderInflatesRawDeflateData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append("line ").append(i).append(" of the text\n");
        }
        byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
        byte[] packed = deflate(text);
        assertArrayEquals(text, decode(packed));

        // Half of the compressed bytes still decode to a non-empty prefix of the text rather than
        // raising an error.
        byte[] cut = decode(Arrays.copyOf(packed, packed.length / 2));
        assertTrue(cut.length > 0 && cut.length < text.length);
        assertArrayEquals(Arrays.copyOf(text, cut.length), cut);

        // Text that isn't deflate data fails with code 104 and a fixed message.
        ProxyException e = assertThrows(ProxyException.class,
            () -> decode("this is not deflate data at all".getBytes(StandardCharsets.UTF_8)));
        assertEquals(104, e.getCode());
        assertEquals("Error decoding compressed data.", e.getMessage());
    }
}
