package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
	@Test
	public void quitSavesAndEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.action(Canvas.FIRE);
		Phone.action(Canvas.UP);
		GameProgress.coins = 7;
		assertSame(AppStart.instance, MIDletBridge.getCurrentMIDlet());
		Phone.action(Canvas.FIRE);
		assertNotSame(AppStart.instance, MIDletBridge.getCurrentMIDlet());
		GameProgress.coins = 0;
		GameProgress.loadGame();
		assertEquals(7, GameProgress.coins);
	}
}
