/*
 * Splits a string on an exact delimiter string, handing out the pieces in order until the rest is
 * used up.
 */
package unnamed;

public final class Tokenizer {

   private String remaining;
   private String delimiter;

   public Tokenizer() {
   }

   public Tokenizer(String remaining, String delimiter) {
      this.remaining = remaining;
      this.delimiter = delimiter;
   }

   /**
    * False only after the last piece has been returned; a null string gives no tokens.
    */
   public final boolean hasMoreTokens() {
      return this.remaining != null;
   }

   /**
    * Empty pieces are returned too: 'a,,b,' split on ',' gives 'a', '', 'b' and ''.
    */
   public final String nextToken() {
      String token;

      int tokenEnd = this.remaining.indexOf(this.delimiter);
      if (tokenEnd != -1) {
         token = this.remaining.substring(0, tokenEnd);
         this.remaining = this.remaining.substring(tokenEnd
            + this.delimiter.length());
      } else {
         token = this.remaining;
         this.remaining = null;
      }

      return token;
   }
}
