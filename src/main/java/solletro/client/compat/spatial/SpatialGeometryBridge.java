/*
 * Reaches Spatial GUI's renderer and pointer utilities through reflection and turns the current
 * flat panel state into a SpatialInteractionFrame: world center, axes, half extents and the
 * pointer as normalized u, v. available resolves the Method handles once; the capture variants
 * invoke them per call and return null for a cylindrical, absent, off-panel or numerically invalid
 * panel. Any reflective failure turns the bridge off for the rest of the session.
 */
package solletro.client.compat.spatial;

import java.lang.reflect.Method;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2d;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/** Detects a frame-current Spatial query plane using already-resolved API-only types. */
public final class SpatialGeometryBridge {
	/**
	 * checked makes the lookup run once; available can still be cleared later by capture.
	 */
	private static boolean checked, available;
	private static Method renderer, inventory, quad, cylinder,
		center, right, up, width, height, sourceX, sourceY, map, config, scale, frame;

	private SpatialGeometryBridge() { }

	public static boolean available() {
		if (!checked) {
			checked = true;
			try {
				// Classes are loaded without being initialized (the false argument).
				var loader = SpatialGeometryBridge.class.getClassLoader();
				var client = Class.forName("org.tastytrash.spatialGUI.client.SpatialGUIClient", false, loader);
				renderer = client.getMethod("renderer");
				frame = renderer.getReturnType().getMethod("frameCounter");
				inventory = renderer.getReturnType().getMethod("getInventoryRenderer");
				quad = inventory.getReturnType().getMethod("getQuadBasis");
				cylinder = inventory.getReturnType().getMethod("getCylinderBasis");
				var basis = quad.getReturnType();
				center = basis.getMethod("centerOffset");
				right = basis.getMethod("right");
				up = basis.getMethod("up");
				width = basis.getMethod("halfWidth");
				height = basis.getMethod("halfHeight");
				var mouse = Class.forName("org.tastytrash.spatialGUI.util.MouseHandlerUtil", false, loader);
				sourceX = mouse.getMethod("getSourceX");
				sourceY = mouse.getMethod("getSourceY");
				var util = Class.forName("org.tastytrash.spatialGUI.util.RenderUtil", false, loader);
				// The mapping method is looked up by the basis type, so it depends on quad's
				// resolved return type.
				map = util.getMethod("getQuadScreenPosition", double.class, double.class, basis);
				config = Class.forName("org.tastytrash.spatialGUI.config.ConfigManager", false, loader).getMethod("config");
				scale = config.getReturnType().getMethod("getEffectiveGuiScale");
				available = true;
			} catch (ReflectiveOperationException | RuntimeException | LinkageError absent) {
				available = false;
			}
		}
		return available;
	}

	/** Maps the current raw pointer; {@code null} means no planar interaction this frame. */
	public static SpatialInteractionFrame capture(Screen screen, Vec3 camera) {
		return capture(screen, camera, null, null);
	}

	/** Maps a shared press/release pointer without reading the API's mutable source fields. */
	public static SpatialInteractionFrame capture(Screen screen, Vec3 camera, Double physicalX, Double physicalY) {
		// Non-null coordinates replace getSourceX/getSourceY; null reads the live values.
		return capture(screen, camera, physicalX, physicalY, false);
	}

	/**
	 * Uses the screen center instead of the pointer, so a frame is returned even when the pointer
	 * maps off the panel.
	 */
	public static SpatialInteractionFrame geometry(Screen screen, Vec3 camera) {
		return capture(screen, camera, null, null, true);
	}

	private static SpatialInteractionFrame capture(
		Screen screen,
		Vec3 camera,
		Double physicalX,
		Double physicalY,
		boolean geometryOnly) {
		if (!available() || screen.width <= 0 || screen.height <= 0) return null;
		try {
			var render = renderer.invoke(null);
			var panel = inventory.invoke(render);
			// Cylindrical panels get no planar frame.
			if (cylinder.invoke(panel) != null) return null;
			var basis = quad.invoke(panel);
			if (basis == null) return null;
			var mapped = (Vector2d)map.invoke(null,
				physicalX == null ? sourceX.invoke(null) : physicalX,
				physicalY == null ? sourceY.invoke(null) : physicalY,
				basis);
			// In geometry mode a null mapping is tolerated because it is replaced just below.
			if (mapped == null && !geometryOnly) return null;
			double guiScale = ((Number)scale.invoke(config.invoke(null))).doubleValue();
			if (geometryOnly) mapped = new Vector2d(screen.width * guiScale * 0.5, screen.height * guiScale * 0.5);
			// Physical pixels to fractions: mapped (480, 270) at gui scale 2 on a 480×270 screen
			// gives u = 0.5, v = 0.5.
			double u = mapped.x / guiScale / screen.width;
			double v = mapped.y / guiScale / screen.height;
			double halfWidth = ((Number)width.invoke(basis)).doubleValue();
			double halfHeight = ((Number)height.invoke(basis)).doubleValue();
			var offset = vector(center.invoke(basis));
			var across = vector(right.invoke(basis));
			var vertical = vector(up.invoke(basis));
			// The negated comparisons also reject NaN; out-of-range u or v means the pointer is
			// off the panel.
			if (!(guiScale > 0.0) || !(halfWidth > 0.0) || !(halfHeight > 0.0)
				|| !Double.isFinite(u + v + halfWidth + halfHeight)
				|| !finite(offset) || !finite(across) || !finite(vertical)
				|| u < 0.0 || u > 1.0 || v < 0.0 || v > 1.0) return null;
			// The panel center is the camera position plus Spatial's center offset.
			return new SpatialInteractionFrame(screen, ((Number)frame.invoke(null)).longValue(),
				camera.add(offset), across, vertical, halfWidth, halfHeight, u, v);
		} catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
			// Disables the bridge; since checked stays true, the lookup is never retried.
			available = false;
			LoggerFactory.getLogger("punchy_moves")
				.warn("Spatial FULL planar adapter failed; retaining BASIC gestures", failure);
			return null;
		}
	}

	private static Vec3 vector(Object value) {
		// A value of another type throws ClassCastException, which capture catches.
		var v = (Vector3f)value;
		return new Vec3(v.x, v.y, v.z);
	}

	private static boolean finite(Vec3 v) {
		// Summing tests all three components at once: any NaN or infinite one makes the sum
		// non-finite.
		return Double.isFinite(v.x + v.y + v.z);
	}
}
