/*
 * Runs a snake game as five screens (language choice, main menu, level choice, play and result),
 * switched through setState, which also picks the song and calls layout. layout fills the shared
 * GameTables.rects list with each screen's tap targets. render, hitRect, browse and the key and
 * pointer handlers all index into that same list, so it must be rebuilt whenever the state or the
 * screen size changes. During play, update passes the elapsed milliseconds to play, which moves
 * the head along angle, pulls each body segment after the one ahead and checks the edge, the body,
 * the balls and the coin. Ending a play records the best score, unlocks levels and saves progress
 * before the result dialog opens.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AppStart;
import sk.minotra.GameAssets;
import sk.minotra.GameProgress;
import sk.minotra.GameScreen;
import sk.minotra.GameTables;

public final class GameLayer {

   /**
    * Screen states, also used as indexes into SONGS, so their order must match it.
    */
   private static final int LANGUAGE = 0;
   private static final int MENU = 1;
   private static final int LEVELS = 2;
   private static final int PLAY = 3;
   private static final int RESULT = 4;

   // the song of each screen, an index into GameConfig.songPaths
   private static final int[] SONGS = { 0, 0, 0, 1, 2 };

   /**
    * START_SEGMENTS is the length of a new play and PREVIEW_SEGMENTS the length of the
    * level-screen preview. MAX_SEGMENTS sizes the coordinate arrays, so growth stops there.
    */
   private static final int START_SEGMENTS = 5;
   private static final int PREVIEW_SEGMENTS = 12;
   private static final int MAX_SEGMENTS = 400;
   // segments behind the head that it can't bite
   private static final int SAFE_SEGMENTS = 4;
   private static final int BALLS = 8;
   // radians a second
   private static final double TURN_SPEED = 3.0;

   private GameScreen screen;
   private int state;
   /**
    * An index into GameTables.rects on most screens, a level index on the level screen, and -1
    * right after the result dialog opens.
    */
   private int selected;
   private boolean hidden;
   /**
    * Set by onShow so that the first update after being hidden counts no time.
    */
   private boolean skipElapsed;
   /**
    * Milliseconds of shown time, summed in update; only the animated head frame reads it.
    */
   private long clock;

   // the snake, in thousandths of a pixel, the head first
   private int[] snakeX = new int[MAX_SEGMENTS];
   private int[] snakeY = new int[MAX_SEGMENTS];
   private int length;
   /**
    * Radians, with 0 heading along +x. Screen y grows downward, so a rising angle turns the head
    * clockwise, and a point straight above the head gives -PI/2.
    */
   private double angle;
   /**
    * Where a pointer press aims the head; steering stays true until a turn key takes over.
    */
   private double targetAngle;
   private boolean steering;
   private int points;

   /**
    * Balls are kept in whole pixels, unlike the snake. ballSize picks the sprite (7 + size) and
    * the tileWidths entry (size - 1) used for hits, and it is also the number of points and
    * segments a ball is worth.
    */
   private int[] ballX = new int[BALLS];
   private int[] ballY = new int[BALLS];
   private int[] ballSize = new int[BALLS];
   private int[] ballFrame = new int[BALLS];
   private int coinX;
   private int coinY;

   private ParticleSystem particles = new ParticleSystem();
   private TextWrapper wrapper;
   private String resultText;

   public GameLayer(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Progress is loaded before the sound player is set from it. Assets are loaded before layout,
    * because layout measures sprites and the wrapper needs font 0.
    */
   public final void init() {
      GameProgress.loadGame();
      GameScreen.soundPlayer.setEnabled(GameProgress.soundEnabled);

      GameAssets.loadFonts(new int[] { 0, 1 });
      GameAssets.loadImages(new int[] { 2, 3, 4, 9, 10 });
      GameAssets.loadSprites(new int[] { 0, 3, 5, 6, 7, 8, 9, 10, 11 });
      this.particles.clear();
      this.wrapper = new TextWrapper(GameAssets.fonts[0]);

      this.state = LANGUAGE;
      layout();
      GameScreen.soundPlayer.play(SONGS[this.state]);
   }

   /**
    * Does nothing while hidden, so neither the clock nor the snake moves and no repaint is asked
    * for. elapsed is zeroed once after onShow, so the hidden time never arrives as one long step.
    */
   public final void update(long elapsed) {
      if (this.hidden) {
         return;
      }

      if (this.skipElapsed) {
         elapsed = 0;
         this.skipElapsed = false;
      }

      this.clock += elapsed;
      if (this.state == PLAY) {
         play((int) elapsed);
      }
      this.particles.update(0, -1);
      this.screen.repaint();
   }

   public final void render(Graphics g) {
      int width = GameScreen.screenWidth;
      int height = GameScreen.screenHeight;

      switch (this.state) {
      case LANGUAGE:
         Sprite flags = GameAssets.sprites[0];
         for (int i = 0; i < GameTables.count; ++i) {
            flags.setFrame(i);
            flags.setPosition(GameTables.rects[i].x, GameTables.rects[i].y);
            flags.paint(g);
         }

         // The outline starts 2 pixels out and is 3 wider, and drawRect spans width + 1 pixels, so
         // a one-pixel gap is left on each side. A flag at x 10 and 20 wide fills 10 to 29, and
         // the outline runs at 8 and 31.
         Rect flag = GameTables.rects[this.selected];
         g.setColor(0x00FFFFFF);
         g.drawRect(flag.x - 2, flag.y - 2, flag.width + 3, flag.height + 3);
         break;
      case MENU:
         g.drawImage(GameAssets.images[3], width / 2, 4, Graphics.TOP
               | Graphics.HCENTER);
         g.drawImage(GameAssets.images[2], width / 2, 6 + GameAssets.images[3]
               .getHeight(), Graphics.TOP | Graphics.HCENTER);

         for (int i = 0; i < GameTables.count; ++i) {
            Rect button = GameTables.rects[i];
            // The selected button gets border sprite 7 instead of 6. The sound button, index 2,
            // shows text 4 in place of its own text while sound is off.
            BitmapFont.drawSpriteBorder(g, GameAssets.sprites[i == this.selected ? 7 : 6], button);
            drawText(g, i == 2 && !GameProgress.soundEnabled ? 4 : i, button
                  .getCenterX(), button.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
         }
         break;
      case LEVELS:
         Sprite arrows = GameAssets.sprites[5];
         for (int i = 0; i < 2; ++i) {
            arrows.setFrame(i);
            arrows.setPosition(GameTables.rects[i].x, GameTables.rects[i].y);
            arrows.paint(g);
         }

         // The preview uses the colours of the level under the cursor, not the level in use.
         drawSnake(g, this.selected);
         GameAssets.fonts[1].drawString(g, String.valueOf(this.selected + 1)
               .toCharArray(), width / 2, height / 3, Graphics.BOTTOM | Graphics.HCENTER);
         // A locked level shows text 9 and the score it needs; an unlocked level that is the
         // current one gets image 10.
         if (!GameProgress.unlockedLevels[this.selected]) {
            drawText(g, 9, width / 2, height * 2 / 3, Graphics.TOP | Graphics.HCENTER);
            GameAssets.fonts[1].drawString(g, String.valueOf(GameTables.thresholds[this.selected])
                  .toCharArray(), width / 2, height * 2 / 3 + GameAssets.fonts[0].getLineHeight() + 2,
                  Graphics.TOP | Graphics.HCENTER);
         } else if (this.selected == GameScreen.getLevel()) {
            g.drawImage(GameAssets.images[10], width / 2, height * 2 / 3, Graphics.TOP | Graphics.HCENTER);
         }
         break;
      case PLAY:
         Image tile = GameAssets.images[4];
         for (int x = 0; x < width; x += tile.getWidth()) {
            for (int y = 0; y < height; y += tile.getHeight()) {
               g.drawImage(tile, x, y, Graphics.TOP | Graphics.LEFT);
            }
         }

         for (int i = 0; i < BALLS; ++i) {
            drawBall(g, 7 + this.ballSize[i], this.ballFrame[i], this.ballX[i], this.ballY[i]);
         }
         g.drawImage(GameAssets.images[9], this.coinX, this.coinY, Graphics.VCENTER | Graphics.HCENTER);
         drawSnake(g, GameScreen.getLevel());
         GameAssets.fonts[1].drawString(g, String.valueOf(this.points).toCharArray(),
               width - 2, 2, Graphics.TOP | Graphics.RIGHT);
         break;
      case RESULT:
         Rect dialog = GameTables.rects[0];
         BitmapFont.drawSpriteBorder(g, GameAssets.sprites[3], dialog);
         int lineHeight = GameAssets.fonts[0].getLineHeight();
         // The wrapper's height divided by the line height gives the line count. The lines start
         // two border-sprite heights below the top of the dialog.
         for (int i = 0; i < this.wrapper.getTotalHeight() / lineHeight; ++i) {
            GameAssets.fonts[0].drawString(g, this.wrapper.getLine(i).toCharArray(), width / 2,
                  dialog.y + 2 * GameAssets.sprites[3].getHeight() + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
         }
         break;
      }

      // Particles are drawn last, over every screen.
      this.particles.render(g);
   }

   public final void onHide() {
      this.hidden = true;
   }

   public final void onShow() {
      this.hidden = false;
      // The hidden time is dropped on the next update, and the screen's song is played again.
      this.skipElapsed = true;
      GameScreen.soundPlayer.play(SONGS[this.state]);
   }

   public final void onResize(int oldWidth, int oldHeight) {
      layout();
   }

   /**
    * The right soft key goes back: from the menu to the language screen, and from any other screen
    * except the language one to the menu, so leaving a play this way skips endPlay. The left soft
    * key and action 5 confirm.
    */
   public final void onKeyPress(int key) {
      if (key == Canvas.KEY_POUND) {
         GameScreen.setDebugVisible(!GameScreen.isDebugVisible());
      } else if (InputState.isRightSoftKey(key)) {
         if (this.state != LANGUAGE) {
            setState(this.state == MENU ? LANGUAGE : MENU);
         }
      } else if (InputState.isLeftSoftKey(key) || InputState.isActionActive(5)) {
         activate();
      } else if (this.state != PLAY) {
         // The menu is a column, so actions 1 and 2 (up and down in the tests) browse it; flags
         // and levels use 3 and 4.
         boolean vertical = this.state == MENU;
         if (InputState.isActionActive(vertical ? 1 : 3)) {
            browse(-1);
         } else if (InputState.isActionActive(vertical ? 2 : 4)) {
            browse(1);
         }
      }
   }

   /**
    * In play, any press or drag aims the head at the point, with the head's thousandths divided
    * down to pixels first. On the level screen a press chooses nothing, since selected there is a
    * level, not a rectangle. Elsewhere a press marks the rectangle under it, so that a release on
    * the same rectangle confirms.
    */
   public final void onPointerPressed(int x, int y) {
      int hit = hitRect(x, y);
      if (this.state == PLAY) {
         this.targetAngle = GameTables.atan2(y - this.snakeY[0] / 1000, x - this.snakeX[0] / 1000);
         this.steering = true;
      } else if (hit != -1 && this.state != LEVELS) {
         this.selected = hit;
      }
   }

   /**
    * On the level screen the arrows browse at once, hit 0 giving step -1 and hit 1 step +1, and
    * the middle area confirms. Elsewhere a release confirms only over the rectangle the press
    * selected, so sliding off cancels.
    */
   public final void onPointerReleased(int x, int y) {
      int hit = hitRect(x, y);
      if (this.state == LEVELS && hit != -1) {
         if (hit == 2) {
            activate();
         } else {
            browse(hit * 2 - 1);
         }
      } else if (hit != -1 && hit == this.selected) {
         activate();
      }
   }

   public final void onPointerDragged(int x, int y) {
      // a finger still down from the play picks nothing on the game over
      if (this.state != RESULT || this.selected != -1) {
         onPointerPressed(x, y);
      }
   }

   public static int getMaxPoints() {
      return GameProgress.score;
   }

   /**
    * Songs are compared before the state changes, so music restarts only when the new screen uses
    * another song. Language, menu and levels share one song.
    */
   private void setState(int state) {
      boolean newSong = SONGS[state] != SONGS[this.state];

      this.state = state;
      // on the game over, a finger still down from the play does not close the dialog
      this.selected = state == RESULT ? -1 : 0;
      // Layout runs after state and selected are set, because it builds the rectangles of the new
      // screen.
      layout();

      if (newSong) {
         GameScreen.soundPlayer.play(SONGS[state]);
      }
   }

   /**
    * Rebuilds GameTables.rects for the current state, starting from count 0. The play screen adds
    * none, so hitRect finds nothing there.
    */
   private void layout() {
      int width = GameScreen.screenWidth;
      int height = GameScreen.screenHeight;

      GameTables.count = 0;
      switch (this.state) {
      case LANGUAGE:
         Sprite flags = GameAssets.sprites[0];
         for (int i = 0; i < GameTables.languageCodes.length; ++i) {
            // Three columns centred at one, three and five sixths of the width; rows are two flag
            // heights apart, the first starting one and a half flag heights above the middle. With
            // width 240 and a 32-pixel flag, flag 4 is in column 1, row 1, at x 240 * 3 / 6 - 16 =
            // 104.
            addRect(width * (1 + 2 * (i % 3)) / 6 - flags.getWidth() / 2, height
                  / 2 - flags.getHeight() * 3 / 2 + i / 3 * flags.getHeight() * 2,
                  flags.getWidth(), flags.getHeight());
         }
         break;
      case LEVELS:
         Sprite arrows = GameAssets.sprites[5];
         int arrowY = height / 2 - arrows.getHeight() / 2;
         // Rectangles 0 and 1 are the left and right arrows, 4 pixels in from the edges. Rectangle
         // 2 fills the gap between them across the middle half of the height.
         addRect(4, arrowY, arrows.getWidth(), arrows.getHeight());
         addRect(width - 4 - arrows.getWidth(), arrowY, arrows.getWidth(), arrows.getHeight());
         addRect(8 + arrows.getWidth(), height / 4, width - 16 - 2 * arrows.getWidth(), height / 2);

         // The preview lies flat on the middle row with half a tile between segments and the head
         // to the right: segment 0 sits six half-tiles right of centre and segment 11 five
         // half-tiles left of it.
         this.length = PREVIEW_SEGMENTS;
         for (int i = 0; i < this.length; ++i) {
            this.snakeX[i] = (width / 2 + (PREVIEW_SEGMENTS / 2 - i) * GameAssets.tileWidths[1] / 2) * 1000;
            this.snakeY[i] = height / 2 * 1000;
         }
         break;
      case RESULT:
         int border = GameAssets.sprites[3].getWidth();
         // The text is wrapped first because its height decides the dialog's height. The dialog is
         // four fifths of the width and centred. With width 240 and a border of 4, it is 192 wide
         // at x 24 and wraps text to 176.
         this.wrapper.setText(this.resultText, width * 4 / 5 - 4 * border);
         int dialogHeight = this.wrapper.getTotalHeight() + 4 * border;
         addRect(width / 10, (height - dialogHeight) / 2, width * 4 / 5, dialogHeight);
         break;
      case MENU:
         // The buttons start 2 pixels below the second image, which render places 6 pixels plus
         // the first image's height from the top. The space down to an eighth above the bottom is
         // split into four slots, each with a centred button. Height 320 and top 100 give step 45,
         // and a 21-pixel button sits 12 pixels into its slot.
         int top = 8 + GameAssets.images[3].getHeight() + GameAssets.images[2].getHeight();
         int step = (height - height / 8 - top) / 4;
         int buttonHeight = GameAssets.fonts[0].getLineHeight() + 2 * GameAssets.sprites[6].getHeight();
         for (int i = 0; i < 4; ++i) {
            addRect(width / 6, top + i * step + (step - buttonHeight) / 2,
                  width * 2 / 3, buttonHeight);
         }
         break;
      }
   }

   private void addRect(int x, int y, int width, int height) {
      // count is the number of valid rectangles; entries past it are left over from earlier
      // screens.
      GameTables.rects[GameTables.count++] = new Rect(x, y, width, height);
   }

   /**
    * The point is tested as a 1-by-1 rectangle. Where rectangles overlap the lowest index wins,
    * and -1 means no hit.
    */
   private int hitRect(int x, int y) {
      Rect point = new Rect(x, y, 1, 1);
      for (int i = 0; i < GameTables.count; ++i) {
         if (GameTables.rects[i].intersects(point)) {
            return i;
         }
      }

      return -1;
   }

   private void browse(int step) {
      int items = this.state == LEVELS ? GameTables.LEVEL_COUNT : GameTables.count;
      // Adding items before the modulo keeps the result non-negative: selected 0, step -1 and 4
      // items give 3. The level screen wraps over all levels, not its three rectangles.
      this.selected = (this.selected + step + items) % items;
   }

   private void activate() {
      switch (this.state) {
      case LANGUAGE:
         // Menu strings are loaded for the chosen language before the menu is laid out and drawn
         // with them.
         GameAssets.setLanguage(GameTables.languageCodes[this.selected]);
         GameAssets.loadMenus();
         setState(MENU);
         break;
      case MENU:
         if (this.selected == 0) {
            startPlay();
         } else if (this.selected == 1) {
            setState(LEVELS);
            // Set after setState, which resets selected to 0, so the level screen opens on the
            // level in use.
            this.selected = GameScreen.getLevel();
         } else if (this.selected == 2) {
            // The new sound setting is saved at once.
            GameProgress.soundEnabled = !GameProgress.soundEnabled;
            GameScreen.soundPlayer.setEnabled(GameProgress.soundEnabled);
            GameScreen.soundPlayer.play(SONGS[this.state]);
            GameProgress.saveGame();
         } else if (this.selected == 3) {
            GameProgress.saveGame();
            AppStart.quit();
         }
         break;
      case LEVELS:
         // Confirm does nothing on a locked level; a chosen level is saved straight away.
         if (GameProgress.unlockedLevels[this.selected]) {
            GameScreen.setLevel((byte) this.selected);
            GameProgress.saveGame();
         }
         break;
      case RESULT:
         setState(MENU);
         break;
      }
   }

   private void startPlay() {
      int width = GameScreen.screenWidth;
      int height = GameScreen.screenHeight;

      // The snake starts in the centre heading right, with its segments half a tile apart to the
      // left of the head. Balls and the coin are placed before setState, so the first frame
      // already has them.
      this.points = 0;
      this.angle = 0;
      this.steering = false;
      this.length = START_SEGMENTS;
      for (int i = 0; i < this.length; ++i) {
         this.snakeX[i] = (width / 2 - i * GameAssets.tileWidths[1] / 2) * 1000;
         this.snakeY[i] = height / 2 * 1000;
      }

      for (int i = 0; i < BALLS; ++i) {
         placeBall(i);
      }
      placeCoin();
      setState(PLAY);
   }

   private void play(int elapsed) {
      int level = GameScreen.getLevel();
      // One turn step is TURN_SPEED scaled to the elapsed milliseconds: 20 ms gives 0.06 radians.
      double turn = TURN_SPEED * elapsed / 1000;

      // Holding a turn key overrides pointer steering and cancels it.
      if (InputState.isActionActive(3)) {
         this.angle -= turn;
         this.steering = false;
      } else if (InputState.isActionActive(4)) {
         this.angle += turn;
         this.steering = false;
      } else if (this.steering) {
         // The difference is brought into -PI..PI so the head turns the short way round, then
         // clamped to one step so it never overshoots. Angle 3.0 and target -3.0 differ by -6.0,
         // which becomes about 0.28, a turn through PI.
         double difference = this.targetAngle - this.angle;
         if (difference > Math.PI) {
            difference -= 2 * Math.PI;
         } else if (difference < -Math.PI) {
            difference += 2 * Math.PI;
         }
         this.angle += Math.max(-turn, Math.min(turn, difference));
      }

      if (this.angle > Math.PI) {
         this.angle -= 2 * Math.PI;
      } else if (this.angle < -Math.PI) {
         this.angle += 2 * Math.PI;
      }

      // The product is taken as a long. sine and cosine return thousandths, hence the division by
      // 1000. A speed of 60 over 16 ms at angle 0 adds 960 thousandths, just under a pixel.
      long distance = (long) GameTables.speeds[level] * elapsed;
      this.snakeX[0] += distance * GameTables.cosine(this.angle) / 1000;
      this.snakeY[0] += distance * GameTables.sine(this.angle) / 1000;

      int size = GameAssets.tileWidths[1];
      // Each segment is pulled toward the one ahead until they are half a tile apart, measured in
      // thousandths. A tile of 16 allows 8000, so a gap of 10000 moves the segment a fifth of the
      // way. Closer segments stay put, which is how the tail segments added by a meal spread out
      // over later frames.
      for (int i = 1; i < this.length; ++i) {
         double dx = this.snakeX[i - 1] - this.snakeX[i];
         double dy = this.snakeY[i - 1] - this.snakeY[i];
         double gap = Math.sqrt(dx * dx + dy * dy);
         if (gap > size * 500) {
            this.snakeX[i] += (int) (dx * (gap - size * 500) / gap);
            this.snakeY[i] += (int) (dy * (gap - size * 500) / gap);
         }
      }

      int headX = this.snakeX[0] / 1000;
      int headY = this.snakeY[0] / 1000;
      // Leaving the screen counts as a bite. The first SAFE_SEGMENTS segments are skipped, so the
      // neck laid half a tile per segment behind the head is not taken for a bite.
      boolean bitten = headX < 0 || headY < 0 || headX >= GameScreen.screenWidth
            || headY >= GameScreen.screenHeight;
      for (int i = SAFE_SEGMENTS + 1; i < this.length; ++i) {
         bitten |= touches(headX, headY, this.snakeX[i] / 1000, this.snakeY[i] / 1000, size);
      }
      // The play ends at once, before the balls and the coin are checked on that frame.
      if (bitten) {
         endPlay();
         return;
      }

      for (int i = 0; i < BALLS; ++i) {
         if (touches(headX, headY, this.ballX[i], this.ballY[i], GameAssets.tileWidths[this.ballSize[i] - 1])) {
            // New segments start on top of the tail and stop at MAX_SEGMENTS, though the points
            // still count.
            this.points += this.ballSize[i];
            for (int n = 0; n < this.ballSize[i] && this.length < MAX_SEGMENTS; ++n, ++this.length) {
               this.snakeX[this.length] = this.snakeX[this.length - 1];
               this.snakeY[this.length] = this.snakeY[this.length - 1];
            }

            // Particles take the first colour of the ball's frame, packed as 0xRRGGBB: {255, 128,
            // 0} gives 0xFF8000.
            short[] color = GameTables.rgbColors[this.ballFrame[i]][0];
            for (int n = 0; n < 12; ++n) {
               this.particles.spawn(this.ballX[i] + RandomUtil.randomModulo(6), this.ballY[i]
                     + RandomUtil.randomModulo(6), 2, color[0] << 16 | color[1] << 8 | color[2],
                     8 + RandomUtil.randomBelow(12));
            }
            placeBall(i);
         }
      }

      if (touches(headX, headY, this.coinX, this.coinY, GameAssets.images[9].getWidth())) {
         ++GameProgress.coins;
         placeCoin();
      }
   }

   /**
    * Two shapes touch when their centres are closer than the mean of the head's tile width and
    * size. Widths 16 and 8 give reach 12, so a centre 9 across and 8 down misses, since 81 + 64 =
    * 145 is not below 144.
    */
   private boolean touches(int headX, int headY, int x, int y, int size) {
      int reach = (GameAssets.tileWidths[1] + size) / 2;
      return (headX - x) * (headX - x) + (headY - y) * (headY - y) < reach * reach;
   }

   private void placeBall(int i) {
      this.ballSize[i] = 1 + RandomUtil.randomBelow(4);
      this.ballFrame[i] = RandomUtil.randomBelow(9);
      this.ballX[i] = 8 + RandomUtil.randomBelow(GameScreen.screenWidth - 16);
      this.ballY[i] = 8 + RandomUtil.randomBelow(GameScreen.screenHeight - 16);
   }

   private void placeCoin() {
      this.coinX = 8 + RandomUtil.randomBelow(GameScreen.screenWidth - 16);
      this.coinY = 8 + RandomUtil.randomBelow(GameScreen.screenHeight - 16);
   }

   private void endPlay() {
      // The best score is updated before the text is built, so the best line already includes this
      // play.
      AppStart.vibrate(300);
      if (this.points > GameProgress.score) {
         GameProgress.score = this.points;
      }

      StringBuffer text = new StringBuffer(GameAssets.menus[0].getString(5)).append(": ")
            .append(this.points).append('\n').append(GameAssets.menus[0].getString(6)).append(": ")
            .append(getMaxPoints()).append('\n').append(GameAssets.menus[0].getString(7)).append(": ")
            .append(GameProgress.coins);
      // Each locked level whose threshold the best score has reached is unlocked and listed by its
      // 1-based number. The first opens a new line with string 8, and later ones follow after a
      // comma, so unlocking the second and third levels ends the text with ": 2, 3".
      for (int i = 0, unlocked = 0; i < GameTables.LEVEL_COUNT; ++i) {
         if (!GameProgress.unlockedLevels[i] && GameTables.thresholds[i] <= GameProgress.score) {
            GameProgress.unlockedLevels[i] = true;
            text.append(unlocked++ == 0 ? "\n" + GameAssets.menus[0].getString(8) + ":" : ",").append(' ').append(i + 1);
         }
      }
      // Saved before the dialog opens, so the new best, the coins and the unlocks are already
      // stored.
      GameProgress.saveGame();

      this.resultText = text.toString();
      setState(RESULT);
   }

   private void drawSnake(Graphics g, int level) {
      short[][] colors = GameTables.rgbColors[level];
      int size = GameAssets.tileWidths[1];
      // Drawn tail first, so each segment covers the one behind it and the head, drawn last, lies
      // on top. Colours come in bands of counts[level] segments: with 3 and two colours, segments
      // 1 and 2 use colour 0, 3 to 5 colour 1, and 6 to 8 colour 0.
      for (int i = this.length - 1; i > 0; --i) {
         GameTables.fillShape(g, colors[i / GameTables.counts[level] % colors.length],
               this.snakeX[i] / 1000 - size / 2, this.snakeY[i] / 1000 - size / 2, size, size);
      }

      // A kinds value of -1 animates the head through 9 frames, one every 200 ms of clock; any
      // other value is a fixed frame.
      int frame = GameTables.kinds[level];
      drawBall(g, 9, frame == -1 ? (int) (this.clock / 200 % 9) : frame, this.snakeX[0] / 1000,
            this.snakeY[0] / 1000);
   }

   private void drawBall(Graphics g, int sprite, int frame, int x, int y) {
      Sprite ball = GameAssets.sprites[sprite];
      ball.setFrame(frame);
      // Sprites are positioned by their corner, so half their size is taken off to centre them on
      // the point.
      ball.setPosition(x - ball.getWidth() / 2, y - ball.getHeight() / 2);
      ball.paint(g);
   }

   private void drawText(Graphics g, int id, int x, int y, int anchor) {
      GameAssets.fonts[0].drawString(g, GameAssets.menus[0].getString(id)
            .toCharArray(), x, y, anchor);
   }
}
