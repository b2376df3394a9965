/*
 * Caches the effective Spatial GUI mode and answers whether Spatial's camera drives the view; the
 * cached value holds until reset() clears it.
 */
package solletro.client.compat;

import solletro.client.compat.SpatialGuiSettings.Mode;
import solletro.client.compat.spatial.SpatialApiAdapter;
import solletro.client.compat.spatial.SpatialGeometryBridge;

/** Keeps the Spatial GUI mode in effect: FULL needs the planar adapter, else BASIC gestures are retained. */
public final class SpatialGuiCompat {
	private static Mode mode;

	private SpatialGuiCompat() { }

	public static Mode mode() {
		// Worked once per reset: a saved FULL becomes BASIC when the geometry bridge is
		// unavailable, and OFF or BASIC pass through.
		if (mode == null) mode = SpatialGuiSettings.mode() == Mode.FULL && !SpatialGeometryBridge.available() ? Mode.BASIC : SpatialGuiSettings.mode();
		return mode;
	}

	/** Spatial's camera drives the view, and FULL lets it. */
	public static boolean ownsCamera() { return mode() == Mode.FULL && SpatialApiAdapter.cameraActive(); }

	/** Called after every settings change, so the next call answers under the new settings. */
	public static void reset() { mode = null; }
}
