/*
 * MIDlet entry point: the first startApp builds and shows one GameScreen, later starts resume it,
 * and pauseApp pauses it. Static fields expose the running instance, the display and a memory
 * figure read from the application properties.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppStart extends MIDlet {
	public static AppStart instance = null;
	private static GameScreen gameScreen = null;
	private static Display display;
	private static int reservedMemory;
	
	public AppStart(){
		instance = this;		
	}
	
	protected void startApp() {
		// This is re-read on every start, and Integer.parseInt throws NumberFormatException if the
		// property is absent or not a number.
		AppStart.reservedMemory = Integer.parseInt( this.getAppProperty("reserved-memory") );
		if (gameScreen == null){
			gameScreen = new GameScreen();
			GameScreen.setGraphicsQuality( Byte.parseByte(this.getAppProperty("main-graphics-setting")) );
			display = Display.getDisplay(this);
			display.setCurrent(gameScreen);
		} else
			gameScreen.showNotify();
	}

	protected void pauseApp() {
		if (gameScreen != null)
			gameScreen.hideNotify();
	}
	
	public void destroyApp(boolean unconditional) {		
	}
	
	/**
	 * Stops all sounds before the platform is told the MIDlet is finished.
	 */
	public static void quit(){
		GameScreen.soundPlayer.stopAll();
		AppStart.instance.destroyApp(true);
		AppStart.instance.notifyDestroyed();
	}
	
	public static void vibrate(int milliseconds){
		display.vibrate(130);
	}

	/**
	 * @return the reservedMemory
	 */
	public static final int getReservedMemory() {
		return reservedMemory;
	}
}
