/*
 * Test helper that reaches into the running game. It sends key and pointer events straight to the
 * canvas, pauses while the game loop handles them, and reads or writes the first layer's private
 * fields by name through reflection. start must come first, since every other helper uses screen
 * or InputState.canvas.
 */
package sk.minotra;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import unnamed.InputState;

/** Starts the game once in MicroEmulator's headless phone and drives its GameScreen. */
final class Phone {
	static GameScreen screen;

	static GameScreen start() throws Exception {
		if (screen == null) {
			// screen stays set across test classes in one run, so the emulator launches only once.
			// The wait needs a layer and laid-out rectangles, so tests never see an empty list.
			Headless.main(new String[] { "--usesystemclassloader", "--quiet", "--propertiesjad", "snakesio.jad", "sk.minotra.AppStart" });
			waitFor("the first screen", new Condition() {
				public boolean met() throws Exception { return InputState.canvas != null && layerOrNull() != null && GameTables.count > 0; }
			});
			screen = (GameScreen) InputState.canvas;
		}
		return screen;
	}

	interface Condition {
		boolean met() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Polls every 20 ms for up to 10 seconds and then fails, naming what it was waiting for.
		for (long end = System.currentTimeMillis() + 10000; !condition.met(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
	}

	static void settle() throws InterruptedException {
		// A fixed pause that lets the game loop handle an event before a test checks the result.
		Thread.sleep(150);
	}

	static void press(int key) throws Exception {
		screen.keyPressed(key);
		screen.keyReleased(key);
		settle();
	}

	static void action(int gameAction) throws Exception {
		press(screen.getKeyCode(gameAction));
	}

	static void tap(int x, int y) throws Exception {
		screen.pointerPressed(x, y);
		screen.pointerReleased(x, y);
		settle();
	}

	static void tapRect(int index) throws Exception {
		tap(GameTables.rects[index].getCenterX(), GameTables.rects[index].getCenterY());
	}

	static Object layerOrNull() throws Exception {
		// The layer list is private in GameScreen; its first element is the layer in use, and the
		// method gives null while the list is empty.
		Vector layers = (Vector) field(GameScreen.class, "layers").get(InputState.canvas);
		return layers.isEmpty() ? null : layers.firstElement();
	}

	static Object get(String name) throws Exception {
		Object layer = layerOrNull();
		return field(layer.getClass(), name).get(layer);
	}

	/**
	 * Replaces the field itself, so setting an array swaps in a new one rather than copying into
	 * the old one.
	 */
	static void set(String name, Object value) throws Exception {
		Object layer = layerOrNull();
		field(layer.getClass(), name).set(layer, value);
	}

	static int state() throws Exception {
		return ((Integer) get("state")).intValue();
	}

	static int selected() throws Exception {
		return ((Integer) get("selected")).intValue();
	}

	private static Field field(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
