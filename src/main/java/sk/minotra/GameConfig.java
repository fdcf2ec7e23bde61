/*
 * Static settings: two single-bit flags (1 and 2) and three index-aligned song tables that
 * GameScreen passes to SoundPlayer.load.
 */
package sk.minotra;

public final class GameConfig {
	public static int modeA = 1;
	public static int modeB = 1 << 1;
	
	public static final String[] songPaths = new String[] {"/menu.mid", "/game.mid", "/result.mid"};
	public static final byte[] mimeIndices = new byte[]{0, 0, 0};
	public static final byte[] songFlags = new byte[]{4, 4, 4};
}
