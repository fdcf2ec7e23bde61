/*
 * Saves and restores the player's progress, which lives in static fields, as a versioned binary
 * record. writeState writes a version int of 1 and then the fields in a fixed order, and readState
 * reads them back in the same order. saveGame and loadGame open the single profile store, reset it
 * when it holds no record, save or load, then close it.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Persistable;

public final class GameProgress implements Persistable {

	public static boolean soundEnabled = true;
	public static int score = 0;
	public static int coins = 0;
	public static int stage = 0;
	public static int moves = 0;
	public static boolean[] unlockedLevels = new boolean[20];
	
	public GameProgress() {
	}
	
	/**
	 * Fields are assigned as they are read, so a failure partway changes the earlier fields until
	 * the defaults below overwrite them; the defaults do not reset the level passed to GameScreen.
	 */
	public void readState(DataInputStream dis) {
		System.out.print("Loading data... ");
		
		boolean error = true;
		try {
			int version = dis.readInt();
			if(version == 1) {
				
				GameProgress.soundEnabled = dis.readBoolean();
				GameProgress.score = dis.readInt();
				GameProgress.coins = dis.readInt();
				GameProgress.stage = dis.readInt();
				GameProgress.moves = dis.readInt();
	            GameScreen.setLevel(dis.readByte());
				for(int i=0;i < GameProgress.unlockedLevels.length;i++){
				GameProgress.unlockedLevels[i] = dis.readBoolean();
				}
				System.out.println("Sucess");
				error = false;
			}
		}
		catch(IOException e) {
			System.out.println("Error");
			e.printStackTrace();
		}
		
		// unknown version or read failure: fall back to defaults
		if(error) {
			GameProgress.soundEnabled = true;
			GameProgress.score = 0;
			GameProgress.coins = 0;
			GameProgress.stage = 0;
			GameProgress.moves = 0;
			GameProgress.unlockedLevels[0]=true;
			for(int i=1;i < GameProgress.unlockedLevels.length;i++)
				GameProgress.unlockedLevels[i]=false;
		}
	}
	
	/**
	 * The field order here must match readState exactly; a layout change also needs a new version
	 * number on both sides.
	 */
	public void writeState(DataOutputStream dos) {
		
		System.out.print("Saving data... ");
		
		try {
			dos.writeInt(1); // version
		
			dos.writeBoolean(GameProgress.soundEnabled);
			dos.writeInt(GameProgress.score);
			dos.writeInt(GameProgress.coins);
			dos.writeInt(GameProgress.stage);
			dos.writeInt(GameProgress.moves);
		    dos.writeByte(GameScreen.getLevel());
			for(int i=0;i < GameProgress.unlockedLevels.length;i++)
			dos.writeBoolean(GameProgress.unlockedLevels[i]);
			System.out.println("Sucess");
		}
		catch(IOException e) {
			System.out.println("Error");
			e.printStackTrace();
		}
	}
	
	public void writeSettings(DataOutputStream dos) {
		try {
			dos.writeInt(0);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opening reuses the store if one already exists.
	 */
	public static void saveGame() {
		ProfileStore.openProfile();
		
		if(!ProfileStore.profiles[0].exists())
			ProfileStore.profiles[0].reset();
		ProfileStore.profiles[0].save();
		
		ProfileStore.closeProfile();
	}
	
	public static void loadGame() {
		ProfileStore.openProfile();
		
		if(!ProfileStore.profiles[0].exists())
			ProfileStore.profiles[0].reset();
		ProfileStore.profiles[0].load();
		
		ProfileStore.closeProfile();
	}
}
