/*
 * Draws text from a single glyph-atlas image and tiles nine-frame sprite borders. The constructor
 * walks the glyph list once to give each glyph a cell in the atlas, with '\n' entries starting a
 * new row. drawString and stringWidth then find glyphs by linear search and step along by each
 * glyph's advance. drawChar shows one glyph by narrowing the clip to its cell and drawing the
 * whole atlas shifted, so drawString saves the caller's clip first and restores it at the end.
 * drawSpriteBorder is a static helper that works the same way with clips, tiling edges and centre
 * from sprite frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont {

   private Image image;
   /**
    * Pixel width of each glyph, indexed like chars (the glyph list with row breaks removed); it is
    * also the width of the glyph's cell in the atlas.
    */
   private short[] advances;
   /**
    * Left edge of each glyph's cell in the atlas image, filled by the constructor; offsetsY holds
    * the matching top edge.
    */
   private short[] offsetsX;
   private short[] offsetsY;
   private char[] chars;
   private int lineHeight;
   /**
    * Pixels advanced for any character not in chars, the space included; no spacing is added after
    * it.
    */
   private int spaceWidth;
   /**
    * Extra pixels added after each known glyph.
    */
   private int spacing;

   /**
    * The chars array may hold '\n' entries that mark a new atlas row, and advances must have one
    * entry per non-newline character, in order. Example: chars 'A','B','\n','C' with advances
    * {5,6,7} and an atlas 20 pixels high give two rows, lineHeight 10, and cells A at (0,0), B at
    * (5,0), C at (0,10).
    */
   public BitmapFont(Image image, char[] chars, short[] advances,
         int spacing, int spaceWidth) {
      this.image = image;
      this.advances = advances;
      this.spaceWidth = spaceWidth;
      this.spacing = spacing;

      int lineCount = 1;
      for (int i = 0; i < chars.length; ++i) {
         if (chars[i] == '\n') {
            ++lineCount;
         }
      }

      // Rows share the image height evenly; integer division drops any leftover pixels.
      this.lineHeight = image.getHeight() / lineCount;
      // One slot per glyph, since each newline only starts a row and gets no slot.
      this.chars = new char[chars.length - (lineCount - 1)];
      this.offsetsX = new short[this.chars.length];
      this.offsetsY = new short[this.chars.length];

      int charIndex = 0;
      int currentX = 0;
      int currentY = 0;
      for (int i = 0; i < chars.length; ++i) {
         if (chars[i] != '\n') {
            this.chars[charIndex] = chars[i];
            this.offsetsX[charIndex] = (short) currentX;
            this.offsetsY[charIndex] = (short) currentY;
            // advances is read with charIndex, not i, because it has no entries for newlines.
            currentX += advances[charIndex];
            ++charIndex;
         } else {
            currentX = 0;
            currentY += this.lineHeight;
         }
      }
   }

   public final int getSpaceWidth() {
      return this.spaceWidth;
   }

   /**
    * Only the TOP/BOTTOM/VCENTER and LEFT/HCENTER/RIGHT bits of anchor are read; with none of
    * LEFT, HCENTER or RIGHT set, nothing is drawn. The graphics clip is changed per glyph and put
    * back at the end.
    */
   public final void drawString(Graphics g, char[] text, int x, int y,
         int anchor) {
      int textLen;
      int textIndex;
      int charIndex;

      textLen = text.length;
      // Saved before any glyph narrows the clip; every glyph is clipped against this rectangle,
      // and it is restored after the loop.
      Rect clip = new Rect(g.getClipX(), g.getClipY(), g
         .getClipWidth(), g.getClipHeight());

      // With neither BOTTOM nor VCENTER set, y is taken as the top edge.
      if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
         y -= this.lineHeight;
      } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
         y -= this.lineHeight / 2;
      }

      if (((anchor & Graphics.LEFT) == Graphics.LEFT) || ((anchor & Graphics.HCENTER) == Graphics.HCENTER)) {
         if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            // stringWidth includes the spacing after the last glyph, and this half-width covers it
            // too. Example: width 13 drawn at x 50 starts at 44 (13 / 2 = 6).
            x -= stringWidth(text) / 2;
         }

         for (textIndex = 0; textIndex < textLen; ++textIndex) {
            charIndex = indexOfChar(text[textIndex]);
            if (charIndex == -1) {
               x += this.spaceWidth;
            } else {
               drawChar(g, clip, x, y, charIndex);
               x += this.advances[charIndex] + this.spacing;
            }
         }
      } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
         // Right-anchored text is laid out from its last character backwards: x starts as the
         // right edge and each glyph is placed to its left.
         for (textIndex = textLen - 1; textIndex >= 0; --textIndex) {
            charIndex = indexOfChar(text[textIndex]);
            if (charIndex == -1) {
               x -= this.spaceWidth;
            } else {
               int charX = x - this.advances[charIndex];
               drawChar(g, clip, charX, y, charIndex);
               // Example: x 100, advance 6 and spacing 1 draw the glyph at 94 and leave x at 93
               // for the character before it.
               x = charX - this.spacing;
            }
         }
      }

      // Restores the caller's clip, which the last drawChar call left set to one glyph.
      g.setClip(clip.x, clip.y, clip.width, clip.height);
   }

   /**
    * Shows one glyph's atlas cell at (x, y), limited to the part inside clip. It does this by
    * setting the graphics clip and drawing the whole atlas so the glyph's cell lands on (x, y).
    */
   private void drawChar(Graphics g, Rect clip, int x, int y, int charIndex) {
      // Glyphs wholly outside clip are skipped without touching the graphics clip.
      if ((x + this.advances[charIndex] <= clip.x)
            || (x >= clip.x + clip.width)
            || (y + this.lineHeight <= clip.y)
            || (y >= clip.y + clip.height)) {
         return;
      }

      // Starts as the glyph cell and is trimmed on each side to the clip. Example: cell (8,0,6,10)
      // with a clip starting at x 10 becomes (10,0,4,10).
      Rect intersection = new Rect(x, y,
            this.advances[charIndex], this.lineHeight);

      if (x < clip.x) {
         intersection.x = clip.x;
         intersection.width = this.advances[charIndex] - (clip.x - x);
      }

      if (y < clip.y) {
         intersection.y = clip.y;
         intersection.height = this.lineHeight - (clip.y - y);
      }

      if (intersection.x + intersection.width > clip.x + clip.width) {
         intersection.width -= (intersection.x + intersection.width)
               - (clip.x + clip.width);
      }

      if (intersection.y + intersection.height > clip.y + clip.height) {
         intersection.height -= (intersection.y + intersection.height)
               - (clip.y + clip.height);
      }

      g.setClip(intersection.x, intersection.y, intersection.width,
            intersection.height);
      // Shifting the atlas by the cell's offsets puts the cell's top-left on (x, y); the clip
      // hides the rest of the image.
      g.drawImage(this.image, x - this.offsetsX[charIndex], y
            - this.offsetsY[charIndex], Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Linear search through chars; -1 means the character has no glyph, and callers then advance by
    * spaceWidth instead.
    */
   private int indexOfChar(char value) {
      for (int i = 0; i < this.chars.length; ++i) {
         if (this.chars[i] == value) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Sums advance plus spacing for each known glyph and spaceWidth for every other character,
    * trailing spacing included. Example: 'A B' with A and B advancing 5 and 6, spacing 1 and
    * spaceWidth 4 gives 6 + 4 + 7 = 17.
    */
   public final int stringWidth(char[] text) {
      int totalWidth = 0;

      for (int i = text.length - 1; i >= 0; --i) {
         int charIndex;

         charIndex = indexOfChar(text[i]);
         if (charIndex == -1) {
            totalWidth += this.spaceWidth;
         } else {
            totalWidth += this.advances[charIndex] + this.spacing;
         }
      }

      return totalWidth;
   }

   public final int getLineHeight() {
      return this.lineHeight;
   }

   public BitmapFont() {
   }

   /**
    * Fills bounds with a nine-part frame from the sprite. Frames 0, 2, 6 and 8 go in the corners,
    * 1 and 7 along the top and bottom, 3 and 5 down the left and right, and 4 in the centre. Edge
    * and centre tiles repeat every sprite width or height and are clipped so partial tiles stop at
    * the corners, and the caller's clip is back in place on return.
    */
   public static void drawSpriteBorder(Graphics g, Sprite sprite, Rect bounds) {
      int spriteWidth;
      int spriteHeight;
      Rect originalClip;

      spriteWidth = sprite.getWidth();
      spriteHeight = sprite.getHeight();

      // Inner edges of the corner tiles. Example: bounds (0,0,50,40) and a 10×10 sprite give left
      // 10, right 40, top 10 and bottom 30, so edge tiles go at x 10, 20, 30 and y 10, 20.
      int left = bounds.x + spriteWidth;
      int top = bounds.y + spriteHeight;
      int right = bounds.getRight() - spriteWidth;
      int bottom = bounds.getBottom() - spriteHeight;

      originalClip = new Rect(g.getClipX(), g.getClipY(), g
         .getClipWidth(), g.getClipHeight());
      // A column between the left and right corners spanning the full height, so one clip covers
      // both the top and the bottom edge tiles.
      Rect topChunk = new Rect(left, bounds.y, bounds.width
         - (spriteWidth << 1), bounds.height);
      topChunk = originalClip.intersection(topChunk);
      if (topChunk == null) {
         // none of it shows: an empty clip, and the corners still follow
         topChunk = new Rect();
      }

      g.setClip(topChunk.x, topChunk.y, topChunk.width,
            topChunk.height);
      // The last tile may reach past right; the clip cuts it off before the right corner.
      for (int x = left; x < right; x += spriteWidth) {
         sprite.setFrame(1);
         sprite.setPosition(x, bounds.y);
         sprite.paint(g);

         sprite.setFrame(7);
         sprite.setPosition(x, bottom);
         sprite.paint(g);
      }

      // A band between the top and bottom corners spanning the full width, for the left and right
      // edge tiles.
      Rect sideChunk = new Rect();
      sideChunk.x = bounds.x;
      sideChunk.y = top;
      sideChunk.width = bounds.width;
      sideChunk.height = bounds.height - (spriteHeight << 1);
      sideChunk = originalClip.intersection(sideChunk);
      if (sideChunk == null) {
         // none of it shows: an empty clip, and the corners still follow
         sideChunk = new Rect();
      }

      g.setClip(sideChunk.x, sideChunk.y, sideChunk.width,
            sideChunk.height);
      for (int y = top; y < bottom; y += spriteHeight) {
         sprite.setFrame(3);
         sprite.setPosition(bounds.x, y);
         sprite.paint(g);

         sprite.setFrame(5);
         sprite.setPosition(right, y);
         sprite.paint(g);
      }

      // Corners are drawn under the caller's clip alone, since they sit at fixed spots inside
      // bounds.
      g.setClip(originalClip.x, originalClip.y, originalClip.width,
            originalClip.height);
      sprite.setFrame(0);
      sprite.setPosition(bounds.x, bounds.y);
      sprite.paint(g);

      sprite.setFrame(2);
      sprite.setPosition(bounds.getRight() - spriteWidth,
            bounds.y);
      sprite.paint(g);

      sprite.setFrame(6);
      sprite.setPosition(bounds.x, bounds.getBottom()
            - spriteHeight);
      sprite.paint(g);

      sprite.setFrame(8);
      sprite.setPosition(bounds.getRight() - spriteWidth, bounds
         .getBottom() - spriteHeight);
      sprite.paint(g);

      Rect centerChunk = new Rect();
      centerChunk.x = bounds.x + spriteWidth;
      centerChunk.y = bounds.y + spriteHeight;
      centerChunk.width = bounds.width - (spriteWidth << 1);
      centerChunk.height = bounds.height - (spriteHeight << 1);
      centerChunk = originalClip.intersection(centerChunk);
      if (centerChunk == null) {
         return;
      }

      g.setClip(centerChunk.x, centerChunk.y, centerChunk.width,
            centerChunk.height);
      // Centre tiles are laid down in columns, with innerY reset to the top after each column.
      int innerX = bounds.x + spriteWidth;
      int innerY = bounds.y + spriteHeight;
      while (innerX < right) {
         while (innerY < bottom) {
            sprite.setFrame(4);
            sprite.setPosition(innerX, innerY);
            sprite.paint(g);

            innerY += spriteHeight;
         }

         innerX += spriteWidth;
         innerY = bounds.y + spriteHeight;
      }

      g.setClip(originalClip.x, originalClip.y, originalClip.width,
            originalClip.height);
   }
}
