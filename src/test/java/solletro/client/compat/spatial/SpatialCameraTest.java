/*
 * Drives SpatialCameraEntry and SpatialCameraHandoff through frame(), which feeds one camera pose
 * to both capture hooks and then leaves Spatial's camera active as if it had just opened. The
 * entry tests check that one recent shoulder pose seeds Spatial's opening once and that its FOV
 * eases back, and that stale, foreign, closing or first-person captures are refused. The handoff
 * tests check how the released Spatial pose follows the player and fades into the target pose, and
 * that closing holds it.
 */
package solletro.client.compat.spatial;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.tastytrash.spatialGUI.client.SpatialGUIClient;
import org.tastytrash.spatialGUI.config.ConfigManager;

import solletro.client.compat.SpatialGuiSettings;

/** The shoulder camera in FULL, sprinting (FOV 70 x 1.1), the player at (10, 64, 0). */
class SpatialCameraTest {
	@TempDir Path game;
	private final Minecraft client = Minecraft.getInstance();
	private final SpatialGUIClient.Renderer spatial = SpatialGUIClient.renderer();
	private final Vec3 shoulder = new Vec3(9, 66, 3);

	@BeforeEach
	void shoulderCameraInFull() {
		client.gameDirectory = game.toFile();
		client.level = new ClientLevel();
		client.player = new LocalPlayer();
		client.player.pos = new Vec3(10, 64, 0);
		client.options.cameraType = CameraType.THIRD_PERSON_BACK;
		client.gameRenderer.fovModifier = 1.1F;
		// The defaults give BASIC, and one cycle() moves to FULL, the only mode in which Spatial
		// can own the camera.
		SpatialGuiSettings.reset();
		SpatialGuiSettings.cycle();
		spatial.thirdPerson = true;
		spatial.closing = false;
	}

	/** One camera-setup frame at this pose, with Spatial's camera active or not. */
	private void frame(boolean spatialCamera, Vec3 position, float yaw, float pitch) {
		var camera = client.gameRenderer.getMainCamera();
		camera.position = position;
		camera.yRot = yaw;
		camera.xRot = pitch;
		spatial.cameraActive = spatialCamera;
		SpatialCameraEntry.capture(camera);
		SpatialCameraHandoff.capture(camera);
		// Leaves Spatial active after the captures, so begin() and remaining() see Spatial open.
		spatial.cameraActive = true;
	}

	@Test
	void recentShoulderPoseSeedsOneEntryAndEasesFov() throws Exception {
		// This value stays in ConfigManager's static config for any test that runs later.
		ConfigManager.config().transitionDurationMs = 100;
		// Spatial is not active here, so this is a shoulder-camera frame and its pose is captured
		// for entry.
		frame(false, shoulder, 20, 5);
		assertTrue(SpatialCameraEntry.begin());
		// Passes only if position() returns the captured instance itself, since this Vec3 defines
		// no equals.
		assertEquals(shoulder, SpatialCameraEntry.position(Vec3.ZERO));
		assertEquals(20, SpatialCameraEntry.yaw(180));
		assertEquals(5, SpatialCameraEntry.pitch());
		SpatialCameraEntry.end();
		// Starts at the shoulder FOV of 70 × 1.1 = 77 and reaches the 70 passed in once the 100 ms
		// transition is over.
		assertEquals(77, SpatialCameraEntry.entryFov(70), 0.5);
		Thread.sleep(150);
		assertEquals(70, SpatialCameraEntry.entryFov(70));
		// The capture seeded one entry and is used up.
		assertFalse(SpatialCameraEntry.begin());
	}

	@Test
	void entryRefusesStaleForeignClosingOrFirstPersonCaptures() throws Exception {
		frame(false, shoulder, 20, 5);
		// Each case recaptures first so only one condition fails; here the capture is 550 ms old.
		Thread.sleep(550);
		assertFalse(SpatialCameraEntry.begin());
		frame(false, shoulder, 20, 5);
		// A new player instance makes the capture belong to someone else.
		client.player = new LocalPlayer();
		assertFalse(SpatialCameraEntry.begin());
		frame(false, shoulder, 20, 5);
		spatial.closing = true;
		assertFalse(SpatialCameraEntry.begin());
		spatial.closing = false;
		frame(false, shoulder, 20, 5);
		client.options.cameraType = CameraType.FIRST_PERSON;
		assertFalse(SpatialCameraEntry.begin());
	}

	@Test
	void releasedSpatialPoseFadesOutOver400Ms() throws Exception {
		frame(true, new Vec3(10, 66, 2), 170, 40);
		// While Spatial's camera is still active nothing fades.
		assertEquals(0, SpatialCameraHandoff.remaining());
		spatial.cameraActive = false;
		// The player moves 10 blocks along x after the release, and the released pose moves with
		// it.
		client.player.pos = new Vec3(20, 64, 0);
		assertEquals(1, SpatialCameraHandoff.remaining(), 0.01);
		// The FOV starts from the released 77 and ends at the 60 passed in.
		assertEquals(77, SpatialCameraHandoff.fov(60), 0.2);
		// Halfway to (20, 66, 4) from the released pose, which moved with the player to (20, 66, 2).
		assertEquals(new Vec3(20, 66, 3).toString(), SpatialCameraHandoff.position(new Vec3(20, 66, 4), 0.5F).toString());
		// Yaw goes the short way across the wrap: 170 to −170 is 20 degrees, halfway lands at 180,
		// reported as −180.
		assertEquals(-180, SpatialCameraHandoff.yaw(-170, 0.5F), 1e-4);
		// Pitch has no wrap: halfway from 40 to 0 is 20.
		assertEquals(20, SpatialCameraHandoff.pitch(0, 0.5F), 1e-4);
		// Past the 400 ms fade, remaining() is 0 and fov() returns its argument.
		Thread.sleep(420);
		assertEquals(0, SpatialCameraHandoff.remaining());
		assertEquals(60, SpatialCameraHandoff.fov(60));
	}

	@Test
	void handoffKeepsLastSpatialPoseWhileSpatialCloses() {
		frame(true, new Vec3(10, 66, 2), 170, 40);
		spatial.closing = true;
		assertTrue(SpatialCameraHandoff.direct());
		// A pose captured while Spatial closes is ignored.
		frame(true, new Vec3(99, 99, 99), 0, 0);
		// Weight 1 returns the held pose, offset by the unmoved player: y 64 + 2 = 66.
		assertEquals(66, SpatialCameraHandoff.position(Vec3.ZERO, 1).y, 1e-6);
		// Closing holds the fade at full weight.
		assertEquals(1, SpatialCameraHandoff.remaining(), 0.01);
	}
}
