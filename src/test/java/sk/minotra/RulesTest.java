/*
 * Checks smaller parts on the running phone: per-language string tables, the mapping of keys to
 * actions, bitmap font widths, sprite borders under a clip, and saving and loading progress. The
 * phone starts once for the class, since these parts need its loaded assets and storage.
 */
package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.InputState;
import unnamed.Rect;
import unnamed.StringTable;

public class RulesTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	@Test
	public void stringTableFindsEachKeyInItsOwnLanguage() {
		StringTable french = new StringTable(AppStart.instance, "/lang/fr/m.csr");
		assertEquals("QUITTER", french.getString(3));
		assertEquals("JOUER", french.getString(0));
		assertEquals("JOGAR", new StringTable(AppStart.instance, "/lang/br/m.csr").getString(0));
		// A missing key gives null. Reading the French table again after the Portuguese one shows
		// each table keeps its own strings.
		assertNull(french.getString(99));
		assertEquals("JOUER", french.getString(0));
	}

	@Test
	public void inputStateMapsKeysToActionsWhileHeld() {
		// An action stays active while its key is held, and each release clears only its own
		// action. Soft keys map to no action.
		InputState.onKeyPressed('4');
		assertTrue(InputState.isActionActive(3));
		InputState.onKeyPressed(Phone.screen.getKeyCode(Canvas.FIRE));
		assertTrue(InputState.isActionActive(5));
		InputState.onKeyReleased('4');
		assertFalse(InputState.isActionActive(3));
		assertTrue(InputState.isActionActive(5));
		InputState.onKeyReleased(Phone.screen.getKeyCode(Canvas.FIRE));
		assertFalse(InputState.isActionActive(5));

		assertTrue(InputState.isLeftSoftKey(-6));
		assertTrue(InputState.isRightSoftKey(-7));
		assertFalse(InputState.isLeftSoftKey(-7));
		InputState.onKeyPressed(-6);
		for (int action = 1; action <= 5; action++)
			assertFalse(InputState.isActionActive(action));
		InputState.onKeyReleased(-6);
	}

	@Test
	public void bitmapFontWidthAddsAdvancesAndSpacingAndUsesTheSpaceForUnknownChars() {
		// font.png is 13 pixels high: 'A' and 'B' are 5 wide, the letter spacing 1, the space 4
		assertEquals(12, GameAssets.fonts[0].stringWidth("AB".toCharArray()));
		assertEquals(6 + 4, GameAssets.fonts[0].stringWidth("A\u4e00".toCharArray()));
		assertEquals(13, GameAssets.fonts[0].getLineHeight());
	}

	@Test
	public void aSpriteBorderClippedToItsTopRowsDrawsItsCornersAndGivesTheClipBack() {
		// A 27-by-3 all-red image gives a sprite of nine 3-by-3 frames. With the clip on the top
		// two rows, the corner pixel must be red and the clip must be given back after drawing.
		Image frames = Image.createImage(27, 3);
		Graphics g = frames.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 27, 3);
		Image image = Image.createImage(30, 30);
		g = image.getGraphics();
		g.setClip(0, 0, 30, 2);
		BitmapFont.drawSpriteBorder(g, new Sprite(Image.createImage(frames), 3, 3), new Rect(0, 0, 30, 30));
		assertEquals(0, g.getClipX());
		assertEquals(30, g.getClipWidth());
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void progressIsSavedAndLoadedAgainAndAnUnknownVersionFallsBackToDefaults() {
		GameProgress.score = 321;
		GameProgress.coins = 9;
		GameProgress.unlockedLevels[3] = true;
		GameScreen.setLevel((byte) 3);
		GameProgress.saveGame();
		GameProgress.score = GameProgress.coins = 0;
		GameProgress.unlockedLevels[3] = false;
		GameScreen.setLevel((byte) 0);
		GameProgress.loadGame();
		assertEquals(321, GameProgress.score);
		assertEquals(9, GameProgress.coins);
		assertTrue(GameProgress.unlockedLevels[3]);
		assertEquals(3, GameScreen.getLevel());

		// After the stored profile is reset, loading falls back to defaults: no score, the first
		// level unlocked and the fourth locked.
		ProfileStore.openProfile();
		ProfileStore.profiles[0].reset();
		ProfileStore.closeProfile();
		GameProgress.loadGame();
		assertEquals(0, GameProgress.score);
		assertTrue(GameProgress.unlockedLevels[0]);
		assertFalse(GameProgress.unlockedLevels[3]);
	}
}
