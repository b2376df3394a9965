// Stand-in for Spatial GUI's pointer mapping. Not its renderer: the view is taken as looking along -z
// from the camera, without perspective, over a window of the size below.
package org.tastytrash.spatialGUI.util;

import org.joml.Vector2d;
import org.tastytrash.spatialGUI.client.SpatialGUIClient.QuadBasis;

public final class RenderUtil {
	public static double windowWidth = 960, windowHeight = 540, pixelsPerBlock = 200;

	private RenderUtil() { }

	/** The pointer's position in the panel's window pixels, or null where it misses the panel. */
	public static Vector2d getQuadScreenPosition(double x, double y, QuadBasis basis) {
		// The point under the pointer, in blocks relative to the camera, less the panel's centre.
		double px = (x - windowWidth / 2) / pixelsPerBlock - basis.centerOffset().x;
		double py = (windowHeight / 2 - y) / pixelsPerBlock - basis.centerOffset().y;
		var r = basis.right();
		var u = basis.up();
		// Solves px, py = a * right + b * up in the view plane (Cramer's rule).
		double det = r.x * u.y - u.x * r.y;
		if (det == 0) return null;
		double a = (px * u.y - u.x * py) / det;
		double b = (r.x * py - px * r.y) / det;
		if (Math.abs(a) > basis.halfWidth() || Math.abs(b) > basis.halfHeight()) return null;
		return new Vector2d((a / basis.halfWidth() + 1) / 2 * windowWidth, (1 - b / basis.halfHeight()) / 2 * windowHeight);
	}
}
