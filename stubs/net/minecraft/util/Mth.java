// Stand-in for the game's math helpers, doing the real arithmetic the camera blends rest on.
package net.minecraft.util;

public final class Mth {
	private Mth() { }

	public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }

	/** Wraps an angle into [-180, 180). */
	public static float wrapDegrees(float degrees) {
		var wrapped = degrees % 360.0F;
		if (wrapped >= 180.0F) wrapped -= 360.0F;
		if (wrapped < -180.0F) wrapped += 360.0F;
		return wrapped;
	}

	public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
