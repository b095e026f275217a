// Stand-in for the game's packet buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public record FriendlyByteBuf(ByteBuf buf) {
    public int writerIndex() {
        return buf.writerIndex();
    }

    public byte readByte() {
        return buf.readByte();
    }

    public void writeBytes(byte[] bytes) {
        buf.writeBytes(bytes);
    }

    public void writeLong(long value) {
        buf.writeLong(value);
    }

    public void m_130085_(ResourceLocation id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        for (; n > 127; n >>>= 7) buf.writeByte(n & 127 | 128);
        buf.writeByte(n);
        buf.writeBytes(bytes);
    }

    /**
     * Unlike the game's reader, this puts no maximum on the decoded length.
     */
    public ResourceLocation m_130281_() {
        int n = 0;
        for (int shift = 0, b = 128; b > 127; shift += 7) n |= ((b = buf.readUnsignedByte()) & 127) << shift;
        return new ResourceLocation(buf.readCharSequence(n, StandardCharsets.UTF_8).toString());
    }

    public boolean release() {
        return buf.release();
    }
}
