// Stand-in for Spatial GUI's pointer source: the raw pointer in window pixels, set by the caller.
package org.tastytrash.spatialGUI.util;

public final class MouseHandlerUtil {
	public static double sourceX, sourceY;

	private MouseHandlerUtil() { }

	public static double getSourceX() { return sourceX; }
	public static double getSourceY() { return sourceY; }
}
