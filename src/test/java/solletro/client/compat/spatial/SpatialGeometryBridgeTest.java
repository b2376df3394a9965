/*
 * Checks how SpatialGeometryBridge maps the pointer onto a planar Spatial panel, under
 * RenderUtil's flat projection at 200 pixels per block. Each test starts from a panel 2 blocks
 * ahead of the eye, the pointer at window pixel (600, 405) and frame counter 7. Bad inputs that
 * only skip a frame are checked apart from the failure that switches the bridge off, which must
 * run after the rest.
 */
package solletro.client.compat.spatial;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import org.tastytrash.spatialGUI.client.SpatialGUIClient;
import org.tastytrash.spatialGUI.client.SpatialGUIClient.QuadBasis;
import org.tastytrash.spatialGUI.util.MouseHandlerUtil;

import solletro.client.compat.SpatialGuiCompat;
import solletro.client.compat.SpatialGuiSettings;
import solletro.client.compat.SpatialGuiSettings.Mode;

/** A 480x270 screen at GUI scale 2 over a 960x540 window; the panel spans window pixels 240..720 by 135..405. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpatialGeometryBridgeTest {
	private final Screen screen = new Screen();
	private final Vec3 eye = new Vec3(10, 65, 0);
	/**
	 * Spatial's static renderer holds this inventory, so every change here is what the bridge
	 * reads.
	 */
	private final SpatialGUIClient.Inventory panel = SpatialGUIClient.renderer().inventory;

	private static QuadBasis basis(Vector3f center) {
		// Axis-aligned, 2.4 × 1.35 blocks, which is 480 × 270 window pixels around the centre.
		return new QuadBasis(center, new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), 1.2F, 0.675F);
	}

	@BeforeEach
	void planarPanel() {
		screen.width = 480;
		screen.height = 270;
		panel.quad = basis(new Vector3f(0, 0, -2));
		panel.cylinder = null;
		MouseHandlerUtil.sourceX = 600;
		// The panel's bottom edge: 405 is exactly 0.675 blocks below the window centre 270, and
		// the edge still counts as on the panel.
		MouseHandlerUtil.sourceY = 405;
		SpatialGUIClient.Renderer.frames = 7;
	}

	@Test
	void mapsPointerOntoPanel() {
		var frame = SpatialGeometryBridge.capture(screen, eye);
		// (600 − 480) / 200 = 0.6 blocks right of centre over a 1.2 half width gives window x 720
		// of 960, so u 0.75.
		assertEquals(0.75, frame.u(), 1e-6);
		assertEquals(1.0, frame.v(), 1e-6);
		// The eye plus the offset (0, 0, −2), compared as text because this Vec3 defines no
		// equals.
		assertEquals(new Vec3(10, 65, -2).toString(), frame.center().toString());
		assertEquals(1.2, frame.halfWidth(), 1e-6);
		assertEquals(7, frame.frame());
		// With the explicit coordinates (480, 270), as for a press or release, u is 0.5.
		assertEquals(0.5, SpatialGeometryBridge.capture(screen, eye, 480.0, 270.0).u(), 1e-6);
		MouseHandlerUtil.sourceX = 100;
		// x 100 lies left of the 240..720 span.
		assertNull(SpatialGeometryBridge.capture(screen, eye));
		var plane = SpatialGeometryBridge.geometry(screen, eye);
		// geometry() still gives the panel with the pointer off it, reported at its centre.
		assertEquals(0.5, plane.u(), 1e-6);
		assertEquals(0.5, plane.v(), 1e-6);
	}

	@Test
	void noFrameForCylinderEmptyScreenOrNonFiniteBasis() {
		panel.cylinder = new Object();
		// Any cylinder basis means no planar frame.
		assertNull(SpatialGeometryBridge.geometry(screen, eye));
		panel.cylinder = null;
		screen.height = 0;
		// A screen of zero height gives no frame.
		assertNull(SpatialGeometryBridge.geometry(screen, eye));
		screen.height = 270;
		panel.quad = basis(new Vector3f(0, 0, Float.POSITIVE_INFINITY));
		// A non-finite centre gives null instead of a frame with infinite numbers.
		assertNull(SpatialGeometryBridge.geometry(screen, eye));
		panel.quad = basis(new Vector3f(0, 0, -2));
		// A good basis brings frames back, so none of these cases switches the bridge off.
		assertNotNull(SpatialGeometryBridge.geometry(screen, eye));
	}

	/** Runs last: the failure disables the bridge for the session. */
	@Test
	@Order(Integer.MAX_VALUE)
	void failureDisablesBridgeAndFullFallsBackToBasic(@TempDir Path game) {
		Minecraft.getInstance().gameDirectory = game.toFile();
		// A null centre offset cannot be read, and capture returns null.
		panel.quad = basis(null);
		assertNull(SpatialGeometryBridge.capture(screen, eye));
		panel.quad = basis(new Vector3f(0, 0, -2));
		// A good basis no longer helps: the bridge stays off.
		assertNull(SpatialGeometryBridge.geometry(screen, eye));
		SpatialGuiSettings.reset();
		// reset() saves BASIC, and one cycle() asks for FULL.
		SpatialGuiSettings.cycle();
		assertEquals(Mode.FULL, SpatialGuiSettings.mode());
		// FULL is saved, but the compat mode drops to BASIC because the bridge is unavailable.
		assertEquals(Mode.BASIC, SpatialGuiCompat.mode());
	}
}
