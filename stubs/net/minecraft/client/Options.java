// Stand-in for the game's options: the FOV setting and the camera perspective, set by the caller.
package net.minecraft.client;

public class Options {
	/**
	 * Always 70, the game's default; the game's option is player-set.
	 */
	private final OptionInstance<Integer> fov = new OptionInstance<>(70);
	public CameraType cameraType = CameraType.FIRST_PERSON;

	public OptionInstance<Integer> fov() { return fov; }
	public CameraType getCameraType() { return cameraType; }
}
