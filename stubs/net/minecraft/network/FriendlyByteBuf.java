// Stand-in for the game's packet buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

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

    public boolean release() {
        return buf.release();
    }
}
