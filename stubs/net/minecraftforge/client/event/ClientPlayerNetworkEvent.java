// Stand-in for the loader's client connection events.
package net.minecraftforge.client.event;

import net.minecraft.network.Connection;

public interface ClientPlayerNetworkEvent {
    record LoggingIn(Connection getConnection) implements ClientPlayerNetworkEvent {
    }
}
