/*
 * Declares the one key mapping this mod uses, defaulting to keypad 0 in the misc category.
 * Mod_Main registers it on the mod bus and checks key input against its current binding.
 */
package org.selvelor.network_analyzer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = Mod_Main.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RegisterKeybind {
    public static final KeyMapping keybind = new KeyMapping(
            "key.network_analyzer.openui",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_0,
            "key.categories.misc");
}
