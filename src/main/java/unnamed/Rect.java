/*
 * Mutable rectangle with public fields, used for clip arithmetic; its right and bottom edges (x +
 * width, y + height) are exclusive.
 */
package unnamed;

public final class Rect {

   public int x;
   public int y;
   public int width;
   public int height;

   public Rect() {
      this.x = 0;
      this.y = 0;
      this.width = 0;
      this.height = 0;
   }

   public Rect(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final int getRight() {
      return this.x + this.width;
   }

   public final int getBottom() {
      return this.y + this.height;
   }

   public final int getCenterX() {
      return this.x + (this.width / 2);
   }

   public final int getCenterY() {
      return this.y + (this.height / 2);
   }

   /**
    * Uses strict comparisons, so rectangles that only share an edge do not intersect; null gives
    * false.
    */
   public final boolean intersects(Rect rect) {
      if ((rect != null) && (getBottom() > rect.y) && (this.y < rect.getBottom())
            && (getRight() > rect.x) && (this.x < rect.getRight())) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns the overlap, or null when intersects is false. Example: (0,0,10,10) with (5,5,10,10)
    * gives (5,5,5,5).
    */
   public final Rect intersection(Rect rect) {
      if (intersects(rect)) {
         Rect r = new Rect();
         r.x = Math.max(this.x, rect.x);
         r.y = Math.max(this.y, rect.y);
         r.width = Math.min(getRight(), rect.getRight()) - r.x;
         r.height = Math.min(getBottom(), rect.getBottom()) - r.y;

         return r;
      } else {
         return null;
      }
   }
}
