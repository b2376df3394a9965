// Stand-in for the game's camera: a pose that the caller sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	public Vec3 position = Vec3.ZERO;
	public float yRot, xRot;

	public Vec3 getPosition() { return position; }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
}
