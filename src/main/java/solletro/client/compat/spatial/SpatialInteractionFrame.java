package solletro.client.compat.spatial;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.phys.Vec3;

/**
 * One frame's planar Spatial panel under the pointer: its world centre, unit axes and half sizes,
 * and the pointer's place on it as u and v from 0 to 1.
 */
public record SpatialInteractionFrame(Screen screen, long frame, Vec3 center, Vec3 right, Vec3 up,
	double halfWidth, double halfHeight, double u, double v) { }
