// Stand-in for the game's immutable vector, doing the real arithmetic the camera blends rest on.
package net.minecraft.world.phys;

public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double x, y, z;

	public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public Vec3 add(Vec3 other) { return new Vec3(x + other.x, y + other.y, z + other.z); }
	public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
	public Vec3 lerp(Vec3 to, double delta) { return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta); }

	/**
	 * Two decimals, unlike the game's full digits; no equals either, so equality is identity.
	 */
	@Override
	public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
