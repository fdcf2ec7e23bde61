/*
 * Tracks which raw keys are held and which game actions they map to (1 up, 2 down, 3 left, 4
 * right, 5 fire, as matchesAction matches them), in static slot arrays shared across the program.
 * Key events feed onKeyPressed and onKeyReleased, and callers query isKeyHeld and isActionActive.
 * Slots use -9999999 for empty through the TextWrapper slot helpers, and clearAll must run before
 * the first key event, because the arrays start filled with 0 and have no free slot until then.
 * canvas must be set for the game-action mapping.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class InputState {

   /**
    * Holds up to four active action codes; a fifth distinct action is not recorded.
    */
   private static int[] actionStates;
   /**
    * Holds up to two held key codes. Further presses are not stored, though their actions are
    * still set until the next release rebuilds them.
    */
   private static int[] keyStates;
   public static Canvas canvas;

   public static void clearAll() {
      TextWrapper.clearSlots(InputState.keyStates);
      TextWrapper.clearSlots(InputState.actionStates);
   }

   public static void onKeyPressed(int keyCode) {
      TextWrapper.addToFreeSlot(InputState.keyStates, keyCode);

      updateActions(keyCode);
   }

   public static void onKeyReleased(int keyCode) {
      for (int i = 0; i < InputState.keyStates.length; ++i) {
         if (InputState.keyStates[i] == keyCode) {
            InputState.keyStates[i] = -9999999;
         }
      }

      // Actions are rebuilt from the keys still held, so an action stays on while any other held
      // key maps to it. Example: with KEY_NUM2 and a key whose game action is UP both held,
      // releasing KEY_NUM2 keeps action 1.
      TextWrapper.clearSlots(InputState.actionStates);
      for (int i = 0; i < InputState.keyStates.length; ++i) {
         if (InputState.keyStates[i] != -9999999) {
            updateActions(InputState.keyStates[i]);
         }
      }
   }

   public static boolean isKeyHeld(int keyCode) {
      return TextWrapper.containsValue(InputState.keyStates, keyCode);
   }

   public static boolean isActionActive(int actionCode) {
      return TextWrapper.containsValue(InputState.actionStates, actionCode);
   }

   public static boolean isRightSoftKey(int keyCode) {
      if (Math.abs(keyCode) == 7) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isLeftSoftKey(int keyCode) {
      if (Math.abs(keyCode) == 6) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when keyCode selects the action through its number-pad key, its Canvas game action, or
    * one extra raw key code per action. Soft keys are never passed to getGameAction.
    */
   private static boolean matchesAction(int actionCode, int keyCode) {
      int gameAction;

      gameAction = -9999;
      if (!isRightSoftKey(keyCode) && !isLeftSoftKey(keyCode)) {
         // getGameAction may throw for codes the device does not know, and a null canvas also
         // lands in the catch; either way no game action matches.
         try {
            gameAction = InputState.canvas.getGameAction(keyCode);
         } catch (Exception e) {
            gameAction = -9999;
         }
      }

      switch (actionCode) {
      case 1:
         if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP || keyCode == 119
            ) {
            return true;
         } else {
            return false;
         }
      case 2:
         if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN || keyCode == 115
            ) {
            return true;
         } else {
            return false;
         }
      case 3:
         if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT || keyCode == 97
            ) {
            return true;
         } else {
            return false;
         }
      case 4:
         if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT || keyCode == 100
            ) {
            return true;
         } else {
            return false;
         }
      case 5:
         if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE || keyCode == 10
            ) {
            return true;
         } else {
            return false;
         }
      default:
         break;
      }
      return false;
   }

   /**
    * Checks all five actions, so one key can switch on more than one.
    */
   private static void updateActions(int keyCode) {
      if (matchesAction(1, keyCode)) {
         TextWrapper.addUnique(InputState.actionStates, 1);
      }

      if (matchesAction(2, keyCode)) {
         TextWrapper.addUnique(InputState.actionStates, 2);
      }

      if (matchesAction(3, keyCode)) {
         TextWrapper.addUnique(InputState.actionStates, 3);
      }

      if (matchesAction(4, keyCode)) {
         TextWrapper.addUnique(InputState.actionStates, 4);
      }

      if (matchesAction(5, keyCode)) {
         TextWrapper.addUnique(InputState.actionStates, 5);
      }
   }

   static {
      actionStates = new int[2 * 2];
      keyStates = new int[2];
   }
}
