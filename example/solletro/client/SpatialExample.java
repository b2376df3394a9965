/*
 * Walks one Spatial GUI session through the mod's hooks in order, printing each result: read and
 * change the saved settings, run a few shoulder-camera frames, let Spatial take the camera while
 * the entry FOV eases, map the pointer onto the panel, then release the camera and print the
 * handoff fade every 100 ms. All state lives in static singletons (the client, Spatial's renderer
 * and config, the pointer), so each step runs on what the earlier ones left behind.
 */
package solletro.client;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.tastytrash.spatialGUI.client.SpatialGUIClient;
import org.tastytrash.spatialGUI.client.SpatialGUIClient.QuadBasis;
import org.tastytrash.spatialGUI.config.ConfigManager;
import org.tastytrash.spatialGUI.util.MouseHandlerUtil;

import solletro.client.camera.ShoulderCameraController;
import solletro.client.compat.SpatialGuiSettings;
import solletro.client.compat.SpatialGuiSettings.Mode;
import solletro.client.compat.SpatialGuiSettings.Option;
import solletro.client.compat.spatial.SpatialCameraEntry;
import solletro.client.compat.spatial.SpatialCameraHandoff;
import solletro.client.compat.spatial.SpatialGeometryBridge;
import solletro.client.compat.spatial.SpatialInteractionFrame;

/** Does the game's and Spatial GUI's part on the stand-ins, calling the mod's hooks in the game's order. */
public final class SpatialExample {
	private SpatialExample() { }

	public static void main(String[] args) throws Exception {
		var client = Minecraft.getInstance();
		// The settings are saved under this folder, and step 1 prints the file written there; the
		// folder outlives the run, so a second run starts from the saved file and the toggle flips
		// back.
		client.gameDirectory = new File("target/example-game");
		client.level = new ClientLevel();
		client.player = new LocalPlayer();
		client.player.pos = new Vec3(10, 64, -5);
		client.options.cameraType = CameraType.THIRD_PERSON_BACK;
		// With the FOV option at 70, the game renders at 70 × 1.1 = 77.
		client.gameRenderer.fovModifier = 1.1F; // sprinting
		var camera = client.gameRenderer.getMainCamera();
		var spatial = SpatialGUIClient.renderer();
		// The panel sits 2 blocks in front of the camera with half sizes 1.2 × 0.675 blocks; at
		// RenderUtil's 200 pixels per block it covers window pixels 240..720 by 135..405.
		spatial.inventory.quad = new QuadBasis(new Vector3f(0, 0, -2), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), 1.2F, 0.675F);
		// entryFov in step 3 eases back to the FOV passed in over this length.
		ConfigManager.config().transitionDurationMs = 300;

		System.out.printf("1. settings read: mode %s, shoulderCamera %s, debugOverlay %s%n", SpatialGuiSettings.mode(),
			SpatialGuiSettings.enabled(Option.SHOULDER_CAMERA), SpatialGuiSettings.enabled(Option.DEBUG_OVERLAY));
		while (SpatialGuiSettings.mode() != Mode.FULL) SpatialGuiSettings.cycle();
		SpatialGuiSettings.toggle(Option.DEBUG_OVERLAY);
		System.out.printf("   cycled to %s, debugOverlay toggled to %s; saved: %s", SpatialGuiSettings.mode(),
			SpatialGuiSettings.enabled(Option.DEBUG_OVERLAY), Files.readString(client.gameDirectory.toPath().resolve("config/punchy_moves/spatial_gui.json")));

		System.out.println("2. shoulder camera frames before Spatial GUI opens");
		for (var i = 0; i < 3; i++) {
			// The camera moves 0.1 closer on each frame, so each printed pose is a new capture.
			camera.position = client.player.position().add(new Vec3(-0.6, 1.8, 3 - i * 0.1));
			camera.yRot = 10 + i;
			camera.xRot = 5;
			// Entry is captured before handoff on every frame, the same order the camera tests
			// use.
			SpatialCameraEntry.capture(camera);
			SpatialCameraHandoff.capture(camera);
			System.out.printf("   shoulder active %s, pose %s yaw %.1f pitch %.1f%n", ShoulderCameraController.isActive(), camera.position, camera.yRot, camera.xRot);
			// The short gaps keep the last capture recent when step 3 begins.
			Thread.sleep(50);
		}

		System.out.println("3. Spatial GUI takes the camera in third person");
		// In FULL this makes Spatial own the camera, so isActive() turns false from here on.
		spatial.cameraActive = spatial.thirdPerson = true;
		var ownPosition = client.player.position().add(new Vec3(0, 2.5, 2));
		// begin() uses up the last shoulder capture; while it holds, position, yaw and pitch
		// return the shoulder pose instead of Spatial's values shown in brackets.
		System.out.printf("   begin %s: position %s (Spatial's %s), yaw %.1f (Spatial's 180.0), pitch %.1f (Spatial's 30.0)%n", SpatialCameraEntry.begin(),
			SpatialCameraEntry.position(ownPosition), ownPosition, SpatialCameraEntry.yaw(180), SpatialCameraEntry.pitch());
		SpatialCameraEntry.end();
		// From here the camera holds Spatial's own pose, which the handoff captures below record.
		camera.position = ownPosition;
		camera.yRot = 180;
		camera.xRot = 30;
		// ms counts up and the loop sleeps 100 ms after each pass; entryFov(70) falls from 77 to
		// 70 over the 300 ms set above.
		for (var ms = 0; ms <= 400; ms += 100, Thread.sleep(100)) {
			// Advances the counter that a captured frame reports.
			SpatialGUIClient.Renderer.frames++;
			SpatialCameraHandoff.capture(camera);
			System.out.printf("   ~%d ms: entryFov(70.0) = %.2f%n", ms, SpatialCameraEntry.entryFov(70));
		}

		// At GUI scale 2 the 480×270 screen fills the 960×540 window that RenderUtil maps.
		System.out.println("4. pointer on the 480x270 screen at GUI scale 2");
		var screen = new Screen();
		screen.width = 480;
		screen.height = 270;
		var eye = camera.getPosition();
		// (600 − 480) / 200 = 0.6 blocks right of centre over a 1.2 half width gives u 0.75; (270
		// − 200) / 200 = 0.35 blocks up over 0.675 gives v (1 − 0.35 / 0.675) / 2 ≈ 0.241.
		MouseHandlerUtil.sourceX = 600;
		MouseHandlerUtil.sourceY = 200;
		System.out.println("   on the panel (600, 200): " + show(SpatialGeometryBridge.capture(screen, eye)));
		System.out.println("   press/release (480, 270): " + show(SpatialGeometryBridge.capture(screen, eye, 480.0, 270.0)));
		// x 100 lies left of the panel's 240..720 span, so capture gives null.
		MouseHandlerUtil.sourceX = 100;
		System.out.println("   off the panel (100, 200): " + show(SpatialGeometryBridge.capture(screen, eye)));
		// geometry() does not need the pointer on the panel and reports it at u and v 0.5.
		System.out.println("   geometry(): " + show(SpatialGeometryBridge.geometry(screen, eye)));
		// A non-null cylinder basis stands for a curved layout, for which no planar frame is
		// given.
		spatial.inventory.cylinder = new Object();
		System.out.println("   cylinder layout: " + show(SpatialGeometryBridge.capture(screen, eye, 480.0, 270.0)));

		System.out.println("5. Spatial GUI closes and lets go");
		// While Spatial closes, the handoff keeps the last pose it captured.
		spatial.closing = true;
		System.out.printf("   direct %s%n", SpatialCameraHandoff.direct());
		// Releasing starts the fade, so remaining() falls from about 1 towards 0.
		spatial.cameraActive = spatial.closing = false;
		// The shoulder pose the view fades back to, the same offset as step 2's first frame.
		var target = client.player.position().add(new Vec3(-0.6, 1.8, 3));
		for (var ms = 0; ms <= 500; ms += 100, Thread.sleep(100)) {
			// The weight is the share of Spatial's released pose still shown: 1 keeps that pose, 0
			// gives the target passed in.
			var weight = SpatialCameraHandoff.remaining();
			System.out.printf("   ~%d ms: remaining %.2f, position %s, yaw %.1f, pitch %.1f, fov %.2f%n", ms, weight,
				SpatialCameraHandoff.position(target, weight), SpatialCameraHandoff.yaw(10, weight),
				SpatialCameraHandoff.pitch(5, weight), SpatialCameraHandoff.fov(70));
		}
	}

	private static String show(SpatialInteractionFrame frame) {
		// A null frame prints as the word, as for the off-panel and cylinder cases.
		return frame == null ? "null" : String.format("u %.3f v %.3f, centre %s, half %.2f x %.2f, frame %d",
			frame.u(), frame.v(), frame.center(), frame.halfWidth(), frame.halfHeight(), frame.frame());
	}
}
