// Stand-in for the game's GUI screen: its size in GUI pixels, set by the caller.
package net.minecraft.client.gui.screens;

public class Screen {
	public int width, height;
}
