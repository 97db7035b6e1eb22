// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/** A growable byte buffer with a write and a read index. */
public class FriendlyByteBuf {
    private byte[] data;
    private int writer, reader;

    public FriendlyByteBuf() { data = new byte[64]; }
    public FriendlyByteBuf(byte[] bytes) { data = bytes; writer = bytes.length; }

    public byte[] toBytes() { return Arrays.copyOf(data, writer); }

    public FriendlyByteBuf writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writer++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[reader++];
    }

    public FriendlyByteBuf writeLong(long v) { for (int i = 56; i >= 0; i -= 8) writeByte((int) (v >> i)); return this; }
    public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = v << 8 | (readByte() & 0xFF); return v; }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        // Only the character count is checked; the game also rejects an encoding longer than its
        // byte limit for maxLength.
        return m_130087_(s.getBytes(StandardCharsets.UTF_8));
    }

    public String m_130136_(int maxLength) {
        String s = new String(m_130101_(maxLength * 4), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public byte[] m_130101_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        if (n > writer - reader) throw new IndexOutOfBoundsException("read past the end of the buffer");
        byte[] b = Arrays.copyOfRange(data, reader, reader + n);
        reader += n;
        return b;
    }
}
