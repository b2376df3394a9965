/*
 * Answers four yes-or-no questions about Spatial GUI's renderer by calling its getters
 * reflectively. The class and all four getters are looked up once, on the first question; every
 * call after that invokes renderer() and then the chosen getter. Any failure, at lookup or at call
 * time, reads as false.
 */
package solletro.client.compat.spatial;

import java.lang.reflect.Method;

/** Reads Spatial's camera state by reflection, so the mod also loads without Spatial. */
public final class SpatialApiAdapter {
	/**
	 * Getter names by the index ask() takes, so cameraActive() is 0 and cameraClosing() is 3; keep
	 * both in step.
	 */
	private static final String[] STATE = { "isCameraActive", "isThirdPerson", "isClosing", "isCameraClosing" };
	private static boolean checked;
	private static Method renderer;
	private static final Method[] state = new Method[STATE.length];

	private SpatialApiAdapter() { }

	/** Whether Spatial's camera drives the view. */
	public static boolean cameraActive() { return ask(0); }
	public static boolean thirdPerson() { return ask(1); }
	public static boolean closing() { return ask(2); }
	public static boolean cameraClosing() { return ask(3); }

	/** Resolved once, as the geometry bridge is; an absent Spatial or a failed lookup answers false. */
	private static boolean ask(int index) {
		if (!checked) {
			checked = true;
			try {
				var client = Class.forName("org.tastytrash.spatialGUI.client.SpatialGUIClient", false, SpatialApiAdapter.class.getClassLoader());
				var method = client.getMethod("renderer");
				// renderer is set only after every getter resolves, so one missing getter leaves
				// the whole adapter answering false.
				for (var i = 0; i < STATE.length; i++) state[i] = method.getReturnType().getMethod(STATE[i]);
				renderer = method;
			} catch (ReflectiveOperationException | RuntimeException | LinkageError absent) {
				renderer = null;
			}
		}
		// renderer() is called each time rather than cached; a null or non-Boolean result throws
		// and is caught as false.
		try { return renderer != null && (Boolean)state[index].invoke(renderer.invoke(null)); }
		catch (ReflectiveOperationException | RuntimeException | LinkageError failure) { return false; }
	}
}
