// Stand-in for the game's renderer: its main camera and the dynamic FOV factor (e.g. when sprinting), set by the caller.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private final Camera mainCamera = new Camera();
	/**
	 * Stays as set; the game recomputes it every tick.
	 */
	public float fovModifier = 1.0F;

	public Camera getMainCamera() { return mainCamera; }
}
