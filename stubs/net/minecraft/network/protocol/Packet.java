// Stand-in for the game's packet type.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
    void m_5779_(FriendlyByteBuf buf);
}
