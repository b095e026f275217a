// Stand-in for the game's key mapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyMapping(String getName, InputConstants.Key getKey) {
    /**
     * The category is dropped here, whereas the game's KeyMapping keeps it for getCategory.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, new InputConstants.Key(type, keyCode));
    }
}
