// Stand-in for the game's custom payload from the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public record ClientboundCustomPayloadPacket(ResourceLocation m_132042_, byte[] data) implements Packet<Object> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130085_(m_132042_);
        buf.writeBytes(data);
    }
}
