// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client;

public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this.keyCode = keyCode; }
    /**
     * Ignores scanCode, unlike the game.
     */
    public boolean matches(int keyCode, int scanCode) { return this.keyCode == keyCode; }
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
