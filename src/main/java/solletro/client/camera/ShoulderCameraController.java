/*
 * Decides whether the mod's shoulder camera poses the view, from the camera perspective, the saved
 * options and the effective Spatial mode, and gives it the game's own FOV. isActive() adds that
 * Spatial must not own the camera; since ownsCamera() needs FULL, in any other mode the shoulder
 * camera stays active even while Spatial's camera runs.
 */
package solletro.client.camera;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

import solletro.client.compat.SpatialGuiCompat;
import solletro.client.compat.SpatialGuiSettings;
import solletro.client.compat.SpatialGuiSettings.Mode;
import solletro.client.compat.spatial.LegacyCameraFov;

/** The mod's over-the-shoulder camera, as far as the Spatial GUI compatibility reads it. */
public final class ShoulderCameraController {
	private ShoulderCameraController() { }

	/** The shoulder camera poses the view: third-person back view, its option on, and FULL where that option needs it. */
	public static boolean hasCustomCamera() {
		var option = SpatialGuiSettings.Option.SHOULDER_CAMERA;
		// An option that does not require FULL passes in every mode; one that does passes only
		// when the effective mode, after any fallback, is FULL.
		return Minecraft.getInstance().options.getCameraType() == CameraType.THIRD_PERSON_BACK
			&& SpatialGuiSettings.enabled(option) && (!option.requiresFull() || SpatialGuiCompat.mode() == Mode.FULL);
	}

	/** Poses the view right now, since Spatial does not own the camera. */
	public static boolean isActive() { return hasCustomCamera() && !SpatialGuiCompat.ownsCamera(); }

	/** It has no FOV setting of its own, so it renders with the game's FOV for its camera. */
	public static float effectiveFov() { return LegacyCameraFov.current(Minecraft.getInstance().gameRenderer.getMainCamera()); }
}
