/*
 * Gives the FOV option times the renderer's dynamic factor, for example 70 × 1.1 = 77 while
 * sprinting.
 */
package solletro.client.compat.spatial;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

/** The field of view the game renders a camera with: the FOV setting times the dynamic FOV factor. */
public final class LegacyCameraFov {
	private LegacyCameraFov() { }

	public static float current(Camera camera) {
		var client = Minecraft.getInstance();
		return client.options.fov().get() * client.gameRenderer.fovModifier;
	}
}
