/*
 * Holds one playlist as the grid shows it: a title, a thumbnail URL and a video count fixed at
 * construction. It also holds a settable nextPageToken from the page it came from.
 */
package com.gartatix.nerfwaraction.object;

public class PlaylistObject {

	private String title;
	private String thumbnail;
	private int numberVideos;
	private String nextPageToken;

	public PlaylistObject(String title, String thumbnail, int numberVideos) {
		this.title = title;
		this.thumbnail = thumbnail;
		this.numberVideos = numberVideos;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getNumberVideos() {
		return numberVideos;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
}
