/*
 * Plays one looping sound at a time from a table of resource paths set by load, creating a fresh
 * Player whenever the requested index changes. players, volumes and currentIndex are one-element
 * arrays for that single channel, and currentIndex is -1 when nothing is playing. stopCurrent
 * closes and releases the player; load, stopAll, setEnabled(false) and setSuspended(false) all
 * stop sound through it.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

   /**
    * Indexed by the values in mimeIndices.
    */
   private static final String[] MIME_TYPES = { "audio/midi",
      "audio/amr" };
   /**
    * Per-sound flags; when bit 0 is set, play() skips that sound.
    */
   private byte[] flags;
   private String[] paths;
   private byte[] mimeIndices;
   private boolean enabled;
   private boolean loaded;
   private int[] volumes;
   private Player[] players;
   private int[] currentIndex;

   public SoundPlayer() {
      enabled = true;
      loaded = false;
      volumes = new int[1];
      players = new Player[1];
      currentIndex = new int[1];

      for (int i = 1; i-- != 0;) {
         volumes[i] = 70;
         currentIndex[i] = -1;
      }
   }

   /**
    * Creates and realizes a player for a resource. On any failure it closes p (the new player if
    * creation got that far, otherwise the one passed in) and returns null.
    */
   private Player createPlayer(Player p, String path, int type) {
      try {
         p = Manager.createPlayer(this.getClass().getResourceAsStream(
            path), MIME_TYPES[type]);
         p.realize();

         return p;
      } catch (Throwable t) {
         if (p != null) {
            p.close();
         }

         return null;
      }
   }

   /**
    * Stops the current sound if one is playing, then swaps in the new tables; paths, mimeIndices
    * and flags share one sound index. Returns true in every case.
    */
   public final boolean load(String[] paths, byte[] mimeIndices, byte[] flags) {
      if (loaded) {
         for (int i = 0; i < this.flags.length; ++i) {
            if (currentIndex[0] == i) {
               currentIndex[0] = -1;
               stopCurrent();
            }
         }
         this.flags = null;
         loaded = false;
      }
      this.flags = flags;
      this.paths = paths;
      this.mimeIndices = mimeIndices;
      loaded = true;
      return true;
   }

   /**
    * Returns true when the sound is skipped (disabled, not loaded, flag bit 0 set, or volume 0) or
    * started, and false only when creating or starting the player fails.
    */
   public final boolean play(int index) {
      if ((!enabled) || (!loaded)) {
         return true;
      }

      if ((flags[index] & 0x1) != 0) {
         return true;
      }

      if (volumes[0] == 0) {
         return true;
      }

      // A different sound replaces the player, while the same index reuses it, only stopping it
      // and resetting its media time before the restart.
      if (currentIndex[0] != index) {
         stopCurrent();
         players[0] = createPlayer(players[0],
            paths[index], mimeIndices[index]);
      } else {
         try {
            players[0].stop();
            players[0].setMediaTime(-1);
         } catch (Throwable t) {
         }
      }

      if (players[0] == null) {
         return false;
      }

      // -1 makes the sound loop until it is stopped.
      players[0].setLoopCount(-1);

      try {
         players[0].prefetch();

         VolumeControl vc = (VolumeControl) players[0]
            .getControl("VolumeControl");
         if (vc != null) {
            vc.setLevel(volumes[0]);
         }

         players[0].start();
      } catch (Throwable t) {
         // With currentIndex at -1, the next play() of any index builds a new player.
         currentIndex[0] = -1;
         return false;
      }

      currentIndex[0] = index;
      return true;
   }

   public final void stopAll() {
      for (int i = 0; i <= 0; ++i) {
         stopCurrent();
      }
   }

   /**
    * Calls stop() only in the states listed, then closes and releases the player and clears
    * currentIndex.
    */
   private void stopCurrent() {
      if (players[0] == null) {
         return;
      }

      try {
         int state = players[0].getState();
         if ((state == Player.PREFETCHED) || (state == Player.STARTED)) {
            players[0].stop();
         }
      } catch (Throwable t) {
      }

      players[0].close();
      players[0] = null;
      currentIndex[0] = -1;
   }

   public final void setEnabled(boolean value) {
      enabled = value;

      if (!enabled) {
         stopAll();
      }
   }

   /**
    * Passing false stops playback; passing true does nothing, and nothing is resumed.
    */
   public final void setSuspended(boolean value) {
      if (!value) {
         stopAll();
      }
   }
}
