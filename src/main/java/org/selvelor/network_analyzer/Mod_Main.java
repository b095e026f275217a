/*
 * Registers a client mod that, once the player logs in, adds a Netty handler to the connection
 * pipeline and hands each packet to a shared Window before passing it on. Two static flags decide
 * whether inbound (server-to-client) and outbound (client-to-server) packets are recorded. Both
 * start off and are flipped from that window's menu. A key mapping registered on the mod bus shows
 * or hides the window. The Window is built when this class first loads, so it exists before any
 * handler calls it.
 */
package org.selvelor.network_analyzer;

import com.mojang.logging.LogUtils;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.protocol.Packet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

@Mod(Mod_Main.MODID)
public class Mod_Main {
    public static final String MODID = "network_analyzer";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static Window analyzerWindow = new Window();
    /**
     * Read by the pipeline handler for every outbound packet and flipped by the window menu. While
     * false, outbound packets pass through without being measured.
     */
    public static boolean enable_c2s = false;
    public static boolean enable_s2c = false;

    public Mod_Main() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void inputEvent(InputEvent.Key event) {
        // Acts only on GLFW_RELEASE, so one tap toggles the window once and press or repeat
        // actions are ignored. The key is compared against whatever the mapping is bound to at
        // that moment.
        if(event.getKey() == RegisterKeybind.keybind.getKey().m_84873_() && event.getAction() == GLFW.GLFW_RELEASE) {
            analyzerWindow.toggleVisibility();
        }
    }

    @SubscribeEvent
    public void loggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // In front of the game's own handler; every message is passed on unchanged.
        event.getConnection().channel().pipeline().addBefore("packet_handler", MODID, new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                // channelRead sees inbound traffic, so these are server-to-client packets.
                // Messages that are not Packet instances are forwarded without being recorded.
                if(msg instanceof Packet<?> packet && enable_s2c) {
                    analyzerWindow.addEntry(false, packet);
                }
                super.channelRead(ctx, msg);
            }

            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                // write sees outbound traffic, so recorded entries are marked client-to-server.
                if(msg instanceof Packet<?> packet && enable_c2s) {
                    analyzerWindow.addEntry(true, packet);
                }
                super.write(ctx, msg, promise);
            }
        });
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerKeyBinds(RegisterKeyMappingsEvent event) {
            event.register(RegisterKeybind.keybind);
        }
    }
}
