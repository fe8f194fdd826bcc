/* Stand-in for the engine (a renderer and sound device: nothing is drawn or heard): the services the game reaches. */
package com.badlogic.gdx;

/**
 * The services of the running application, set by AndroidApplication.initialize.
 */
public class Gdx {
	public static Files files;
	public static Graphics graphics;
	public static Audio audio;
	public static Input input;
}
