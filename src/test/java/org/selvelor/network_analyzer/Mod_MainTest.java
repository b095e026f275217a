/*
 * Loads the mod once through the stubbed client, finds its window by title, then drives it by
 * clicking menu items by their text and feeding command lines to Main.handle, reading the window's
 * rows back as strings. The tests share the static direction flags and the record, so a test that
 * turns a direction on or fills the record turns it off and clears it before it ends.
 */
package org.selvelor.network_analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import net.minecraft.client.main.Main;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// The buses are static, so the mod is loaded once; each test leaves the window as it found it.
class Mod_MainTest {
    static JFrame frame;

    @BeforeAll
    static void load() throws Exception {
        Main.load(Mod_Main.class, Mod_Main.ClientModEvents.class, RegisterKeybind.class);
        // get() throws if no frame is titled Analyzer, so every test fails at setup.
        frame = (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> f.getTitle().equals("Analyzer")).findFirst().get();
    }

    static void click(String text) {
        // Every item with matching text is clicked, firing its action at once; the cast needs each
        // component of the first menu to be a JMenuItem.
        for (Component item : frame.getJMenuBar().getMenu(0).getMenuComponents()) {
            if (((JMenuItem) item).getText().equals(text)) ((JMenuItem) item).doClick(0);
        }
    }

    // Each row's labels, top to bottom, as "direction size name", without the packets' package.
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Assumes the scroll pane's view holds one container per row, with the direction, size and
        // name labels at child indexes 0, 2 and 4.
        for (Component row : ((Container) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView()).getComponents()) {
            Container entry = (Container) row;
            rows.add((((JLabel) entry.getComponent(0)).getText() + " " + ((JLabel) entry.getComponent(2)).getText() + " "
                    + ((JLabel) entry.getComponent(4)).getText()).replace("class net.minecraft.network.protocol.game.", ""));
        }
        return rows;
    }

    @Test
    void loadingRegistersTheKeyMapping() {
        assertEquals(1, Main.KEY_MAPPINGS.size());
        assertEquals("key.network_analyzer.openui", Main.KEY_MAPPINGS.get(0).getName());
        assertEquals(GLFW.GLFW_KEY_KP_0, Main.KEY_MAPPINGS.get(0).getKey().m_84873_());
    }

    @Test
    void releaseOfTheKeyTogglesTheWindow() {
        // A lone press of the mapped key, then a press and release of code 321, must leave the
        // window hidden, so neither of them toggles it.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_KP_0, GLFW.GLFW_PRESS));
        Main.handle("key 321");
        assertFalse(frame.isVisible());
        // 320 is GLFW_KEY_KP_0, the mapped key; each press and release of it flips visibility.
        Main.handle("key 320");
        assertTrue(frame.isVisible());
        Main.handle("key 320");
        assertFalse(frame.isVisible());
    }

    @Test
    void menuTogglesEachDirection() {
        click("Enable C→S");
        assertTrue(Mod_Main.enable_c2s && !Mod_Main.enable_s2c);
        click("Disable C→S");
        assertFalse(Mod_Main.enable_c2s);
        click("Enable S→C");
        assertTrue(Mod_Main.enable_s2c && !Mod_Main.enable_c2s);
        click("Disable S→C");
        assertFalse(Mod_Main.enable_s2c);
    }

    @Test
    void recordsEnabledTrafficLargestFirst() {
        click("Clear Record");
        Main.handle("send keepalive 1");
        Main.handle("receive mymod:sync 3");
        assertEquals(List.of(), rows());

        click("Enable C→S");
        click("Enable S→C");
        Main.handle("send keepalive 1");
        Main.handle("send keepalive 2");
        // Both keep-alives share one row by packet class, each adding its 8-byte id: 8 + 8 = 16 B.
        assertEquals(List.of("C→S 16 B ServerboundKeepAlivePacket"), rows());
        // A custom payload counts a 1-byte length here, its channel id's text and its data, so
        // brand is 1 + 15 + 8 = 24. The mymod channels get a row per first data byte, shown as
        // [n], or [FAIL] when there is no data, while minecraft:brand gets one plain row.
        Main.handle("receive minecraft:brand 7 118 97 110 105 108 108 97");
        Main.handle("receive mymod:sync 3");
        Main.handle("receive mymod:sync 4 9");
        Main.handle("receive mymod:ping");
        Main.handle("send mymod:hello 1");
        // Reaching an equal total leaves the older row above; passing totals moves a row up.
        Main.handle("receive mymod:sync 3");
        Main.handle("receive mymod:sync 4 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15");
        // mymod:sync[4] ends at 13 + 27 = 40 and passes brand, which stays above sync[3] at an
        // equal 24.
        assertEquals(List.of("S→C 40 B ClientboundCustomPayloadPacket→mymod:sync[4]",
                "S→C 24 B ClientboundCustomPayloadPacket→minecraft:brand",
                "S→C 24 B ClientboundCustomPayloadPacket→mymod:sync[3]",
                "C→S 16 B ServerboundKeepAlivePacket",
                "C→S 13 B ServerboundCustomPayloadPacket→mymod:hello[1]",
                "S→C 11 B ClientboundCustomPayloadPacket→mymod:ping[FAIL]"), rows());

        // Every packet sent still reaches the connection, recorded or not.
        assertEquals(4, ((EmbeddedChannel) Main.connection.channel()).outboundMessages().size());
        click("Clear Record");
        Main.handle("receive keepalive 3");
        assertEquals(List.of("S→C 8 B ClientboundKeepAlivePacket"), rows());
        click("Disable C→S");
        click("Disable S→C");
        click("Clear Record");
    }

    @Test
    void convertBytesAtItsUnitBorders() {
        Window window = Mod_Main.analyzerWindow;
        assertEquals("999 B", window.convertBytes(999));
        // Units step by 1000 with two decimals from KB up, and TB is the top unit, so 5×10^15
        // bytes reads 5000.00 TB.
        assertEquals("1.00 KB", window.convertBytes(1000));
        assertEquals("5000.00 TB", window.convertBytes(5_000_000_000_000_000L));
    }
}
