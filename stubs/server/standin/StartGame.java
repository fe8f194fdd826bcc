/*
 * The start command: runs the game under Robolectric, which stands in for an Android device here.
 * It starts the stand-in server, points the app at it (the ad service's address, and the JVM's http
 * proxy for the .example hosts), launches MainActivity in landscape, runs -Dseconds (default 15) of
 * frames, and prints the screen in use and the actors on its stage. Not part of the test run
 * (surefire's default includes don't match it):
 *   mvn -B test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false -Dseconds=15
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.taldetor.android.game.kidgame.Kidgame;
import com.taldetor.android.game.kidgame.activity.MainActivity;
import com.taldetor.android.game.kidgame.backend.API;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartGame {
	@Test
	public void start() throws Exception {
		int seconds = Integer.parseInt(System.getProperty("seconds", "15"));
		StandInServer server = StandInServer.start();
		try {
			API.adServerUrl = server.url("/appservice/api.php?");
			server.useAsProxy();
			System.out.println("stand-in server at " + server.url("/"));
			Robolectric.buildActivity(MainActivity.class).setup();
			// frames run on the main looper; the app's network threads get real time in between
			for (int i = 0; i < seconds * 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(5);
			}
			Object screen = Kidgame.$().getScreen();
			System.out.println("after " + seconds + " s of frames, screen in use: " + screen.getClass().getSimpleName());
			Object bar = field(screen, "bar");
			if (bar instanceof Actor) {
				System.out.println("loading bar: " + Math.round(((Actor) bar).scaleX * 100) + "%");
			}
			Stage stage = (Stage) field(screen, Stage.class);
			if (stage != null) {
				System.out.println("actors on its stage:");
				print(stage.getActors(), "  ");
			}
			System.out.println("requests the stand-in server got:");
			for (String path : new String[] {"/appservice/api.php", "/android/settings.php", "/services/validate.php",
					"/track/referrer.php", "/android-apps/service.php", "/exception_handler/exception.php"}) {
				for (StandInServer.Request request : server.requests(path)) {
					System.out.println("  " + request);
				}
			}
		} finally {
			StandInServer.clearProxy();
			server.stop();
		}
	}

	private static void print(List<Actor> actors, String indent) throws IllegalAccessException {
		for (Actor actor : actors) {
			Object text = field(actor, "text");
			System.out.println(indent + actor.getClass().getSimpleName() + (actor.name == null ? "" : " \"" + actor.name + "\"")
					+ (text == null ? "" : " text=\"" + text + "\"")
					+ String.format(" at (%.0f, %.0f) size %.0fx%.0f scale %.2f alpha %.2f",
							actor.x, actor.y, actor.width, actor.height, actor.scaleX, actor.color.a));
			if (actor instanceof Group) {
				print(((Group) actor).getActors(), indent + "  ");
			}
		}
	}

	/** The value of the object's first field (its class's or a superclass's) of that name, or null. */
	private static Object field(Object object, String name) throws IllegalAccessException {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(object);
				}
			}
		}
		return null;
	}

	/** The value of the object's first field of that type (e.g. a screen's private stage), or null. */
	private static Object field(Object object, Class<?> type) throws IllegalAccessException {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (type.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					return f.get(object);
				}
			}
		}
		return null;
	}
}
