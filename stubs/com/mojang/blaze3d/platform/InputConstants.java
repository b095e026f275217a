// Stand-in for the game's input constants.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }

    public record Key(Type type, int code) {
        public int m_84873_() {
            return code;
        }
    }
}
