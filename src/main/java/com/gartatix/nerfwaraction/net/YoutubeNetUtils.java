/*
 * Fetches one page of a channel's playlists with a blocking HTTP request and turns the JSON reply
 * into PlaylistObject items. Because the request blocks, it has to run off the main thread, as
 * DBTask's background step does. Any failure becomes a null return instead of an exception.
 */
package com.gartatix.nerfwaraction.net;

import android.content.Context;

import com.dobao.net.task.IDBConstantURL;
import com.dobao.utils.StringUtils;
import com.gartatix.nerfwaraction.object.PlaylistObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class YoutubeNetUtils implements IDBConstantURL {

	/**
	 * Fetches one page of a channel's playlists. Every item carries the response's nextPageToken
	 * (empty on the last page). Returns null when the request or its parsing fails.
	 */
	public static ArrayList<PlaylistObject> getListPlaylistObjects(Context context,
			String channelId, String apiKey, int maxResults, String pageToken) {
		String url = System.getProperty("youtube.api.url", URL_YOUTUBE_API)
				+ "playlists?part=snippet,contentDetails&channelId=" + channelId
				+ "&maxResults=" + maxResults + "&key=" + apiKey;
		// A null or empty token asks for the first page.
		if (!StringUtils.isStringEmpty(pageToken)) {
			url += "&pageToken=" + pageToken;
		}
		try (InputStream mInputStream = new URL(url).openStream()) {
			// The \A delimiter makes next() return the whole stream as one string. An empty body
			// throws, so this method returns null.
			JSONObject mJsonObject = new JSONObject(new Scanner(mInputStream, "UTF-8")
					.useDelimiter("\\A").next());
			String nextPageToken = mJsonObject.optString("nextPageToken");
			JSONArray mJsonItems = mJsonObject.getJSONArray("items");
			ArrayList<PlaylistObject> mListPlaylistObjects = new ArrayList<PlaylistObject>();
			// A missing field in any item throws, so the whole page comes back as null, never a
			// partial list.
			for (int i = 0; i < mJsonItems.length(); i++) {
				JSONObject mJsonItem = mJsonItems.getJSONObject(i);
				JSONObject mJsonSnippet = mJsonItem.getJSONObject("snippet");
				PlaylistObject mPlaylistObject = new PlaylistObject(
						mJsonSnippet.getString("title"),
						mJsonSnippet.getJSONObject("thumbnails").getJSONObject("medium")
								.getString("url"),
						mJsonItem.getJSONObject("contentDetails").getInt("itemCount"));
				mPlaylistObject.setNextPageToken(nextPageToken);
				mListPlaylistObjects.add(mPlaylistObject);
			}
			return mListPlaylistObjects;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
