/*
 * Static random helpers that all draw from one shared Random.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {

   private static Random random = new Random();

   /**
    * The result takes the sign of nextInt(), so it lies between -(value-1) and value-1; value 0
    * throws ArithmeticException.
    */
   public static final int randomModulo(int value) {
      return random.nextInt() % value;
   }

   /**
    * The result is 0 to 7 inclusive from nextInt(8), whatever min and max are.
    */
   public static final int randomEight(int min, int max) {
      return random.nextInt(8);
   }

   /**
    * Gives 0 to value-1; any value of 1 or less returns 0 without drawing a number.
    */
   public static final int randomBelow(int value) {
      if (value <= 1) {
         return 0;
      } else {
         return Math.abs(random.nextInt() % value);
      }
   }
}
