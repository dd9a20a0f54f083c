package com.gartatix.nerfwaraction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.gartatix.nerfwaraction.data.TotalDataManager;
import com.gartatix.nerfwaraction.object.PlaylistObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import youtube.YoutubeStandIn;

/**
 * The start: does the phone's part. Serves the shipped data from the YouTube stand-in, launches
 * MainActivity, waits for the first page, prints the titles shown and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/** Starts the stand-in on a free port with the given data and points the app at it. */
	static YoutubeStandIn startStandIn(File data) throws IOException {
		// Port 0 lets the OS pick a free port, so runs do not clash.
		YoutubeStandIn mStandIn = new YoutubeStandIn(0, data);
		// YoutubeNetUtils reads this on every request, so it must be set before the activity
		// loads.
		System.setProperty("youtube.api.url", mStandIn.getUrl());
		// The singleton is static and outlives a test, so it is cleared to make each test load
		// afresh.
		TotalDataManager.getInstance().setListPlaylistObjects(null);
		return mStandIn;
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 tries of 50 ms give the 10 seconds. Idling the main looper delivers results posted
		// from background work.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void launch() throws Exception {
		YoutubeStandIn mStandIn = startStandIn(new File("stubs/youtube/playlists.tsv"));
		MainActivity mActivity = Robolectric.setupActivity(MainActivity.class);
		GridView mGridView = (GridView) mActivity.findViewById(R.id.gridview);
		// Also waits for every thumbnail, so the screenshot shows images rather than blanks.
		waitFor(() -> mGridView.getChildCount() > 0 && IntStream.range(0, mGridView.getChildCount())
				.allMatch(i -> ((ImageView) mGridView.getChildAt(i)
						.findViewById(R.id.img_thumbnail)).getDrawable() != null));
		for (int i = 0; i < mGridView.getCount(); i++) {
			System.out.println(((PlaylistObject) mGridView.getItemAtPosition(i)).getTitle());
		}
		View mDecorView = mActivity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw produce real pixels at the decor view's size.
		Bitmap mBitmap = Bitmap.createBitmap(mDecorView.getWidth(), mDecorView.getHeight(),
				Bitmap.Config.ARGB_8888);
		mDecorView.draw(new Canvas(mBitmap));
		// The target folder must already exist.
		try (FileOutputStream mOutputStream = new FileOutputStream("target/screen.png")) {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutputStream);
		}
		mStandIn.stop();
	}
}
