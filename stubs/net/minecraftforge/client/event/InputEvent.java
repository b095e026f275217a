// Stand-in for the loader's input events.
package net.minecraftforge.client.event;

public interface InputEvent {
    record Key(int getKey, int getAction) implements InputEvent {
    }
}
