/*
 * Holds the channel id that playlist requests are made for.
 */
package com.gartatix.nerfwaraction.constanst;

public interface IYoutubePlaylistConstants {

	String CHANNEL_ID = "YOUR_CHANNEL_ID";
}
