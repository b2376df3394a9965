// Stand-in for Spatial GUI's settings: GUI scale and entry transition length, set by the caller.
package org.tastytrash.spatialGUI.config;

public final class ConfigManager {
	private static final Config CONFIG = new Config();

	private ConfigManager() { }

	public static Config config() { return CONFIG; }

	public static final class Config {
		public double guiScale = 2.0;
		public int transitionDurationMs = 400;

		public double getEffectiveGuiScale() { return guiScale; }
	}
}
