/*
 * Quits from the menu, then starts a new layer to check that quitting saved the coins, the best
 * score and the unlocked levels. Up from the first item wraps to quit. The change of current
 * MIDlet shows the app ended, and init reloads the cleared values.
 */
package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameLayer;

public class QuitTest {
	@Test
	public void quitSavesAndTheProgressIsThereAfterANewStart() throws Exception {
		Phone.start();
		Phone.action(Canvas.FIRE);
		Phone.action(Canvas.UP);
		GameProgress.coins = 7;
		GameProgress.score = 120;
		GameProgress.unlockedLevels[1] = true;
		assertSame(AppStart.instance, MIDletBridge.getCurrentMIDlet());
		Phone.action(Canvas.FIRE);
		assertNotSame(AppStart.instance, MIDletBridge.getCurrentMIDlet());
		GameProgress.coins = GameProgress.score = 0;
		GameProgress.unlockedLevels[1] = false;
		new GameLayer(Phone.screen).init();
		assertEquals(7, GameProgress.coins);
		assertEquals(120, GameLayer.getMaxPoints());
		assertTrue(GameProgress.unlockedLevels[1]);
	}
}
