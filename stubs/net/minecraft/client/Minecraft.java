// Stand-in for the game's client (Minecraft), which is a host and not rebuilt: only the state this mod reads.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public ClientLevel level;
	public LocalPlayer player;
	public final Options options = new Options();
	public final GameRenderer gameRenderer = new GameRenderer();
	/**
	 * Settable here; the game's gameDirectory is final, set at startup.
	 */
	public File gameDirectory = new File(".");

	public static Minecraft getInstance() { return INSTANCE; }
}
