// Stand-in for the game's client player: a position that the caller sets.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
	public Vec3 pos = Vec3.ZERO;

	public Vec3 position() { return pos; }
}
