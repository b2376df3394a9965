/*
 * Eases the camera back from Spatial GUI's pose when Spatial releases it. While Spatial owns the
 * camera outside direct mode, capture stores the camera's offset from the player, its angles and
 * FOV. After ownership ends, the first remaining call starts a 400 ms smoothstep whose weight
 * falls from 1 to 0. position, yaw, pitch and fov use that weight to blend from their target
 * toward the stored pose.
 */
package solletro.client.compat.spatial;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import solletro.client.camera.ShoulderCameraController;
import solletro.client.compat.SpatialGuiCompat;

public final class SpatialCameraHandoff {
	private static Vec3 offset;
	private static float yaw, pitch, fov;
	private static long released;
	private static boolean owned;
	public static boolean computingTarget;

	/**
	 * True while a pose is stored, Spatial is closing and the shoulder camera has a custom camera;
	 * capture stops updating in that state.
	 */
	public static boolean direct() {
		return offset != null
			&& (SpatialApiAdapter.closing() || SpatialApiAdapter.cameraClosing())
			&& ShoulderCameraController.hasCustomCamera();
	}
	private SpatialCameraHandoff() { }

	public static void capture(Camera camera) {
		var client = Minecraft.getInstance();
		if (client.player == null || client.level == null) {
			offset = null;
			owned = false;
			return;
		}
		if (SpatialGuiCompat.ownsCamera() && !direct()) {
			// Stored relative to the player so the blend follows a moving player.
			offset = camera.getPosition().subtract(client.player.position());
			yaw = camera.getYRot();
			pitch = camera.getXRot();
			owned = true;
			released = 0L;
			fov = LegacyCameraFov.current(camera);
		}
	}

	public static float remaining() {
		// && binds tighter than ||: zero while Spatial still owns the camera outside direct mode,
		// or when nothing was captured.
		if (SpatialGuiCompat.ownsCamera() && !direct() || offset == null) return 0.0F;
		if (owned) {
			owned = false;
			released = System.nanoTime();
		}
		if (released == 0L) return 0.0F;
		float weight = Mth.clamp((System.nanoTime() - released) / 400_000_000.0F, 0.0F, 1.0F);
		// At 200 ms weight is 0.5 and smoothstep gives 0.5, so half of the stored pose remains.
		return 1.0F - weight * weight * (3.0F - 2.0F * weight);
	}

	public static Vec3 position(Vec3 target, float weight) {
		return target.lerp(Minecraft.getInstance().player.position().add(offset), weight);
	}

	public static float yaw(float target, float weight) {
		// wrapDegrees takes the short arc: target 170 and stored -170 give a difference of 20, not
		// -340.
		return target + Mth.wrapDegrees(yaw - target) * weight;
	}

	public static float pitch(float target, float weight) {
		return Mth.lerp(weight, target, pitch);
	}

	/**
	 * Calls remaining itself, so this may be what starts the release clock.
	 */
	public static float fov(float target) {
		return Mth.lerp(remaining(), target, fov);
	}
}
