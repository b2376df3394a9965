/*
 * Checks SpatialGuiSettings against a settings file in a temporary game folder: a broken file
 * gives the defaults, every change is written at once and read back through decode(), reset()
 * restores the defaults, and SpatialGuiCompat follows the mode. It also pins down lenient mode
 * parsing and decoding key by key.
 */
package solletro.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.tastytrash.spatialGUI.client.SpatialGUIClient;

import solletro.client.compat.SpatialGuiSettings.Mode;
import solletro.client.compat.SpatialGuiSettings.Option;

class SpatialGuiSettingsTest {
	@TempDir Path game;

	private SpatialGuiSettings.Preferences saved() throws Exception {
		// Reads the file as it is on disk, so the asserts see what was saved rather than the
		// settings held in memory.
		return SpatialGuiSettings.decode(JsonParser.parseString(Files.readString(game.resolve("config/punchy_moves/spatial_gui.json"))).getAsJsonObject());
	}

	@Test
	void brokenFileGivesDefaultsThenCycleToggleAndResetAreSaved() throws Exception {
		Minecraft.getInstance().gameDirectory = game.toFile();
		Files.createDirectories(game.resolve("config/punchy_moves"));
		// The JSON is unterminated, so parsing fails and the defaults must apply.
		Files.writeString(game.resolve("config/punchy_moves/spatial_gui.json"), "{\"mode\": \"full\"");
		assertEquals(Mode.BASIC, SpatialGuiSettings.mode());
		assertFalse(SpatialGuiSettings.enabled(Option.DEBUG_OVERLAY));
		assertTrue(SpatialGuiSettings.enabled(Option.SHOULDER_CAMERA));
		// Spatial's camera drives the view, but only FULL lets it own the camera.
		SpatialGUIClient.renderer().cameraActive = true;
		assertFalse(SpatialGuiCompat.ownsCamera());

		SpatialGuiSettings.cycle();
		// cycle() moved BASIC to FULL, and the compat mode follows without a separate
		// SpatialGuiCompat.reset().
		assertTrue(SpatialGuiCompat.ownsCamera());
		SpatialGuiSettings.toggle(Option.FOLLOW_CURSOR);
		assertEquals(Mode.FULL, saved().mode());
		// Toggling wrote the file: FOLLOW_CURSOR is now absent while SHOULDER_CAMERA keeps its
		// default.
		assertFalse(saved().enabled().contains(Option.FOLLOW_CURSOR));
		assertTrue(saved().enabled().contains(Option.SHOULDER_CAMERA));

		SpatialGuiSettings.reset();
		assertEquals(SpatialGuiSettings.defaults(), saved());
		assertEquals(Mode.BASIC, SpatialGuiSettings.mode());
		// Spatial's camera is still active, so this false comes from BASIC alone.
		assertFalse(SpatialGuiCompat.ownsCamera());
	}

	@Test
	void modeParsesLenientlyAndWraps() {
		assertEquals(Mode.BASIC, Mode.parse("Partial"));
		assertEquals(Mode.FULL, Mode.parse("fUlL"));
		// Unknown words and null fall back to BASIC instead of throwing; "Partial" gives BASIC
		// too.
		assertEquals(Mode.BASIC, Mode.parse("sideways"));
		assertEquals(Mode.BASIC, Mode.parse(null));
		assertEquals(Mode.OFF, Mode.FULL.next());
	}

	@Test
	void decodeKeepsDefaultsOfMissingOrWronglyTypedKeys() {
		// mode is a number and torsoFollow a string, so both keep their defaults; shoulderCamera
		// is missing and keeps its default as well.
		var read = SpatialGuiSettings.decode(JsonParser.parseString("{\"mode\": 2, \"debugOverlay\": true, \"torsoFollow\": \"no\", \"reachOnClick\": false}").getAsJsonObject());
		assertEquals(Mode.BASIC, read.mode());
		assertTrue(read.enabled().contains(Option.DEBUG_OVERLAY));
		assertTrue(read.enabled().contains(Option.TORSO_FOLLOW));
		assertFalse(read.enabled().contains(Option.REACH_ON_CLICK));
		assertTrue(read.enabled().contains(Option.SHOULDER_CAMERA));
	}
}
