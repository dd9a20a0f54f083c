/*
 * Holds the base URL that YoutubeNetUtils adds its playlists query to.
 */
package com.dobao.net.task;

public interface IDBConstantURL {

	String URL_YOUTUBE_API = "https://www.googleapis.com/youtube/v3/";
}
