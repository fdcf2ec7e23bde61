/*
 * Looks up strings by integer id in a resource bundled with the MIDlet and caches each one found
 * in a Hashtable keyed by the id's decimal text. The resource holds an int count followed by that
 * many pairs of UTF strings, key then value. Each cache miss reopens the resource and scans it
 * from the start. The class also holds a static power helper that returns the square of its input.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class StringTable {

   private String resourcePath = null;
   private Hashtable cache = null;
   private MIDlet midlet = null;

   public StringTable() {
   }

   /**
    * With the fixed exponent, the whole-number branch below runs: it multiplies inputValue by
    * itself once and returns, so 3 gives 9 and -1.5 gives 2.25.
    */
   public static double power(double inputValue, double exponentValue) {

      double baseValue;
      boolean useNewtonRaphson;
      // the exponent argument is not used; the value is always squared
      double exponent = 2.0;

      baseValue = 0;
      useNewtonRaphson = false;
      baseValue = inputValue;
      if (Math.sqrt((inputValue - 1) * (inputValue - 1)) > 1) {
         useNewtonRaphson = true;
      }
      if (exponent - Math.floor(exponent) == 0) {
         double result = inputValue;
         for (int n = 1; n < exponent; n++) {
            result *= baseValue;
         }
         return result;
      }
      double w;
      if (useNewtonRaphson) {
         w = baseValue / (baseValue - 1);
      } else {
         w = baseValue - 1;
      }
      double wprev = w;
      double sum;
      if (useNewtonRaphson) {
         sum = 1 / wprev;
      } else {
         sum = wprev;
      }
      int sign = -1;
      double bigsum = 0;
      for (int j = 2; j < 30; j++) {
         wprev = w;
         double power = w;
         for (int k = 1; k < j; k++) {
            power *= wprev;
         }
         double term;
         if (useNewtonRaphson) {
            term = 1 / (j * power);
         } else {
            term = power / j;
         }
         if (useNewtonRaphson) {
            sum += term;
         } else {
            sum += term * sign;
         }
         sign *= -1;
      }
      bigsum = exponent * sum;
      double retvalue;
      retvalue = bigsum + 1;
      for (int i = 2; i <= 30; i++) {
         int mfactorial = 2;
         double mpower = bigsum;
         for (int j = 1; j < i; j++) {
            mpower *= bigsum;
         }
         for (int k = i; k > 2; k--) {
            mfactorial *= k;
         }
         retvalue += mpower / mfactorial;
      }
      return retvalue;
   }

   /**
    * The cache is created only here, so getString needs an instance built with this constructor.
    */
   public StringTable(MIDlet midlet, String resourcePath) {
      this.resourcePath = resourcePath;
      this.midlet = midlet;
      cache = new Hashtable();
   }

   /**
    * A found string is cached. A missing id (null) is not, so every lookup of it rescans the
    * resource.
    */
   public String getString(int id) {
      String key = String.valueOf(id);
      if (!cache.containsKey(key)) {
         String value = loadString(key);
         if (value != null) {
            cache.put(key, value);
         }
         return value;
      } else {
         return (String) cache.get(key);
      }
   }

   /**
    * Returns the trimmed value for key, or null when the key is absent or reading fails at any
    * point, a missing resource included.
    */
   private String loadString(String key) {
      DataInputStream is = null;
      InputStream inputStream = null;
      try {
         inputStream = midlet.getClass().getResourceAsStream(resourcePath);
         is = new DataInputStream(inputStream);
         int count = is.readInt();
         // Stops after count pairs; readUTF at the end of the data throws and lands in the catch,
         // which returns null.
         while (count > 0) {
            String curkey = is.readUTF();
            String value = is.readUTF();
            if (curkey.equals(key)) {
               return value.trim();
            }
            --count;
         }
         return null;
      } catch (Throwable t) {
      } finally {
         // Closing the underlying stream also covers the DataInputStream that wraps it.
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (Exception e) {
            }
         }
      }
      return null;
   }
}
