// Stand-in for the game's keep-alive to the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundKeepAlivePacket(long id) implements Packet<Object> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeLong(id);
    }
}
