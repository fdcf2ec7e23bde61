/*
 * Full-screen canvas that drives the game. A background thread ticks every layer about every 40
 * ms, and paint clears the screen and draws the layers in vector order, so later layers are on
 * top. The first paint creates the single GameLayer, so updates and pause handling only reach a
 * layer after that. Touches in the bottom corners become soft-key presses, and other input goes to
 * the layers. Static fields share screen size, sound, graphics quality, level and debug state with
 * other classes.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameLayer;
import unnamed.InputState;
import unnamed.SoundPlayer;

public final class GameScreen extends GameCanvas implements Runnable {
	/**
	 * fps and tps hold the totals of the last finished one-second window, while frameCount and
	 * tickCount count paints and loop passes in the current one.
	 */
	private static short 	   fps, tps;
	private static long 	   fpsWindowStart;
	private static short 	   frameCount, tickCount;
	public static int		   screenWidth  = 0;
	public static int		   screenHeight = 0;
		
	/**
	 * run keeps looping only while this field refers to its own thread, so assigning a new thread
	 * here ends the old loop.
	 */
	private static Thread    gameThread;
	private Vector			 layers;
	private long    		 lastTick;
	private boolean   		 paused;
	private boolean			 repaintPending;
	private boolean			 started;
	
	public static SoundPlayer		soundPlayer;
	
	/**
	 * 0 is Low, 1 Medium and 2 High, as the debug overlay shows; any value above 0 makes fillShape
	 * draw ellipses.
	 */
	private static byte			 graphicsQuality = 2;
	private static byte			 level = 0;
	private static boolean		 showDebug;

	private static long			sampleTime = 0;
	private static int			sampleCount = 0;
	private static long			lastSampleTime = 0;

	// default screen size until the canvas reports its own
	static {
		try {
			// Splits the text at the x, giving 176 by 205; the constructor and paint replace both
			// with the canvas's real size.
			screenWidth = Integer.valueOf("176x205".substring(0, "176x205".indexOf("x"))).intValue();
			screenHeight = Integer.valueOf("176x205".substring("176x205".indexOf("x") + 1)).intValue();
		} catch (Exception e) {
		}
	}

	public GameScreen() {		
		super(false);
		
		layers = new Vector();
				
		super.setFullScreenMode(true);
		
		// The thread starts before the remaining fields are set, and until the first paint sets
		// started it only requests repaints.
		gameThread = new Thread(this);				
		gameThread.start();
		
		paused = false;
		started = false;
		lastTick = 0;
		
		InputState.canvas = this;
		
		repaintPending = false;
		
		GameScreen.soundPlayer = new SoundPlayer();
		soundPlayer.load(GameConfig.songPaths, GameConfig.mimeIndices, GameConfig.songFlags);
		
		GameScreen.fpsWindowStart = System.currentTimeMillis();
		tickCount = frameCount = 0;
		
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();
	}

	/**
	 * The paused flag turns repeated calls into no-ops. A layer must already exist, because
	 * lastElement throws on an empty vector and only the first paint adds a layer.
	 */
	public final void hideNotify() {
		if (paused)
			return;
		paused = true;
		
		soundPlayer.stopAll();
		
		((GameLayer) layers.lastElement()).onHide();
	}
	
	public final void showNotify() {
		if (!paused)
			return;
		paused = false;
		
		((GameLayer) layers.lastElement()).onShow();
		
		repaint();
	}
	
	public final boolean isPaused() { return paused; }
	
	public final void run() {
		while (Thread.currentThread() == gameThread) {
			Thread.yield();						
			
			long currentTime = System.currentTimeMillis();
			// A tick runs at most once per 40 ms; the passes in between only yield and count
			// toward tps.
			if( currentTime - lastTick >= 40){
				if(0 != GameScreen.lastSampleTime){
					GameScreen.sampleTime += currentTime - GameScreen.lastSampleTime;
					++GameScreen.sampleCount;				
					
					if(GameScreen.sampleTime >= 1000){
						GameScreen.sampleCount = 0;
						GameScreen.sampleTime = 0;
					}
				}			
				
				// No layer exists before the first paint, so this tick only requests the repaint
				// that creates it.
				if (!started){
					repaint();
					lastTick = currentTime;
				} else {
					// A gap of more than 2000 ms is handled like a pause and resume: sound stops
					// and the top layer gets onHide and then onShow. A lastTick of 0 means no real
					// tick has run yet.
					if( currentTime - lastTick > 2000 && 0 != lastTick) {
						hideNotify();
						showNotify();
					}
					
					try{
						Thread.sleep(5);
					}catch(Exception e){					
					}
					
					// Each layer receives the milliseconds since the last tick, taken before the 5
					// ms sleep; for example 1045 - 1000 passes 45.
					int size = layers.size();
					for (int i = 0; i < size; i++)
						((GameLayer) layers.elementAt(i)).update(currentTime - lastTick);
					
					// This is read after the updates, so the next delta leaves out the time the
					// updates themselves took.
					lastTick = System.currentTimeMillis();
					lastSampleTime = lastTick;
				}
			}

			// Every loop pass is counted, not just ticks, so tps reports loop iterations per
			// second.
			++GameScreen.tickCount;

			if(1000 <= System.currentTimeMillis() - GameScreen.fpsWindowStart){
				GameScreen.tps = GameScreen.tickCount;
				GameScreen.fps = GameScreen.frameCount;
				
				GameScreen.tickCount = 0;
				GameScreen.frameCount = 0;
				
				GameScreen.fpsWindowStart = System.currentTimeMillis();
			}
		}
	}
	
	public final void paint(Graphics g) {
		// When the size changes, each layer's onResize receives the previous width and height.
		if(GameScreen.screenWidth != this.getWidth() || GameScreen.screenHeight != this.getHeight()){
			int oldWidth = GameScreen.screenWidth;
			int oldHeight = GameScreen.screenHeight;
			
			GameScreen.screenHeight = this.getHeight();
			GameScreen.screenWidth = this.getWidth();
			
			if(this.layers.size() > 0){
				int sz = layers.size();
				for(int i = 0; i < sz; ++i)
					((GameLayer)layers.elementAt(i)).onResize( oldWidth, oldHeight);
			}
		}
		
		repaintPending = false;
		
		// Only the first paint creates a layer. Input state is cleared before init, so keys
		// pressed earlier do not carry over.
		if(!started) {
			started = true;
			
			GameLayer layer = new GameLayer(this);
			InputState.clearAll();
			layer.init();
			
			this.layers.addElement(layer);
		}
		
		if (this.layers.size() > 0) {
			// The screen is cleared to black, white is set as the default color, and drawing is
			// clipped to the screen before the layers render.
			g.setColor(0);
			g.fillRect(0,0, GameScreen.screenWidth, GameScreen.screenHeight);
			g.setColor(0x00FFFFFF);
			g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
			
			int sz = layers.size();
			for(int i = 0; i < sz; ++i)
				((GameLayer)layers.elementAt(i)).render(g);
									
		}
		
		// Overlay rows are stacked by font height: FPS, TPS, RAM, max points, then quality. Values
		// of 10 or less are drawn red.
		if(GameScreen.showDebug){
			g.setFont( Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0x00FFFFFF);
			if(GameScreen.fps <= 10)
				g.setColor(0x00FF0000);
			g.drawString( new StringBuffer("FPS: ").append(GameScreen.fps).toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0x00FFFFFF);
			if(GameScreen.tps <= 10)
				g.setColor(0x00FF0000);
			g.drawString( new StringBuffer("TPS: ").append(GameScreen.tps).toString(), 0, g.getFont().getSize(), Graphics.TOP | Graphics.LEFT);
			
			byte ramUsage = 0;
			Runtime runtime = Runtime.getRuntime();
			// Share of the heap in use; for example 1,500,000 used of 2,000,000 total gives 75,
			// which is drawn white, and 80 or more is drawn red.
			ramUsage = (byte) ( (((float)(runtime.totalMemory() - runtime.freeMemory()) / (float)runtime.totalMemory())) * 100.0 );

			g.setColor(0x00FFFFFF);
			if(ramUsage >= 80)
				g.setColor(0x00FF0000);
			g.drawString( new StringBuffer("RAM: ").append(String.valueOf((runtime.totalMemory() - runtime.freeMemory()) ) ).append(" / ").append(runtime.totalMemory()).append(" (").append(ramUsage).append("%)").toString(), 0, g.getFont().getSize() << 1, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0x00FFFFFF);
			g.drawString( new StringBuffer("Max points: ").append(String.valueOf(GameLayer.getMaxPoints()) ).toString(), 0, g.getFont().getSize() * 3, Graphics.TOP | Graphics.LEFT);				
			
			switch(GameScreen.graphicsQuality){
			case 0:
				g.drawString( "Graphics quality: Low", 0, g.getFont().getSize() << 2, Graphics.TOP | Graphics.LEFT);				
				break;
			case 1:
				g.drawString( "Graphics quality: Medium", 0, g.getFont().getSize() << 2, Graphics.TOP | Graphics.LEFT);				
				break;
			case 2:
				g.drawString( "Graphics quality: High", 0, g.getFont().getSize() << 2, Graphics.TOP | Graphics.LEFT);				
				break;
			}
		}
		
		++GameScreen.frameCount;
	}

	protected final void pointerPressed(int iX, int iY) {		
		// The bottom-right eighth of width and height acts as the right soft key; at 176 by 205
		// that is x of 154 or more and y of 180 or more.
		if(iX >=  GameScreen.screenWidth - (GameScreen.screenWidth / 8) & iY >= GameScreen.screenHeight - (GameScreen.screenHeight / 8)){			
			// right soft key
			this.keyPressed(-7);
			return;
		}
		
		// The bottom-left corner, x of 22 or less at width 176, maps to the left soft key.
		if(iX <=   (GameScreen.screenWidth / 8) & iY >= GameScreen.screenHeight - (GameScreen.screenHeight / 8)){			
			// left soft key
			this.keyPressed(-6);
			return;
		}
		
		// All other touches go to every layer, not only the top one.
		if (layers.size() > 0) {
			int size = layers.size();
			for (int i = 0; i < size; i++)
				((GameLayer) layers.elementAt(i)).onPointerPressed(iX, iY);
			
			return;
		}
	}
	
	protected final void pointerReleased(int iX, int iY) {
		if (layers.size() > 0) {
			int size = layers.size();
			for (int i = 0; i < size; i++)
				((GameLayer) layers.elementAt(i)).onPointerReleased(iX, iY);
			
			return;
		}
	}
	
	protected final void pointerDragged(int iX, int iY) {
		if (layers.size() > 0) {
			int size = layers.size();
			for (int i = 0; i < size; i++)
				((GameLayer) layers.elementAt(i)).onPointerDragged(iX, iY);
			
			return;
		}
	}
	
	/**
	 * The key is recorded in InputState, then only the top layer receives the press; keyReleased
	 * only updates InputState.
	 */
	public final void keyPressed(int key) {
		InputState.onKeyPressed(key);
		
		if (layers.size() > 0) {
			GameLayer layer = ((GameLayer) layers.lastElement());
			layer.onKeyPress(key);
		}
	}
	
	public final void keyReleased(int key) {
		InputState.onKeyReleased(key);
	}

	/**
	 * @return the graphicsQuality
	 */
	public static final byte getGraphicsQuality() {
		return graphicsQuality;
	}

	/**
	 * @param graphicsQuality the graphicsQuality to set
	 */
	public static final void setGraphicsQuality(byte graphicsQuality) {
		GameScreen.graphicsQuality = graphicsQuality;
	}

	/**
	 * @return the chosen level
	 */
	public static final byte getLevel() {
		return level;
	}

	/**
	 * @param level the chosen level to set
	 */
	public static final void setLevel(byte level) {
		GameScreen.level = level;
	}

	/**
	 * @return the showDebug
	 */
	public static final boolean isDebugVisible() {
		return showDebug;
	}

	/**
	 * @param showDebug the showDebug to set
	 */
	public static final void setDebugVisible(boolean showDebug) {
		GameScreen.showDebug = showDebug;
	}
}
