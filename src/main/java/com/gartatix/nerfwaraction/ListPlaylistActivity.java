package com.gartatix.nerfwaraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartatix.nerfwaraction.adapter.PlaylistAdapter;
import com.gartatix.nerfwaraction.data.TotalDataManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the playlist at the "index" extra of the shared list in TotalDataManager.
 */
public class ListPlaylistActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_playlist);
		// Reuses the grid item's layout and binder. A missing extra shows item 0; a list not yet
		// loaded, or an index past its end, throws.
		PlaylistAdapter.bindView(getWindow().getDecorView(), TotalDataManager.getInstance()
				.getListPlaylistObjects().get(getIntent().getIntExtra("index", 0)),
				ImageLoader.getInstance());
	}

	@Override
	public void onBackPressed() {
		// MainActivity finished when this screen opened, so back starts it again.
		DirectionUtils.changeActivity(this, android.R.anim.slide_in_left,
				android.R.anim.slide_out_right, true, new Intent(this, MainActivity.class));
	}
}
