package com.gartatix.nerfwaraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.nerfwaraction.data.TotalDataManager;
import com.gartatix.nerfwaraction.object.PlaylistObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the playlist at the "index" extra of the shared list in TotalDataManager.
 */
public class ListPlaylistActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_playlist);
		PlaylistObject mPlaylistObject = TotalDataManager.getInstance().getListPlaylistObjects()
				.get(getIntent().getIntExtra("index", 0));
		((TextView) findViewById(R.id.tv_title)).setText(mPlaylistObject.getTitle());
		((TextView) findViewById(R.id.tv_number_videos)).setText(getString(
				R.string.format_number_videos, mPlaylistObject.getNumberVideos()));
		ImageLoader.getInstance().displayImage(mPlaylistObject.getThumbnail(),
				(ImageView) findViewById(R.id.img_thumbnail));
	}

	@Override
	public void onBackPressed() {
		// MainActivity finished when this screen opened, so back starts it again.
		DirectionUtils.changeActivity(this, android.R.anim.slide_in_left,
				android.R.anim.slide_out_right, true, new Intent(this, MainActivity.class));
	}
}
