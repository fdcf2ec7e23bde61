/*
 * Plays real games in the emulator, setting the layer's fields through Phone so each situation
 * comes at once: eating a ball, leaving the screen, biting the body, turning, pausing and choosing
 * levels. It also checks fillShape and the trigonometry in GameTables that play relies on. Each
 * test begins on the main menu, and a test that starts a play leaves it with the right soft key or
 * through the result dialog.
 */
package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.GameLayer;

public class PlayTest {
	static final int MENU = 1, LEVELS = 2, PLAY = 3, RESULT = 4;

	@Before
	public void startInTheMenu() throws Exception {
		Phone.start();
		// From the language screen FIRE confirms the selected flag; from any screen but the menu
		// the right soft key goes back.
		if (Phone.state() == 0)
			Phone.action(Canvas.FIRE);
		if (Phone.state() != MENU)
			Phone.press(-7);
		assertEquals(MENU, Phone.state());
	}

	/** Starts a play with every ball and the coin out of the snake's way. */
	static void play() throws Exception {
		Phone.tapRect(0);
		assertEquals(PLAY, Phone.state());
		// All balls and the coin go to (8, 8), far from the snake, which starts in the middle
		// heading right.
		int[] far = new int[8];
		java.util.Arrays.fill(far, 8);
		Phone.set("ballX", far);
		Phone.set("ballY", far.clone());
		Phone.set("coinX", Integer.valueOf(8));
		Phone.set("coinY", Integer.valueOf(8));
	}

	static int headX() throws Exception {
		return ((int[]) Phone.get("snakeX"))[0] / 1000;
	}

	static int number(String name) throws Exception {
		return ((Integer) Phone.get(name)).intValue();
	}

	static void waitForResult() throws Exception {
		Phone.waitFor("the game over", new Phone.Condition() {
			public boolean met() throws Exception { return Phone.state() == RESULT && GameTables.count == 1; }
		});
	}

	@Test
	public void aLevelIsChosenOnlyWhenUnlocked() throws Exception {
		// Level 1 is locked first, so FIRE on it must leave the level at 0.
		GameProgress.unlockedLevels[1] = false;
		GameScreen.setLevel((byte) 0);
		Phone.tapRect(1);
		assertEquals(LEVELS, Phone.state());
		Phone.action(Canvas.RIGHT);
		assertEquals(1, Phone.selected());
		Phone.action(Canvas.FIRE);
		assertEquals(0, GameScreen.getLevel());

		GameProgress.unlockedLevels[1] = true;
		// A tap on the middle rectangle confirms, and reloading shows the choice was saved.
		Phone.tapRect(2);
		assertEquals(1, GameScreen.getLevel());
		GameScreen.setLevel((byte) 0);
		GameProgress.loadGame();
		assertEquals(1, GameScreen.getLevel());

		// Two taps on the left arrow go from 1 to 0 and then wrap to the last level.
		Phone.tapRect(0);
		Phone.tapRect(0);
		assertEquals(GameTables.LEVEL_COUNT - 1, Phone.selected());
		Phone.press(-7);
		assertEquals(MENU, Phone.state());
		GameScreen.setLevel((byte) 0);
	}

	@Test
	public void eatingABallScoresAndGrows() throws Exception {
		play();
		int length = number("length");
		final int points = number("points");
		((int[]) Phone.get("ballSize"))[2] = 3;
		((int[]) Phone.get("ballY"))[2] = ((int[]) Phone.get("snakeY"))[0] / 1000;
		((int[]) Phone.get("ballX"))[2] = headX() + 20;
		// Ball 2, of size 3, sits 20 pixels straight ahead of the head, so it is eaten within a
		// few frames and adds 3 points and 3 segments.
		Phone.waitFor("the ball eaten", new Phone.Condition() {
			public boolean met() throws Exception { return number("points") > points; }
		});
		assertEquals(points + 3, number("points"));
		assertEquals(length + 3, number("length"));
	}

	@Test
	public void leavingTheScreenEndsThePlayUnlocksLevelsAndSaves() throws Exception {
		for (int i = 1; i < GameTables.LEVEL_COUNT; i++)
			GameProgress.unlockedLevels[i] = false;
		GameProgress.score = 0;
		play();
		// 250 points must unlock the second and third levels and leave the fourth locked. A press
		// on the head's row at the right edge steers straight on, into the edge.
		Phone.set("points", Integer.valueOf(250));
		// a finger steering straight on, still down when the play ends, is dragged over the dialog and lifted
		Phone.screen.pointerPressed(GameScreen.screenWidth - 1, ((int[]) Phone.get("snakeY"))[0] / 1000);
		waitForResult();
		// The finger still down from the play is dragged and lifted over the dialog. The dialog
		// opened with nothing selected, so it must stay open.
		Phone.screen.pointerDragged(GameTables.rects[0].getCenterX(), GameTables.rects[0].getCenterY());
		Phone.screen.pointerReleased(GameTables.rects[0].getCenterX(), GameTables.rects[0].getCenterY());
		Phone.settle();
		assertEquals(RESULT, Phone.state());
		assertTrue(headX() >= GameScreen.screenWidth);
		assertEquals(250, GameLayer.getMaxPoints());
		assertTrue((String) Phone.get("resultText"), ((String) Phone.get("resultText")).endsWith(": 2, 3"));

		GameProgress.score = 0;
		GameProgress.unlockedLevels[2] = false;
		GameProgress.loadGame();
		assertEquals(250, GameProgress.score);
		assertTrue(GameProgress.unlockedLevels[2]);
		assertFalse(GameProgress.unlockedLevels[3]);

		// A fresh tap selects the dialog and confirms it.
		Phone.tapRect(0);
		assertEquals(MENU, Phone.state());
	}

	@Test
	public void bitingTheBodyEndsThePlay() throws Exception {
		play();
		int[] x = (int[]) Phone.get("snakeX"), y = (int[]) Phone.get("snakeY");
		// Segments 1 to 11 are stacked 3 pixels ahead of the head, so the ones past the safe
		// segments are hit before the head has moved 20 pixels.
		Phone.set("length", Integer.valueOf(12));
		for (int i = 1; i < 12; i++) {
			x[i] = x[0] + 3000;
			y[i] = y[0];
		}
		waitForResult();
		assertTrue(headX() < GameScreen.screenWidth - 20);
		// The left soft key closes the result dialog.
		Phone.press(-6);
		assertEquals(MENU, Phone.state());
	}

	@Test
	public void nothingMovesWhileHiddenNorJumpsAfterALongStall() throws Exception {
		play();
		MIDletAccess midlet = MIDletBridge.getMIDletAccess(AppStart.instance);
		// pauseApp must stop the head, and startApp must make it move again.
		midlet.pauseApp();
		int x = headX();
		Thread.sleep(300);
		assertEquals(x, headX());
		midlet.startApp();
		Thread.sleep(300);
		assertTrue(headX() > x);
		x = headX();
		// right after a tick, the loop finds its last tick 3 seconds old
		java.lang.reflect.Field lastTick = GameScreen.class.getDeclaredField("lastTick");
		// lastTick is private. Once a tick has passed it is backdated by 3 seconds, and the head
		// is expected to move less than 30 pixels rather than the whole stall.
		lastTick.setAccessible(true);
		for (long tick = lastTick.getLong(Phone.screen); tick == lastTick.getLong(Phone.screen);)
			Thread.yield();
		lastTick.setLong(Phone.screen, System.currentTimeMillis() - 3000);
		Thread.sleep(100);
		assertEquals(PLAY, Phone.state());
		assertTrue(headX() - x < 30);
		Phone.press(-7);
	}

	@Test
	public void theSnakeTurnsByKeysAndTowardATap() throws Exception {
		play();
		// Holding right for 200 ms turns at most 0.6 radians, so a value above 0.3 shows the key
		// turned the head clockwise.
		Phone.screen.keyPressed(Phone.screen.getKeyCode(Canvas.RIGHT));
		Thread.sleep(200);
		Phone.screen.keyReleased(Phone.screen.getKeyCode(Canvas.RIGHT));
		assertTrue(((Double) Phone.get("angle")).doubleValue() > 0.3);

		int[] y = (int[]) Phone.get("snakeY");
		// A tap 60 pixels straight above the head sets the target to -PI/2, and the head must
		// settle on it without the play ending.
		Phone.tap(headX(), y[0] / 1000 - 60);
		Phone.waitFor("the snake heading up", new Phone.Condition() {
			public boolean met() throws Exception { return Math.abs(((Double) Phone.get("angle")).doubleValue() + Math.PI / 2) < 0.05; }
		});
		assertEquals(PLAY, Phone.state());
		Phone.press(-7);
	}

	@Test
	public void fillShapeSetsItsColourEachTimeAndDrawsSquaresOnlyAtLowQuality() {
		Image image = Image.createImage(10, 10);
		Graphics g = image.getGraphics();
		int[] pixel = new int[1];
		// Qualities 0 and 2 are each drawn twice over white, to show that fillShape sets its
		// colour on every call. The centre is always filled; the corner is filled only at quality
		// 0, where the shape is a full square.
		for (int quality = 0; quality <= 2; quality += 2) {
			GameScreen.setGraphicsQuality((byte) quality);
			for (int i = 0; i < 2; i++) {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, 10, 10);
				GameTables.fillShape(g, GameTables.rgbColors[3][0], 0, 0, 10, 10);
				image.getRGB(pixel, 0, 1, 5, 5, 1, 1);
				assertEquals(0x0A47D6, pixel[0] & 0xFFFFFF);
				image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
				assertEquals(quality == 0 ? 0x0A47D6 : 0xFFFFFF, pixel[0] & 0xFFFFFF);
			}
		}
	}

	@Test
	public void sineCosineAndAtan2AnswerInEachQuadrant() {
		// Angles cover all four quadrants and go beyond PI. sine and cosine are in thousandths and
		// must be within 12, and atan2 within 0.02 radians.
		double[] angles = { 0.5, 2.0, 4.0, 5.5, -0.5, -2.0, -4.0, -5.5 };
		for (int i = 0; i < angles.length; i++) {
			assertEquals("sine " + angles[i], Math.sin(angles[i]) * 1000, GameTables.sine(angles[i]), 12);
			assertEquals("cosine " + angles[i], Math.cos(angles[i]) * 1000, GameTables.cosine(angles[i]), 12);
		}
		int[][] points = { { 3, 4 }, { -3, 4 }, { -3, -4 }, { 3, -4 } };
		for (int i = 0; i < points.length; i++)
			assertEquals(Math.atan2(points[i][1], points[i][0]), GameTables.atan2(points[i][1], points[i][0]), 0.02);
	}
}
