// Stand-in for the game client and its mod loader: loads the mod and drives it from lines of standard input.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundKeepAlivePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.selvelor.network_analyzer.Mod_Main;
import org.selvelor.network_analyzer.RegisterKeybind;

public class Main {
    public static final EventBus MOD_BUS = new EventBus();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static Connection connection;

    /**
     * Unlike the game's entry point, which parses launch options and starts the client, this
     * ignores its arguments, loads the mod, and runs each line of standard input through handle,
     * printing usage when a line fails.
     */
    public static void main(String[] args) throws Exception {
        load(Mod_Main.class, Mod_Main.ClientModEvents.class, RegisterKeybind.class);
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            try {
                handle(input.nextLine());
            } catch (RuntimeException e) {
                System.out.println("usage: key CODE | send|receive keepalive ID | send|receive NAMESPACE:PATH BYTE...");
            }
        }
        System.exit(0);
    }

    // Constructs the mods, registers their client subscribers, their key mappings, then logs in.
    public static void load(Class<?>... classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        for (KeyMapping mapping : KEY_MAPPINGS) {
            System.out.println(mapping.getName() + " " + mapping.getKey().m_84873_());
        }
        connection = new Connection();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(connection));
    }

    public static void handle(String line) {
        String[] words = line.trim().split("\\s+");
        boolean send = words[0].equals("send");
        if (words[0].equals("key")) {
            int key = Integer.parseInt(words[1]);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
            return;
        }
        if (!send && !words[0].equals("receive")) {
            throw new IllegalArgumentException(line);
        }
        Object packet;
        if (words[1].equals("keepalive")) {
            long id = Long.parseLong(words[2]);
            packet = send ? new ServerboundKeepAlivePacket(id) : new ClientboundKeepAlivePacket(id);
        } else {
            ResourceLocation channel = new ResourceLocation(words[1]);
            byte[] data = new byte[words.length - 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(words[i + 2]);
            }
            packet = send ? new ServerboundCustomPayloadPacket(channel, data) : new ClientboundCustomPayloadPacket(channel, data);
        }
        // Sending writes to the server; receiving passes the server's packet up the pipeline.
        if (send) {
            // The channel is an in-memory EmbeddedChannel, so a sent packet waits among its
            // outbound messages instead of reaching a server.
            connection.channel().writeAndFlush(packet);
        } else {
            connection.channel().pipeline().fireChannelRead(packet);
        }
    }
}
