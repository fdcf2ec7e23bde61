/*
 * Keeps up to 240 square particles in parallel arrays indexed by slot, where xs holding -9999999
 * marks a free slot. spawn fills a free slot, and update ages and moves every live particle once
 * per call and frees those whose life has run out. render fills one square per live particle in
 * its colour. Slots hold 0 until clear() or a first update() marks them free, so spawn finds no
 * room before one of those runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.GameScreen;

public final class ParticleSystem {

   private int[] xs;
   private int[] ys;
   private int[] velX;
   private int[] velY;
   private int[] accX;
   private int[] accY;
   private int[] colors;
   private int[] sizes;
   private int[] lives;
   private Sprite[] sprites;
   private int[] frames;

   public ParticleSystem() {
      this.xs = new int[240];
      this.ys = new int[240];
      this.velX = new int[240];
      this.velY = new int[240];
      this.accX = new int[240];
      this.accY = new int[240];
      this.colors = new int[240];
      this.sizes = new int[240];
      this.lives = new int[240];
      this.sprites = new Sprite[240];
      this.frames = new int[240];
   }

   /**
    * Marks every slot free and drops sprite references; the other arrays keep stale values, which
    * spawn overwrites.
    */
   public final void clear() {
      TextWrapper.clearSlots(this.xs);
      Sprite[] localSprites = this.sprites;
      if (localSprites != null) {
         for (int i = 0; i < localSprites.length; ++i) {
            localSprites[i] = null;
         }
      }
      System.gc();
   }

   /**
    * Searches from the top slot down and returns the slot used, or -1 when all 240 are live.
    * Velocity and acceleration start at zero.
    */
   public final int spawn(int x, int y, int size, int color, int life) {
      for (int i = this.xs.length - 1; i >= 0; --i) {
         if (this.xs[i] == -9999999) {
            this.sprites[i] = null;
            this.frames[i] = 0;
            this.xs[i] = x;
            this.ys[i] = y;
            this.velX[i] = 0;
            this.velY[i] = 0;
            this.accX[i] = 0;
            this.accY[i] = 0;
            this.sizes[i] = size;
            this.colors[i] = color;
            this.lives[i] = life;

            return i;
         }
      }

      return -1;
   }

   /**
    * xSpeed and ySpeed shift every live particle on top of its own velocity and acceleration. A
    * particle spawned with life 3 moves on three calls and is freed on the fourth; the result says
    * whether any particle moved this call.
    */
   public final boolean update(int xSpeed, int ySpeed) {
      boolean anyAlive = false;
      for (int i = this.xs.length - 1; i >= 0; --i) {
         if (this.xs[i] != -9999999) {
            if (this.lives[i] > 0) {
               --this.lives[i];

               this.xs[i] += this.velX[i] + xSpeed;
               this.ys[i] += this.velY[i] + ySpeed;

               // Acceleration is added to position each step, just as velocity is, and does not
               // change velX or velY.
               this.xs[i] += this.accX[i];
               this.ys[i] += this.accY[i];

               anyAlive = true;
            } else {
               this.xs[i] = -9999999;
            }
         }
      }

      return anyAlive;
   }

   /**
    * Draws nothing when graphics quality is 0 or lower.
    */
   public final void render(Graphics g) {
      if (GameScreen.getGraphicsQuality() > 0) {
         for (int i = this.xs.length - 1; i >= 0; --i) {
            if (this.xs[i] != -9999999) {
               // setColor is called only when the colour differs from the current one.
               if (g.getColor() != this.colors[i]) {
                  g.setColor(this.colors[i]);
               }

               g.fillRect(this.xs[i], this.ys[i], this.sizes[i], this.sizes[i]);
            }
         }
      }
   }
}
