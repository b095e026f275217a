// Stand-in for the game's connection: the last handler of its own channel.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

public class Connection extends ChannelInboundHandlerAdapter {
    private final Channel channel = new EmbeddedChannel();

    public Connection() {
        channel.pipeline().addLast("packet_handler", this);
    }

    public Channel channel() {
        return channel;
    }
}
