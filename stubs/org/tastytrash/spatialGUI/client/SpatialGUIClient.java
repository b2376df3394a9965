// Stand-in for Spatial GUI's client, an optional mod that is not served: only what the mod looks up by reflection.
// Its state is plain public fields that the caller sets.
package org.tastytrash.spatialGUI.client;

import org.joml.Vector3f;

public final class SpatialGUIClient {
	private static final Renderer RENDERER = new Renderer();

	private SpatialGUIClient() { }

	public static Renderer renderer() { return RENDERER; }

	public static final class Renderer {
		public static long frames;
		public final Inventory inventory = new Inventory();
		public boolean cameraActive, thirdPerson, closing, cameraClosing;

		public static long frameCounter() { return frames; }
		public Inventory getInventoryRenderer() { return inventory; }
		public boolean isCameraActive() { return cameraActive; }
		public boolean isThirdPerson() { return thirdPerson; }
		public boolean isClosing() { return closing; }
		public boolean isCameraClosing() { return cameraClosing; }
	}

	public static final class Inventory {
		public QuadBasis quad;
		public Object cylinder;

		public QuadBasis getQuadBasis() { return quad; }
		public Object getCylinderBasis() { return cylinder; }
	}

	/** A planar panel: its centre relative to the camera, its unit axes and half sizes in blocks. */
	public record QuadBasis(Vector3f centerOffset, Vector3f right, Vector3f up, float halfWidth, float halfHeight) { }
}
