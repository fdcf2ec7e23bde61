/*
 * Drives the language screen and the main menu through Phone with real key and pointer events. The
 * tests check browsing, confirming by key and by tap, the saved sound setting, the debug overlay
 * and the layout after a change of size. Each test begins on the language screen.
 */
package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	static final int LANGUAGE = 0, MENU = 1;

	@Before
	public void startOnLanguageScreen() throws Exception {
		// The phone starts once for all tests; one right soft key press takes the menu back to the
		// language screen.
		Phone.start();
		if (Phone.state() != LANGUAGE)
			Phone.press(-7);
		assertEquals(LANGUAGE, Phone.state());
	}

	@Test
	public void languageIsChosenByKeysOrByTappingAFlag() throws Exception {
		// There are six flags. Right, right, left moves from 0 to 1, and confirming it gives
		// German; a tap on flag 4 selects and confirms in one press and release.
		assertEquals(6, GameTables.count);
		Phone.action(Canvas.RIGHT);
		Phone.action(Canvas.RIGHT);
		Phone.action(Canvas.LEFT);
		assertEquals(1, Phone.selected());
		Phone.action(Canvas.FIRE);
		assertEquals(MENU, Phone.state());
		assertEquals("de", GameAssets.language);
		assertEquals("SPIELEN", GameAssets.menus[0].getString(0));

		Phone.press(-7); // the right soft key goes back
		assertEquals(LANGUAGE, Phone.state());
		Phone.tapRect(4);
		assertEquals(MENU, Phone.state());
		assertEquals("JUGAR", GameAssets.menus[0].getString(0));
		assertEquals(4, GameTables.count);
	}

	@Test
	public void menuIsBrowsedByKeysAndSoundIsToggledAndSaved() throws Exception {
		Phone.press(-6); // the left soft key confirms English
		assertEquals(MENU, Phone.state());
		// Up from 0 wraps to 3, and three downs go 3, 0, 1, 2, landing on the sound button.
		Phone.action(Canvas.UP);
		assertEquals(3, Phone.selected());
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);
		assertEquals(2, Phone.selected());
		boolean sound = GameProgress.soundEnabled;
		Phone.action(Canvas.FIRE);
		assertEquals(!sound, GameProgress.soundEnabled);

		Phone.tapRect(2);
		assertEquals(sound, GameProgress.soundEnabled);
		Phone.tapRect(2);
		// The field is reset before loading, so only the saved value can bring back the third
		// toggle.
		GameProgress.soundEnabled = sound;
		GameProgress.loadGame();
		assertEquals(!sound, GameProgress.soundEnabled);
		assertEquals(MENU, Phone.state());
	}

	@Test
	public void poundKeyTogglesTheDebugOverlay() throws Exception {
		Phone.press(Canvas.KEY_POUND);
		assertTrue(GameScreen.isDebugVisible());
		Phone.press(Canvas.KEY_POUND);
		assertFalse(GameScreen.isDebugVisible());
	}

	@Test
	public void aNewScreenSizeLaysTheScreenOutAgain() throws Exception {
		final int width = Phone.screen.getWidth();
		// The wait ends only once the width is back and layout has refilled the blanked rectangle
		// 0, which then sits in the first column of the flag grid.
		GameTables.rects[0] = new unnamed.Rect();
		GameScreen.screenWidth = width / 2;
		Phone.screen.repaint();
		Phone.waitFor("the new layout", new Phone.Condition() {
			public boolean met() { return GameScreen.screenWidth == width && GameTables.rects[0].width > 0; }
		});
		assertEquals(width / 6 - GameAssets.sprites[0].getWidth() / 2, GameTables.rects[0].x);
	}
}
