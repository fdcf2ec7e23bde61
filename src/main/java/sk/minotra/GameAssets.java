/*
 * Loads and caches the game's images, sprite sheets and bitmap fonts from the resource root into
 * static arrays indexed by small integer ids. Callers pass an array of ids to loadImages,
 * loadSprites or loadFonts. Each id maps through a switch to a file name and, for sprites, a grid
 * of columns and rows. A slot that is already filled is not reloaded. Sprite ids 8 to 11 also
 * record their frame width in tileWidths. Menu strings are read from a per-language folder, so
 * setLanguage has to run before loadMenus.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BitmapFont;
import unnamed.StringTable;

public final class GameAssets {
	
	/**
	 * Resource root put in front of every asset file name; the leading "/" makes createImage
	 * resolve names from the root of the application's resources.
	 */
	private static String basePath = "/";
	
	/**
	 * Slot n holds the image for id n of loadImages; a null slot means not loaded yet or a failed
	 * load, and a failed slot is tried again on the next request.
	 */
	public static Image[] images = new Image[12];
	/**
	 * Slot n holds the sprite for id n of loadSprites; each is built from its own image load,
	 * separate from the images array.
	 */
	public static Sprite[] sprites = new Sprite[12];
	/**
	 * Slot 0 is the text font built from font.png, slot 1 the digit font built from cisla.png.
	 */
	public static BitmapFont[] fonts = new BitmapFont[2];
	
	/**
	 * Folder for language-specific files; it stays "/" until setLanguage is called.
	 */
	private static String langPath = "/";
	public static String language = "";
	public static StringTable[] menus = new StringTable[1];
	
	/**
	 * Frame widths of sprite ids 8 to 11, kept at indexes 0 to 3 and cast to byte.
	 */
	public static byte[] tileWidths = new byte[4];
	
	/**
	 * Returns the image or null: any Throwable from createImage, such as a missing file or an
	 * out-of-memory error, is printed and swallowed, so callers must check for null.
	 */
	private static Image loadImage(String path) {
		Image image = null;
		
		try {
			System.out.println(path);
			image = Image.createImage(path);
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
		
		if(image == null)
			System.out.println("null!");
		
		return image;
	}
	
	/**
	 * Cuts the sheet into a grid of equal frames by integer division. For example, a 220 by 20
	 * image with 22 columns and 1 row gives 10 by 20 frames, and any leftover pixels are dropped.
	 * A null image throws inside the try and yields a null sprite.
	 */
	private static Sprite createSprite(Image image, int nCol, int nRow) {
		Sprite sprite = null;
		
		try {
			int width = image.getWidth() / nCol;
			int height = image.getHeight() / nRow;
			
			sprite = new Sprite(image, width, height);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return sprite;
	}
	
	/**
	 * An id with no case leaves path null, and the null check short-circuits before the array is
	 * indexed, so such ids are skipped rather than throwing.
	 */
	public static void loadImages(int[] load) {
		for(int i=0; i<load.length; i++) {
			int imageToLoad = load[i];
			String path = null;
			
			switch(imageToLoad) {
				case 0:
					path = basePath + "rot.png";
					break;
				case 1:
					path = basePath + "I.png";
					break;
				case 2:
					path = basePath + "had_menu_01.png";
					break;
				case 3:
					path = basePath + "nadpis_menu_01.png";
					break;
				case 4:
					path = basePath + "tiles_01.png";
					break;
				case 5:
					path = basePath + "tlacidlo_01.png";
					break;
				case 6:
					path = basePath + "tlacidlo_02.png";
					break;
				case 7:
					path = basePath + "had.png";
					break;
				case 8:
					path = basePath + "minca.png";
					break;
				case 9:
					// Reads GameScreen's size at load time, so the screen size must be set first;
					// large screens reuse the same file as id 8.
					if(GameScreen.screenWidth>=320 && GameScreen.screenHeight>=400)
						path = basePath + "minca.png";
					else
						path = basePath + "minca2.png";
					break;
				case 10:
					path = basePath + "fajka.png";
					break;
                case 11:
                    path = basePath + "JohnSample.png";
                    break;
			}
			
			// Loads only into an empty slot, so a repeated or duplicate id costs nothing after its
			// first successful load.
			if((path != null) && (images[imageToLoad] == null))
				images[imageToLoad] = loadImage(path);
		}
	}
	
	/**
	 * Uses the same dispatch as loadImages, but each case also sets the grid. index stays -1
	 * except for ids 8 to 11, which map to tileWidths slots 0 to 3.
	 */
	public static void loadSprites(int[] load) {
		for(int i=0; i<load.length; i++) {
			int spriteToLoad = load[i];
			String path = null;
			int nCol = 1;
			int nRow = 1;
			int index = -1;
			
			switch(spriteToLoad) {
				case 0:
					path = basePath + "vlajky_01.png";
					nCol = 6;
					nRow = 1;
					break;
				case 1:
					path = basePath + "ikony_01.png";
					nCol = 22;
					nRow = 1;
					break;
				// Same sheet and grid as id 1, yet it is loaded and stored as a separate sprite
				// with its own image.
				case 2:
					path = basePath + "ikony_01.png";
					nCol = 22;
					nRow = 1;
					break;
				case 3:
					path = basePath + "dialogove_01.png";
					nCol = 3;
					nRow = 3;
					break;
				case 4:
					path = basePath + "dialogove_02.png";
					nCol = 3;
					nRow = 3;
					break;
				case 5:
					path = basePath + "sipky_01.png";
					nCol = 2;
					nRow = 1;
					break;
				case 6:
					path = basePath + "tlacidlo_01.png";
					nCol = 3;
					nRow = 3;
					break;
				case 7:
					path = basePath + "tlacidlo_02.png";
					nCol = 3;
					nRow = 3;
					break;
				case 8:
					path = basePath + "gulky_01.png";
					nCol = 9;
					nRow = 1;
					index = 0;
					break;
				case 9:
					path = basePath + "gulky_02.png";
					nCol = 9;
					nRow = 1;
					index = 1;
					break;
				case 10:
					path = basePath + "gulky_03.png";
					nCol = 9;
					nRow = 1;
					index = 2;
					break;
				case 11:
					path = basePath + "gulky_04.png";
					nCol = 9;
					nRow = 1;
					index = 3;
					break;
			}
			
			if((path != null) && (sprites[spriteToLoad] == null)) {
				// Sprite.getWidth returns the frame width, so a sheet 90 pixels wide with 9
				// columns records 10.
				sprites[spriteToLoad] = createSprite(loadImage(path), nCol, nRow);
				if(index != -1)
					tileWidths[index] = (byte)sprites[spriteToLoad].getWidth();
			}
		}
	}
	
	/**
	 * Indexes fonts before the switch, so every id must be 0 or 1; unlike the other loaders, an
	 * out-of-range id throws here instead of being skipped.
	 */
	public static void loadFonts(int[] load) {
		for(int i=0; i<load.length; i++) {
			int fontToLoad = load[i];
			
			if(fonts[fontToLoad] != null)
				continue;
			
			switch(fontToLoad) {
				case 0:
					// The image variable declared here is in scope for the whole switch block,
					// which is why case 1 assigns it without declaring it.
					Image image = loadImage(basePath + "font.png");
					if(image != null) {
						char[] chars = null;
						short[] advances = null;
						int letterSpacing = 0;
						
						// glyph set and widths depend on the font image height
						switch(image.getHeight()) {
							case 9:
								chars = new char[] { 'A', '\u00c6', 'B', 'C', 'D', '\u00d0', 'E', 'F', 'G', 'H', 'I',
										'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
										'X', 'Y', 'Z', '\u00c1', '\u00c0', '\u00c4', '\u00c5', '\u00c2',
										'\u00c3', '\u00c7', '\u010c', '\u010e', '\u00c9', '\u00c8', '\u00cb',
										'\u00ca', '\u00cd', '\u00cc', '\u00cf', '\u00ce', '\u013d', '\u0147',
										'\u00d1', '\u00d3', '\u00d2', '\u00d6', '\u00d4', '\u00d5', '\u00da',
										'\u00d9', '\u00dc', '\u00db', '\u016e', '\u00dd', '\u0154', '\u0158',
										'\u015a', '\u0160', '\u0164', '\u017d', '\u00df', 'a', '\u00e6', 'b',
										'c', 'd', '\u00f0', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
										'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '\u00e1',
										'\u00e0', '\u00e4', '\u00e5', '\u00e2', '\u00e3', '\u00e7', '\u010d',
										'\u010f', '\u00e9', '\u00e8', '\u00eb', '\u00ea', '\u00ed', '\u00ec',
										'\u00ef', '\u00ee', '\u013e', '\u0148', '\u00f1', '\u00f3', '\u00f2',
										'\u00f6', '\u00f4', '\u00f5', '\u00fa', '\u00f9', '\u00fc', '\u00fb',
										'\u016f', '\u00fd', '\u0155', '\u0159', '\u015b', '\u0161', '\u0165',
										'\u017e', '\u00df', '&', '@', '\\', '%', '+', '=', '\u00f7', '-', '.',
										',', ':', '\'', '\u201c', '!', '?', '\u0161', '\u00bf', '_', '0', '1',
										'2', '3', '4', '5', '6', '7', '8', '9', '|', '\u00a9', '(', ')', '/',
										';', '$', '*', '#', ' ' };
								letterSpacing = 1;
								advances = new short[] { 5, 6, 4, 4, 4, 5, 4, 3, 4, 4, 1, 3, 5, 4, 5, 4, 4, 4, 4, 4, 4,
										5, 4, 5, 7, 5, 5, 4, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, 4, 4, 1, 1, 3, 3,
										4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 4, 3, 5, 3,
										3, 3, 3, 3, 3, 3, 3, 1, 2, 4, 1, 5, 3, 3, 3, 3, 2, 3, 3, 3, 4, 5, 4, 4,
										4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 3, 3, 3, 3, 3, 3, 3, 3,
										3, 3, 3, 3, 3, 3, 3, 4, 2, 2, 3, 3, 4, 4, 4, 4, 5, 2, 6, 5, 4, 5, 2, 1,
										1, 1, 1, 3, 1, 3, 1, 3, 4, 3, 2, 3, 3, 4, 3, 3, 3, 3, 3, 1, 6, 2, 2, 2,
										1, 3, 5, 5, 2 };
							break;
							case 13:
								chars = new char[] { 'A', '\u00c6', 'B', 'C', 'D', '\u00d0', 'E', 'F', 'G', 'H', 'I',
										'J', 'K', 'L', 'M', 'N', 'O', '\u00d8', 'P', 'Q', 'R', 'S', 'T', 'U',
										'V', 'W', 'X', 'Y', 'Z', '\u00c1', '\u00c0', '\u00c4', '\u00c5',
										'\u00c2', '\u00c3', '\u00c7', '\u010c', '\u010e', '\u00c9', '\u00c8',
										'\u00cb', '\u00ca', '\u011a', '\u00cd', '\u00cc', '\u00cf', '\u00ce',
										'\u0130', '\u013d', '\u0147', '\u00d1', '\u00d3', '\u00d2', '\u00d6',
										'\u00d4', '\u00d5', '\u00da', '\u00d9', '\u00dc', '\u00db', '\u016e',
										'\u0154', '\u0158', '\u015a', '\u0160', '\u0164', '\u017d', '\u010c',
										'\u011e', '\u015e', '\u00dd', '\u00df', '$', '\u00a3', '\u00a5', '#',
										'&', '*', '@', '\\', '\\', '\u20ac', '\u00a9', '\u00ae', '\u2122', '[',
										'(', '{', '}', ')', ']', '|', '%', '\u00b0', '<', '>', '+', '=',
										'\u00f7', '~', '^', '\u2019', '.', ',', ':', ';', '/', '/', '\'', '"',
										'!', '?', '\u0161', '\u00bf', '_', '-', '1', '2', '3', '4', '5', '6',
										'7', '8', '9', '0', ' ' };
								letterSpacing = 1;
								advances = new short[] { 5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5,
										5, 6, 5, 5, 7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2,
										3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5,
										5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2, 1, 7,
										3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4,
										5, 5, 6, 5, 5, 5, 5, 5, 5, 4 };
								break;
							case 22:
								chars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
										'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
										'\u00c1', '\u00c0', '\u00c4', '\u00c2', '\u00c3', '\u00c7', '\u010c',
										'\u00ca', '\u00c9', '\u00c8', '\u00cb', '\u00cd', '\u00cc', '\u00cf',
										'\u00ce', '\u013d', '\u00d1', '\u0147', '\u00d3', '\u00d2', '\u00d6',
										'\u00d4', '\u00d5', '\u00da', '\u00d9', '\u00dc', '\u00db', '\u0160',
										'\u015a', '\u0164', '\u00dd', '\u017d', '$', '\u00a3', '\u00a5', '#',
										'*', '@', '\\', '\u20ac', '\u00ae', '\u00a9', '\u2122', '[', '(', '{',
										'}', ')', ']', '|', '%', '\u00b0', '<', '>', '+', '-', '=', ';', ',',
										'.', ':', '"', '\'', '!', '?', '\u2014', '\u00f7', '0', '1', '2', '3',
										'4', '5', '6', '7', '8', '9', '\u00df', 'D', '\u0161', '\u00bf', '/',
										' ' };
								advances = new short[] { 11, 9, 10, 11, 8, 8, 11, 10, 5, 5, 11, 7, 14, 11, 12, 8, 14,
										10, 8, 10, 11, 11, 16, 10, 10, 12, 11, 11, 11, 11, 11, 10, 10, 11, 8, 8,
										8, 5, 5, 7, 7, 8, 11, 12, 11, 11, 12, 11, 12, 10, 11, 11, 10, 9, 8, 10,
										10, 10, 8, 10, 10, 10, 8, 14, 9, 10, 10, 12, 13, 6, 6, 8, 7, 6, 5, 4,
										13, 6, 8, 8, 9, 6, 9, 5, 5, 5, 4, 6, 3, 4, 7, 17, 9, 9, 7, 9, 9, 9, 9,
										9, 9, 8, 10, 9, 12, 5, 7, 9, 9 };
								letterSpacing = 0;
							break;
							case 32:
								chars = new char[] { 'A', '\u00c6', 'B', 'C', 'D', '\u00d0', 'E', 'F', 'G', 'H', 'I',
										'J', 'K', 'L', 'M', 'N', 'O', '\u00d8', 'P', 'Q', 'R', 'S', 'T', 'U',
										'V', 'W', 'X', 'Y', 'Z', '\u00c1', '\u00c0', '\u00c4', '\u00c5',
										'\u00c2', '\u00c3', '\u00c7', '\u010c', '\u010e', '\u00c9', '\u00c8',
										'\u00cb', '\u00ca', '\u011a', '\u00cd', '\u00cc', '\u00cf', '\u00ce',
										'\u0130', '\u013d', '\u0147', '\u00d1', '\u00d3', '\u00d2', '\u00d6',
										'\u00d4', '\u00d5', '\u00da', '\u00d9', '\u00dc', '\u00db', '\u016e',
										'\u0154', '\u0158', '\u015a', '\u0160', '\u0164', '\u017d', '\u010c',
										'\u011e', '\u015e', '\u00dd', '\u00df', '$', '\u00a3', '\u00a5', '#',
										'&', '*', '@', '\\', '\\', '\u20ac', '\u00a9', '\u00ae', '\u2122', '[',
										'(', '{', '}', ')', ']', '|', '%', '\u00b0', '<', '>', '+', '=',
										'\u00f7', '~', '^', '\u2019', '.', ',', ':', ';', '/', '/', '\'', '"',
										'!', '?', '\u0161', '\u00bf', '_', '-', '1', '2', '3', '4', '5', '6',
										'7', '8', '9', '0', ' ' };
								advances = new short[] { 17, 23, 13, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16,
										18, 18, 13, 18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16,
										17, 15, 15, 17, 12, 13, 12, 12, 12, 7, 7, 9, 9, 5, 11, 15, 17, 18, 18,
										19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15, 17, 13, 16,
										14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6,
										4, 22, 8, 14, 14, 15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5,
										10, 4, 10, 15, 7, 8, 13, 13, 15, 13, 14, 13, 14, 13, 14, 13 };
								letterSpacing=2;
								break;
						}
						
						// Every character table here ends with a space, so the space's advance is
						// also passed on its own as the last argument.
						fonts[fontToLoad] = new BitmapFont(image, chars, advances, letterSpacing, advances[advances.length - 1]);
					}
					break;
				case 1:
					image = loadImage(basePath + "cisla.png");
					if(image != null) {
						// Ten digits, '#' and a space; only the advances and the letter spacing
						// change with the image height.
						char[] chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '#', ' ' };
						// This zero-filled default is kept, together with spacing 0, when the
						// image height matches none of the cases below.
						short[] advances = new short[chars.length];
						int letterSpacing = 0;
						
						switch(image.getHeight()) {
							case 10:
								letterSpacing = 1;
								advances = new short[] { 7, 4, 7, 7, 8, 6, 8, 6, 7, 7, 8, 7 };
								break;
							case 14:
								letterSpacing = 1;
								advances = new short[] { 10, 6, 10, 10, 10, 10, 10, 10, 10, 10, 11, 10 };
								break;
							case 18:
								letterSpacing = 2;
								advances = new short[] { 13, 8, 12, 12, 13, 12, 13, 13, 12, 13, 14, 13 };
								break;
							case 27:
								letterSpacing = 4;
								advances = new short[] { 19, 11, 19, 19, 20, 18, 19, 18, 19, 18, 21, 19 };
								break;
						}
						
						fonts[fontToLoad] = new BitmapFont(image, chars, advances, letterSpacing, advances[advances.length - 1]);
					}
					break;
			}
		}
	}
	
	/**
	 * Example: setLanguage("sk") sets langPath to "/lang/sk/", so loadMenus then reads
	 * "/lang/sk/m.csr".
	 */
	public static void setLanguage(String lang) {
		language = lang;
		langPath = "/lang/" + lang + "/";
	}
	
	public static void loadMenus() {
		// Builds a new table on every call, with no caching; before setLanguage has run, the path
		// is "/m.csr".
		menus[0] = new StringTable(AppStart.instance, langPath + "m.csr");
	}
}
