/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the Android backend's settings. */
package com.badlogic.gdx.backends.android;

/**
 * Only useWakelock has an effect here (the screen is kept on); there are no sensors and no GL.
 */
public class AndroidApplicationConfiguration {
	public boolean useAccelerometer;
	public boolean useCompass;
	public boolean useWakelock;
	public boolean useGL20;
}
