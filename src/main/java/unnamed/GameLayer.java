package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AppStart;
import sk.minotra.GameAssets;
import sk.minotra.GameProgress;
import sk.minotra.GameScreen;
import sk.minotra.GameTables;

public final class GameLayer {

   private static final int LANGUAGE = 0;
   private static final int MENU = 1;

   // the song of each screen, an index into GameConfig.songPaths
   private static final int[] SONGS = { 0, 0 };

   private GameScreen screen;
   private int state;
   private int selected;
   private boolean hidden;
   private boolean skipElapsed;

   public GameLayer(GameScreen screen) {
      this.screen = screen;
   }

   public final void init() {
      GameProgress.loadGame();
      GameScreen.soundPlayer.setEnabled(GameProgress.soundEnabled);

      GameAssets.loadFonts(new int[] { 0, 1 });
      GameAssets.loadImages(new int[] { 2, 3 });
      GameAssets.loadSprites(new int[] { 0, 6, 7 });

      this.state = LANGUAGE;
      layout();
      GameScreen.soundPlayer.play(SONGS[this.state]);
   }

   public final void update(long elapsed) {
      if (this.hidden) {
         return;
      }

      if (this.skipElapsed) {
         elapsed = 0;
         this.skipElapsed = false;
      }

      this.screen.repaint();
   }

   public final void render(Graphics g) {
      int width = GameScreen.screenWidth;

      switch (this.state) {
      case LANGUAGE:
         Sprite flags = GameAssets.sprites[0];
         for (int i = 0; i < GameTables.count; ++i) {
            flags.setFrame(i);
            flags.setPosition(GameTables.rects[i].x, GameTables.rects[i].y);
            flags.paint(g);
         }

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
            BitmapFont.drawSpriteBorder(g, GameAssets.sprites[i == this.selected ? 7 : 6], button);
            drawText(g, i == 2 && !GameProgress.soundEnabled ? 4 : i, button
                  .getCenterX(), button.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
         }
         break;
      }
   }

   public final void onHide() {
      this.hidden = true;
   }

   public final void onShow() {
      this.hidden = false;
      this.skipElapsed = true;
      GameScreen.soundPlayer.play(SONGS[this.state]);
   }

   public final void onResize(int oldWidth, int oldHeight) {
      layout();
   }

   public final void onKeyPress(int key) {
      if (key == Canvas.KEY_POUND) {
         GameScreen.setDebugVisible(!GameScreen.isDebugVisible());
      } else if (InputState.isRightSoftKey(key)) {
         if (this.state == MENU) {
            setState(LANGUAGE);
         }
      } else if (InputState.isLeftSoftKey(key) || InputState.isActionActive(5)) {
         activate();
      } else {
         boolean vertical = this.state == MENU;
         if (InputState.isActionActive(vertical ? 1 : 3)) {
            browse(-1);
         } else if (InputState.isActionActive(vertical ? 2 : 4)) {
            browse(1);
         }
      }
   }

   public final void onPointerPressed(int x, int y) {
      int hit = hitRect(x, y);
      if (hit != -1) {
         this.selected = hit;
      }
   }

   public final void onPointerReleased(int x, int y) {
      int hit = hitRect(x, y);
      if (hit != -1 && hit == this.selected) {
         activate();
      }
   }

   public final void onPointerDragged(int x, int y) {
      onPointerPressed(x, y);
   }

   public static int getMaxPoints() {
      return GameProgress.score;
   }

   private void setState(int state) {
      boolean newSong = SONGS[state] != SONGS[this.state];

      this.state = state;
      this.selected = 0;
      layout();

      if (newSong) {
         GameScreen.soundPlayer.play(SONGS[state]);
      }
   }

   private void layout() {
      int width = GameScreen.screenWidth;
      int height = GameScreen.screenHeight;

      GameTables.count = 0;
      switch (this.state) {
      case LANGUAGE:
         Sprite flags = GameAssets.sprites[0];
         for (int i = 0; i < GameTables.languageCodes.length; ++i) {
            addRect(width * (1 + 2 * (i % 3)) / 6 - flags.getWidth() / 2, height
                  / 2 - flags.getHeight() * 3 / 2 + i / 3 * flags.getHeight() * 2,
                  flags.getWidth(), flags.getHeight());
         }
         break;
      case MENU:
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
      GameTables.rects[GameTables.count++] = new Rect(x, y, width, height);
   }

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
      int items = GameTables.count;
      this.selected = (this.selected + step + items) % items;
   }

   private void activate() {
      switch (this.state) {
      case LANGUAGE:
         GameAssets.setLanguage(GameTables.languageCodes[this.selected]);
         GameAssets.loadMenus();
         setState(MENU);
         break;
      case MENU:
         if (this.selected == 2) {
            GameProgress.soundEnabled = !GameProgress.soundEnabled;
            GameScreen.soundPlayer.setEnabled(GameProgress.soundEnabled);
            GameScreen.soundPlayer.play(SONGS[this.state]);
            GameProgress.saveGame();
         } else if (this.selected == 3) {
            GameProgress.saveGame();
            AppStart.quit();
         }
         break;
      }
   }

   private void drawText(Graphics g, int id, int x, int y, int anchor) {
      GameAssets.fonts[0].drawString(g, GameAssets.menus[0].getString(id)
            .toCharArray(), x, y, anchor);
   }
}
