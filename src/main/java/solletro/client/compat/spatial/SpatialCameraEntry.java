/*
 * Carries the shoulder-camera pose into the moment Spatial GUI takes over the camera. capture
 * snapshots position, angles and FOV while Spatial does not own the camera and the shoulder camera
 * is active. begin decides whether that snapshot may seed the takeover; position and yaw
 * substitute it only between begin and end. entryFov then eases the captured FOV offset away over
 * Spatial's configured transition time. All state is static and shared by these calls.
 */
package solletro.client.compat.spatial;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import solletro.client.camera.ShoulderCameraController;
import solletro.client.compat.SpatialGuiCompat;

public final class SpatialCameraEntry {
	private static Vec3 source;
	private static Object level;
	private static Object player;
	private static float yaw;
	private static float pitch;
	private static float fov;
	private static float vanillaFov;
	/**
	 * captured is the snapshot time; started is when seeding began, and 0 disables the entry FOV
	 * fade.
	 */
	private static long captured, started;
	/**
	 * armed means a usable snapshot exists; seeding is true only inside a begin/end window.
	 */
	private static boolean armed, seeding;
	private static double duration = 400.0;

	private SpatialCameraEntry() { }

	public static void capture(Camera camera) {
		var client = Minecraft.getInstance();
		if (client.level == null || client.player == null) {
			armed = false;
			started = 0L;
			return;
		}
		// Refreshed only while Spatial does not own the camera, so the snapshot taken just before
		// takeover survives.
		if (!SpatialGuiCompat.ownsCamera()) {
			started = 0L;
			armed = ShoulderCameraController.isActive();
			if (!armed) return;
			source = camera.getPosition();
			yaw = camera.getYRot();
			pitch = camera.getXRot();
			// fov minus vanillaFov is the offset entryFov fades out; a captured 80 with a vanilla
			// setting of 70 and an effective FOV of 80 gives vanillaFov 70, an offset of 10.
			fov = LegacyCameraFov.current(camera);
			// Captured FOV rescaled from the shoulder camera's FOV to the vanilla setting.
			vanillaFov = fov * client.options.fov().get() / ShoulderCameraController.effectiveFov();
			captured = System.nanoTime();
			level = client.level;
			player = client.player;
		}
	}

	/**
	 * Seeding also needs a snapshot under 500 ms old, Spatial owning the camera in third person,
	 * and no close in progress.
	 */
	public static boolean begin() {
		var client = Minecraft.getInstance();
		// Only a recent capture from the same level and player can authorize seeding.
		seeding = armed && level == client.level && player == client.player
			&& System.nanoTime() - captured < 500_000_000L
			&& ShoulderCameraController.hasCustomCamera()
			&& SpatialGuiCompat.ownsCamera() && SpatialApiAdapter.thirdPerson()
			&& !SpatialApiAdapter.closing();
		if (seeding) {
			started = System.nanoTime();
			try {
				// Reads transitionDurationMs reflectively; any failure falls back to 400 ms.
				var manager = Class.forName("org.tastytrash.spatialGUI.config.ConfigManager").getMethod("config").invoke(null);
				duration = ((Number)manager.getClass().getField("transitionDurationMs").get(manager)).doubleValue();
			} catch (ReflectiveOperationException | RuntimeException ignored) { duration = 400.0; }
		}
		return seeding;
	}

	public static void end() {
		// The snapshot is consumed only when it was used, so a refused begin leaves it armed.
		if (seeding) armed = false;
		seeding = false;
	}

	public static Vec3 position(Vec3 original) { return seeding ? source : original; }
	public static float yaw(float original) { return seeding ? yaw : original; }
	/**
	 * Unlike position and yaw, this ignores seeding.
	 */
	public static float pitch() { return pitch; }

	public static float entryFov(float original) {
		if (started == 0L || !SpatialGuiCompat.ownsCamera() || SpatialApiAdapter.closing() || SpatialApiAdapter.cameraClosing()) return original;
		// Elapsed fraction clamped to [0, 1]; the max(1.0, …) keeps a zero duration from dividing
		// by zero, making t reach 1 almost at once.
		var t = Math.max(0.0, Math.min(1.0, (System.nanoTime() - started) / Math.max(1.0, duration * 1_000_000.0)));
		// Smoothstep falloff: an offset of 10 adds 10 at t = 0, 5 at t = 0.5 and 0 at t = 1.
		return original + (fov - vanillaFov) * (float)(1.0 - t * t * (3.0 - 2.0 * t));
	}
}
