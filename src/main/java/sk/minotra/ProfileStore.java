/*
 * Holds one PersistentStore backed by a GameProgress; it is created on the first open and dropped
 * on close, so the next open builds a new one.
 */
package sk.minotra;

import unnamed.PersistentStore;

public final class ProfileStore {
	
	public static PersistentStore[] profiles = new PersistentStore[1];
	
	private static GameProgress profileData = new GameProgress();
	
	public static void openProfile() {
		if(profiles[0] != null)
			return;
		
		profiles[0] = new PersistentStore("profileSnakesio2.conf", profileData);
	}
	
	public static void closeProfile() {
		profiles[0] = null;
		System.gc();
	}
}
