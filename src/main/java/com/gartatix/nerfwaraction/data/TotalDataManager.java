/*
 * Keeps one lazily created instance, the playlist list shared between screens, and the channel id
 * from IYoutubePlaylistConstants. The list is null until something sets it, and
 * setListPlaylistObjects replaces it whole.
 */
package com.gartatix.nerfwaraction.data;

import com.gartatix.nerfwaraction.constanst.IYoutubePlaylistConstants;
import com.gartatix.nerfwaraction.object.PlaylistObject;

import java.util.ArrayList;

/**
 * Holds the playlists shared by the screens.
 */
public class TotalDataManager implements IYoutubePlaylistConstants {

	private static TotalDataManager totalDataManager;
	private ArrayList<PlaylistObject> mListPlaylistObjects;

	public static TotalDataManager getInstance() {
		if (totalDataManager == null) {
			totalDataManager = new TotalDataManager();
		}
		return totalDataManager;
	}

	public ArrayList<PlaylistObject> getListPlaylistObjects() {
		// Returns the stored list itself, so a change made through it is seen by every screen.
		return mListPlaylistObjects;
	}

	public void setListPlaylistObjects(ArrayList<PlaylistObject> listPlaylistObjects) {
		mListPlaylistObjects = listPlaylistObjects;
	}

	public String getChannelId() {
		return CHANNEL_ID;
	}
}
