/*
 * Keeps a lazily loaded, process-wide Spatial GUI preference set, an interaction mode plus a set
 * of boolean options, stored as a flat JSON object under the game directory. Every public accessor
 * calls load first, which reads the file at most once. cycle, toggle and reset replace the
 * immutable Preferences record, call SpatialGuiCompat.reset, then write the whole record back.
 * decode and encode convert between the record and JSON, falling back to defaults field by field.
 */
package solletro.client.compat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.slf4j.LoggerFactory;

/**
 * Persists Spatial GUI compatibility choices in the client-only config namespace.
 */
public final class SpatialGuiSettings {
	/**
	 * Set before the file is read, so a missing or broken file is not retried; reset also sets it
	 * so a later load cannot overwrite the defaults it installs.
	 */
	private static boolean loaded;
	/**
	 * Holds defaults until load runs; it is always replaced with a new record, never mutated.
	 */
	private static Preferences preferences = defaults();

	private SpatialGuiSettings() {
	}

	/** Canonical Spatial GUI interaction levels. */
	public enum Mode {
		/** Spatial GUI interaction disabled. */
		OFF,
		/** Two-dimensional inventory shortcuts that do not require Spatial geometry. */
		BASIC,
		/** Planar ray-cast Spatial GUI interaction. */
		FULL;

		public boolean on() { return this != OFF; }

		/**
		 * Wraps by modulo: FULL has ordinal 2, (2 + 1) % 3 = 0, giving OFF.
		 */
		public Mode next() { return values()[(ordinal() + 1) % values().length]; }

		static Mode parse(String text) {
			// "partial" is accepted as an alias for the lightweight route.
			if ("partial".equalsIgnoreCase(text)) return BASIC;
			// Case is ignored, so "Full" gives FULL; an unknown name such as "fancy" makes valueOf
			// throw and yields BASIC.
			try { return valueOf(text.toUpperCase(Locale.ROOT)); } catch (RuntimeException invalid) { return BASIC; }
		}
	}

	/** Independently usable, dependency-aware FULL-mode improvements. */
	public enum Option {
		SHOULDER_CAMERA("shoulderCamera", true),
		FOLLOW_CURSOR("followCursor", true),
		REACH_ON_CLICK("reachOnClick", true),
		SHOW_GUI_CARRIED_ITEM_IN_HAND("showGuiCarriedItemInHand", true),
		TORSO_FOLLOW("torsoFollow", true),
		MIRROR_LEFT_HANDED("mirrorLeftHanded", true),
		SMOOTH_TRANSITIONS("smoothTransitions", true),
		DEBUG_OVERLAY("debugOverlay", false);

		/**
		 * key is the JSON property name; defaultValue is used by defaults and by decode for absent
		 * or non-boolean entries.
		 */
		public final String key;
		final boolean defaultValue;
		Option(String key, boolean defaultValue) { this.key = key; this.defaultValue = defaultValue; }

		/** Whether this only has an effect in FULL mode. */
		public boolean requiresFull() { return this != SHOW_GUI_CARRIED_ITEM_IN_HAND && this != DEBUG_OVERLAY; }
	}

	record Preferences(Mode mode, Set<Option> enabled) {
		/**
		 * Copies into an unmodifiable set, so edits to the EnumSet passed in cannot change the
		 * record; toggle therefore builds a fresh EnumSet.
		 */
		Preferences { enabled = Set.copyOf(enabled); }
	}

	/**
	 * BASIC with every option whose defaultValue is true, which is all of them except
	 * DEBUG_OVERLAY.
	 */
	static Preferences defaults() {
		var enabled = EnumSet.noneOf(Option.class);
		for (var option : Option.values()) if (option.defaultValue) enabled.add(option);
		return new Preferences(Mode.BASIC, enabled);
	}

	/**
	 * Each field is type-checked on its own, so a wrong or missing entry falls back to its default
	 * without discarding the rest: {"mode":3,"debugOverlay":true} yields BASIC with all eight
	 * options on.
	 */
	static Preferences decode(JsonObject json) {
		var mode = defaults().mode();
		if (json.has("mode") && json.get("mode").isJsonPrimitive() && json.getAsJsonPrimitive("mode").isString())
			mode = Mode.parse(json.get("mode").getAsString());
		var enabled = EnumSet.noneOf(Option.class);
		for (var option : Option.values()) {
			var value = option.defaultValue;
			if (json.has(option.key) && json.get(option.key).isJsonPrimitive() && json.getAsJsonPrimitive(option.key).isBoolean())
				value = json.get(option.key).getAsBoolean();
			if (value) enabled.add(option);
		}
		return new Preferences(mode, enabled);
	}

	/**
	 * Writes the mode in lower case and every option explicitly, so the file round-trips through
	 * decode; FULL becomes "full", which parse upper-cases back.
	 */
	static JsonObject encode(Preferences preferences) {
		var json = new JsonObject();
		json.addProperty("mode", preferences.mode().name().toLowerCase(Locale.ROOT));
		for (var option : Option.values()) json.addProperty(option.key, preferences.enabled().contains(option));
		return json;
	}

	public static Mode mode() { load(); return preferences.mode(); }

	public static boolean enabled(Option option) { load(); return preferences.enabled().contains(option); }

	/** Advances Off → Basic → Full → Off. */
	public static void cycle() {
		load();
		preferences = new Preferences(preferences.mode().next(), preferences.enabled());
		SpatialGuiCompat.reset();
		save();
	}

	/** Toggles one option without changing the independently stored mode. */
	public static void toggle(Option option) {
		load();
		var enabled = EnumSet.noneOf(Option.class);
		enabled.addAll(preferences.enabled());
		// remove returns false when the option was absent, so this flips membership in one step.
		if (!enabled.remove(option)) enabled.add(option);
		preferences = new Preferences(preferences.mode(), enabled);
		SpatialGuiCompat.reset();
		save();
	}

	/** Restores Basic mode and the default options. */
	public static void reset() {
		// Skips reading, so the stored contents are discarded and overwritten with defaults by
		// save.
		loaded = true;
		preferences = defaults();
		SpatialGuiCompat.reset();
		save();
	}

	private static Path file() {
		// Falls back to the working directory when no Minecraft instance exists.
		var game = Minecraft.getInstance() == null ? Path.of(".") : Minecraft.getInstance().gameDirectory.toPath();
		return game.resolve("config/punchy_moves/spatial_gui.json");
	}

	private static void load() {
		if (loaded) return;
		loaded = true;
		// A missing file keeps the defaults, and nothing is written until a change is made.
		if (!Files.isRegularFile(file())) return;
		// Malformed JSON or a non-object root throws here and is caught below, replacing
		// everything with defaults.
		try { preferences = decode(JsonParser.parseString(Files.readString(file(), StandardCharsets.UTF_8)).getAsJsonObject()); }
		catch (Exception exception) {
			preferences = defaults();
			LoggerFactory.getLogger("punchy_moves").warn("Could not read Spatial GUI preferences; using BASIC", exception);
		}
	}

	private static void save() {
		try {
			Files.createDirectories(file().getParent());
			// Rewrites the whole file; a write failure is only logged and the in-memory
			// preferences stay as set.
			Files.writeString(file(), encode(preferences) + System.lineSeparator(), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			LoggerFactory.getLogger("punchy_moves").warn("Could not save Spatial GUI preferences", exception);
		}
	}
}
