/*
 * Splits text into lines that fit a pixel width in a BitmapFont, breaking first at '\n' and then
 * at spaces. It also holds static helpers for fixed-size int slot arrays in which -9999999 marks
 * an empty slot, which InputState and ParticleSystem use.
 */
package unnamed;

import java.util.Vector;

public final class TextWrapper {

   private Vector lines;
   private BitmapFont font;

   public TextWrapper() {
   }

   /**
    * Marks every slot empty.
    */
   public static void clearSlots(int[] slots) {
      for (int i = 0; i < slots.length; ++i) {
         slots[i] = -9999999;
      }
   }

   public static boolean containsValue(int[] slots, int value) {
      for (int i = 0; i < slots.length; ++i) {
         if (slots[i] == value) {
            return true;
         }
      }
      return false;
   }

   public static void addUnique(int[] slots, int value) {
      if (!containsValue(slots, value)) {
         addToFreeSlot(slots, value);
      }
   }

   /**
    * Writes into the first empty slot; when no slot is empty, the value is dropped.
    */
   public static void addToFreeSlot(int[] slots, int value) {
      for (int i = 0; i < slots.length; ++i) {
         if (slots[i] == -9999999) {
            slots[i] = value;
            return;
         }
      }
   }

   public TextWrapper(BitmapFont font) {
      this.font = font;
   }

   /**
    * Greedy word wrap: each space-separated token is added to the candidate line, and when the
    * candidate grows wider than pixelWidth, the last line that fit is emitted and the token starts
    * the next one. A token wider than pixelWidth still gets a line of its own. Example: with
    * advance 3, spacing 1, spaceWidth 4 and width 20, 'aa bb' measures 20 and fits, while 'aa bb
    * cc' measures 32, giving 'aa bb' and 'cc'.
    */
   private void wrapLine(Vector strings, String line, int pixelWidth) {
      String currentLine;
      String candidateLine;
      int currentWidth;

      currentLine = "";
      candidateLine = "";
      currentWidth = 0;

      Tokenizer tokenizer = new Tokenizer(line, " ");
      while (tokenizer.hasMoreTokens()) {
         String addedToken = tokenizer.nextToken();
         // == compares references; it is true only while candidateLine is still the literal
         // assigned above, so the first token gets no leading space.
         candidateLine = (new StringBuffer(String
               .valueOf(candidateLine))).append(candidateLine == "" ? "" : " ")
               .append(addedToken).toString();

         // Without a font the width stays 0, so nothing wraps.
         if (this.font != null) {
            currentWidth = this.font.stringWidth(candidateLine.toCharArray());
         }

         if (currentWidth <= pixelWidth) {
            currentLine = new String(candidateLine);
         } else {
            // If the very first token overflows, currentLine is still empty, and an empty line is
            // emitted before it.
            strings.addElement(new String(currentLine));

            candidateLine = addedToken;
            currentLine = addedToken;
         }
      }

      strings.addElement(new String(currentLine));
   }

   /**
    * Each '\n' starts a new paragraph, so consecutive newlines give blank lines; the result
    * replaces any earlier lines.
    */
   public final void setText(String text, int pixelWidth) {
      Vector paragraphs;
      int count;
      int index;

      paragraphs = new Vector();

      Tokenizer tokenizer = new Tokenizer(text, "\n");
         while (tokenizer.hasMoreTokens()) {
             paragraphs.addElement(tokenizer
               .nextToken());
         }

         this.lines = new Vector();
         for (count = paragraphs.size(), index = 0; index < count; ++index) {
         wrapLine(this.lines, (String) paragraphs.elementAt(index),
               pixelWidth);
         }
   }

   /**
    * Needs setText to have run first; returns 0 without a font.
    */
   public final int getTotalHeight() {
      int lineHeight;
      lineHeight = 0;
      if (this.font != null) {
         lineHeight = this.font.getLineHeight();
      }
      return this.lines.size() * lineHeight;
   }

   public final String getLine(int index) {
      return this.lines.elementAt(index).toString();
   }
}
