/*
 * Shows a Swing window listing packet types by total bytes seen, one row per key, with the largest
 * total at the top. addEntry serialises each packet into a fresh buffer to measure it and derives
 * a row key from its class and, for custom payloads, its channel id. It then either adds a row or
 * grows an existing total, and bubbles that row upward. The entries map and the panel's children
 * are kept in step: every row has a map entry under its component name, which sortEntries relies
 * on. Menu items flip Mod_Main's recording flags and clear both structures together.
 */
package org.selvelor.network_analyzer;

import io.netty.buffer.Unpooled;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

import org.apache.commons.lang3.tuple.MutablePair;
import org.jetbrains.annotations.NotNull;

public class Window
{
    private final JFrame frame;
    private final JPanel panel;
    private final JMenuItem c2s_item;
    private final JMenuItem s2c_item;
    /**
     * Maps a row key to that row's size label and cumulative byte count. The label text is always
     * rebuilt from this count, never added to directly.
     */
    private final Map<String, MutablePair<JLabel, Long>> entries = new HashMap<>();

    private void toggle_c2s(ActionEvent event) {
        Mod_Main.enable_c2s = !Mod_Main.enable_c2s;
        c2s_item.setText(Mod_Main.enable_c2s ? "Disable C\u2192S" : "Enable C\u2192S");
    }

    private void toggle_s2c(ActionEvent event) {
        Mod_Main.enable_s2c = !Mod_Main.enable_s2c;
        s2c_item.setText(Mod_Main.enable_s2c ? "Disable S\u2192C" : "Enable S\u2192C");
    }

    private void clear_entries(ActionEvent event) {
        // Panel and map are cleared together. A row left in the panel without its map entry would
        // make sortEntries fail when it reads that row's total.
        panel.removeAll();
        entries.clear();
        panel.revalidate();
        panel.repaint();
    }

    public Window() {

        // Set before the JFrame is built, because Swing throws HeadlessException while headless
        // mode is on.
        System.setProperty("java.awt.headless", "false");
        this.frame = new JFrame("Analyzer");
        frame.setSize(new Dimension(800, 400));
        // Closing only hides the frame, so toggleVisibility can show it again with its rows
        // intact.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu option_menu = new JMenu("Toggle Recording");
        c2s_item = new JMenuItem("Enable C\u2192S");
        s2c_item = new JMenuItem("Enable S\u2192C");
        JMenuItem clear_item = new JMenuItem("Clear Record");
        c2s_item.addActionListener(this::toggle_c2s);
        s2c_item.addActionListener(this::toggle_s2c);
        clear_item.addActionListener(this::clear_entries);
        option_menu.add(c2s_item);
        option_menu.add(s2c_item);
        option_menu.add(clear_item);
        menuBar.add(option_menu);
        frame.setJMenuBar(menuBar);

        this.panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        frame.add(scrollPane);
        frame.setVisible(false); // Default to hidden
    }

    public void toggleVisibility()
    {
        if (frame != null) {
            frame.setVisible(!frame.isVisible());
        }
    }

    /**
     * Keeps the panel in descending order of total bytes by moving one changed row up, one place
     * per pass, until the row above is not smaller. Since only this row's total grew, the rest
     * stay sorted. Example: totals 500, 300, 200, and the last becomes 400: it swaps above 300,
     * then stops under 500.
     */
    public void sortEntries(Container entry)
    {
        boolean moved = true;
        while (moved) {
            moved = false;

            // Get the ZOrder (index) of the current component
            int index = this.panel.getComponentZOrder(entry);

            // If it's not already at the top
            if (index > 0) {
                // Get the component right above it
                Component entryAbove = this.panel.getComponent(index - 1);

                // Compare the current entry's size with the one above it
                if (this.entries.get(entryAbove.getName()).right < this.entries.get(entry.getName()).right)
                {
                    // A tie does not move the row, so an equal total stays below the row already
                    // there.
                    this.panel.setComponentZOrder(entry, index - 1);
                    moved = true;
                }
            }
        }
    }

    /**
     * Uses powers of 1000, not 1024. Example: 1,500,000 becomes 1500 then 1.5 with unitIndex 1,
     * giving "1.50 MB". Values under 1000, including negatives, are shown as plain bytes.
     */
    public String convertBytes(long bytes) {
        if (bytes < 1000) {
            return bytes + " B"; // Return as bytes for less than 1000
        }

        String[] units = {"KB", "MB", "GB", "TB"}; // Define units for larger data sizes
        double size = bytes;
        int unitIndex = -1; // Start from -1 to handle the unit index

        // The unitIndex bound caps the unit at TB, so 5,000,000,000,000,000 bytes gives "5000.00
        // TB" rather than indexing past the array.
        while (size >= 1000 && unitIndex < units.length - 1) {
            size /= 1000; // Divide by 1000 to convert to the next unit
            unitIndex++;  // Move to the next unit
        }

        return String.format("%.2f %s", size, units[unitIndex]); // Format the result
    }

    public void addEntry(boolean c2s, Packet<?> packet)
    {
        // A new unpooled buffer for each packet, released after the row is updated.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());

        packet.m_5779_(buf);

        // The buffer starts empty, so its writer index after m_5779_ is the count of bytes
        // written, used as this packet's size.
        long packetSize = buf.writerIndex();
        // Bytes may be read here, but that moves only the reader index, so packetSize is
        // unaffected.
        String className = getClassName(c2s, packet, buf);

        if(!this.entries.containsKey(className))
        {
            JPanel entry = new JPanel();

            // Fixed 25-pixel height so the vertical BoxLayout does not stretch rows to fill the
            // panel.
            entry.setPreferredSize(new Dimension(entry.getPreferredSize().width, 25));
            entry.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
            entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
            entry.setAlignmentX(Component.LEFT_ALIGNMENT);
            entry.setName(className);

            // The direction is fixed by the first packet recorded under this key. Later packets
            // with the same key only add to its total.
            JLabel direction = new JLabel(c2s ? "C\u2192S" : "S\u2192C", SwingConstants.CENTER);
            forceComponentSize(direction, new Dimension(40, 20));
            direction.setBorder(new LineBorder(Color.BLACK));

            JLabel dataSize = new JLabel(convertBytes(packetSize), SwingConstants.CENTER);
            forceComponentSize(dataSize, getDataLabelSize(dataSize));
            dataSize.setBorder(new LineBorder(Color.BLACK));

            JLabel source = new JLabel(className, SwingConstants.LEFT);
            // Sized to the text width plus 5 pixels so the full key is shown.
            source.setPreferredSize(new Dimension(source.getFontMetrics(source.getFont()).stringWidth(source.getText()) + 5, 20));

            entry.add(direction);
            entry.add(Box.createRigidArea(new Dimension(5, 0)));
            entry.add(dataSize);
            entry.add(Box.createRigidArea(new Dimension(5, 0)));
            entry.add(source);

            // New rows go to the bottom and climb to their place through sortEntries.
            this.panel.add(entry);

            this.entries.put(className, new MutablePair<>(dataSize, packetSize));

            sortEntries(entry);
        }
        else
        {
            MutablePair<JLabel, Long> label_size = this.entries.get(className);
            JLabel dataSize = label_size.left;
            label_size.right += packetSize;
            dataSize.setText(convertBytes(label_size.right));
            forceComponentSize(dataSize, getDataLabelSize(dataSize));

            // The size label's parent is the row panel, the component sortEntries moves.
            sortEntries(dataSize.getParent());
        }

        buf.release();
        this.panel.revalidate();
        this.panel.repaint();
    }

    private void forceComponentSize(Component component, Dimension dim)
    {
        component.setPreferredSize(dim);
        component.setMinimumSize(dim);
        component.setMaximumSize(dim);
    }

    @NotNull
    private Dimension getDataLabelSize(JLabel dataSize)
    {
        // Width is the text width plus 5, but at least 70, so short totals such as "999 B" keep
        // the size column aligned. Height is fixed at 20.
        return new Dimension(Math.max(dataSize.getFontMetrics(dataSize.getFont()).stringWidth(dataSize.getText()) + 5, 70), 20);
    }

    @NotNull
    private static String getClassName(boolean c2s, Packet<?> packet, FriendlyByteBuf buf)
    {
        // Class.toString adds a "class " prefix to the full name. This whole string is the row key
        // for ordinary packets.
        String className = packet.getClass().toString();

        // The channel is read only when the packet type matches the direction it was seen in;
        // otherwise the plain class string is the key.
        if(!c2s && packet instanceof ClientboundCustomPayloadPacket customPayloadPacket)
            return formatClassName(className, customPayloadPacket.m_132042_(), buf);
        else if(c2s && packet instanceof ServerboundCustomPayloadPacket customPayloadPacket)
            return formatClassName(className, customPayloadPacket.m_179589_(), buf);
        return className;
    }

    @NotNull
    private static String formatClassName(String base, ResourceLocation id, FriendlyByteBuf data)
    {
        // Example: the class string, an arrow, then the id in namespace:path form.
        String result = String.format("%s\u2192%s", base, id);

        try {
            // The channel id, written first, is read past. Outside the "minecraft" namespace, the next byte of
            // data is appended, splitting rows by it. An empty payload throws, giving "[FAIL]".
            data.m_130281_();
            if(!id.m_135827_().equals("minecraft"))
                result += String.format("[%d]", data.readByte());
        } catch (Exception e) {
            result += "[FAIL]";
        }

        return result;
    }
}
