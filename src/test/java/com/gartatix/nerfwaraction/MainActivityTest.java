/*
 * Drives MainActivity under Robolectric against the local HTTP server from Launch.startStandIn.
 * That server reads playlists from a copy of the shipped tab-separated data in a temporary folder.
 * The server rereads the file on each request, so a test that writes over the copy changes what
 * the next load returns. Helpers feed the grid scroll events, pull-down drags and search text.
 * They then poll with Launch.waitFor, which idles the main looper, until the grid reaches the
 * expected state. With the shipped data the first page holds 25 items and all pages together hold
 * 30.
 */
package com.gartatix.nerfwaraction;

import static com.gartatix.nerfwaraction.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import youtube.YoutubeStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	private File mData;
	private YoutubeStandIn mStandIn;
	private MainActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// Both files are copied because the server serves thumbnail.png from beside the data file,
		// and tests may overwrite playlists.tsv without touching stubs/youtube.
		for (String name : new String[] { "playlists.tsv", "thumbnail.png" }) {
			Files.copy(new File("stubs/youtube", name).toPath(), mFolder.getRoot().toPath()
					.resolve(name));
		}
		mData = new File(mFolder.getRoot(), "playlists.tsv");
		// startStandIn also sets the shared playlist list in TotalDataManager to null, so a test
		// starts with no list left from an earlier one.
		mStandIn = Launch.startStandIn(mData);
	}

	@After
	public void tearDown() {
		mStandIn.stop();
	}

	private GridView grid() {
		return (GridView) mActivity.findViewById(R.id.gridview);
	}

	private PullToRefreshGridView pullGrid() {
		return mActivity.findViewById(R.id.list_playlists);
	}

	private TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	private void waitForCount(int count) throws Exception {
		waitFor(() -> grid().getCount() == count);
	}

	private void launch() throws Exception {
		mActivity = Robolectric.setupActivity(MainActivity.class);
		// 25 is the first-page item count for the shipped data.
		waitForCount(25);
	}

	private void scrollToLastItem() {
		// Reports a visible window of all N items starting at 0, so the last item is in view, and
		// then an idle scroll state.
		pullGrid().onScroll(grid(), 0, grid().getCount(), grid().getCount());
		pullGrid().onScrollStateChanged(grid(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void pullDown() {
		// Sends DOWN at y=0, a MOVE every 30 pixels, and UP at y=600, all at x=50: a 600-pixel
		// downward drag.
		for (int y = 0; y <= 600; y += 30) {
			pullGrid().dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN
					: y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, y, 0));
		}
	}

	private void search(String query) {
		((EditText) mActivity.findViewById(R.id.edt_search)).setText(query);
		// Advances the main looper's clock by 500 ms, so work posted after the text change within
		// that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void assertToast(int resId) throws Exception {
		// Polls because the toast can follow asynchronous work, and compares the latest toast's
		// text with the resource string.
		waitFor(() -> mActivity.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startShowsFirstPage() throws Exception {
		launch();
		// The dialog was shown for the load (which may end before a first look) and is gone.
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		View mItem = grid().getChildAt(0);
		// The first row for the channel in the shipped data.
		assertEquals("Blaster reviews", text(mItem, R.id.tv_title).getText());
		// format_number_videos applied to an itemCount of 12.
		assertEquals("12 videos", text(mItem, R.id.tv_number_videos).getText());
		waitFor(() -> ((ImageView) mItem.findViewById(R.id.img_thumbnail)).getDrawable() != null);
	}

	@Test
	public void offlineOrEmptyLoadShowsWhy() throws Exception {
		// The only row belongs to another channel, so the server returns an empty items list for
		// YOUR_CHANNEL_ID and tv_no_result should appear.
		Files.write(mData.toPath(), "OTHER_CHANNEL_ID\tPLX1\tCooking\t7\n".getBytes());
		mActivity = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> mActivity.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
		// With no active network, ApplicationUtils.isOnline returns false; switching tabs is then
		// expected to toast info_lose_internet.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		mActivity.findViewById(R.id.btn_latest_video).performClick();
		assertToast(R.string.info_lose_internet);
	}

	@Test
	public void pullDownReloadsFirstPage() throws Exception {
		launch();
		// Written after the first load, so the reload's single row tells the two results apart.
		Files.write(mData.toPath(), "YOUR_CHANNEL_ID\tPL99\tNew playlist\t3\n".getBytes());
		pullDown();
		// A pull-down reload is expected not to leave the blocking progress dialog showing.
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		waitForCount(1);
		assertEquals("New playlist", text(grid().getChildAt(0), R.id.tv_title).getText());
	}

	@Test
	public void lastItemLoadsNextPagesUntilNoToken() throws Exception {
		launch();
		scrollToLastItem();
		// The footer is expected to stay visible while the next page loads.
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_footer).getVisibility());
		// A pull during the page load is skipped and its spinner ends.
		pullDown();
		// 25 plus the 5 rows left make 30; the second response carries no nextPageToken.
		waitForCount(30);
		assertFalse(pullGrid().isRefreshing());
		assertEquals(View.GONE, mActivity.findViewById(R.id.layout_footer).getVisibility());
		scrollToLastItem();
		// With no token, reaching the end again starts no load, so the footer stays hidden.
		assertEquals(View.GONE, mActivity.findViewById(R.id.layout_footer).getVisibility());
	}

	@Test
	public void failedNextPageShowsServerError() throws Exception {
		launch();
		// With the server stopped the next-page request fails and YoutubeNetUtils returns null.
		mStandIn.stop();
		scrollToLastItem();
		assertToast(R.string.info_server_error);
		// The failure leaves the first page as it was.
		assertEquals(25, grid().getCount());
	}

	@Test
	public void latestVideosShowCachedListWithoutRequest() throws Exception {
		launch();
		// Stopped first, so the count can only come from the list already loaded.
		mStandIn.stop();
		mActivity.findViewById(R.id.btn_latest_video).performClick();
		// Runs the fragment transaction that onClick's commit posted.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment mFragment = mActivity.getFragmentManager().findFragmentById(R.id.layout_content);
		assertTrue(mFragment instanceof com.gartatix.nerfwaraction.fragment.FragmentLatestVideo);
		assertEquals(25, grid().getCount());
		// The same fragment's view made again shows the same list.
		mActivity.getFragmentManager().beginTransaction().detach(mFragment).commitNow();
		mActivity.getFragmentManager().beginTransaction().attach(mFragment).commitNow();
		assertEquals(25, grid().getCount());
	}

	@Test
	public void searchFiltersByTitleAndTapOpensTheShownPlaylist() throws Exception {
		launch();
		// Two titles contain "battles" ignoring case; "Family battles" is the second.
		search("BATTLES");
		waitForCount(2);
		assertEquals("Family battles", text(grid().getChildAt(1), R.id.tv_title).getText());
		search("no such title");
		// A query with no match empties the shown list but not the full list that the filter
		// searches.
		waitForCount(0);
		search("");
		// An empty query matches every title, bringing back all 25.
		assertEquals(25, grid().getCount());
		search("family");
		waitForCount(1);
		grid().performItemClick(grid().getChildAt(0), 0, 0);
		// Position 0 in the filtered grid is index 17 of the full list, so the extra carries the
		// position in the unfiltered list.
		assertEquals(17, shadowOf(mActivity).getNextStartedActivity().getIntExtra("index", -1));
	}

	@Test
	public void tapOpensPlaylistAndBackReturns() throws Exception {
		launch();
		grid().performItemClick(grid().getChildAt(0), 0, 0);
		ListPlaylistActivity mScreen = Robolectric.buildActivity(ListPlaylistActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup().get();
		View mItem = mScreen.getWindow().getDecorView();
		assertEquals("Blaster reviews", text(mItem, R.id.tv_title).getText());
		assertEquals("12 videos", text(mItem, R.id.tv_number_videos).getText());
		// Back starts MainActivity again instead of only finishing this screen.
		mScreen.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnPlaylistWithoutVideosShowsNoVideo() throws Exception {
		launch();
		// The second shipped playlist is expected to have no videos, so the tap shows a toast
		// instead of starting a screen.
		grid().performItemClick(grid().getChildAt(1), 1, 1);
		assertToast(R.string.info_no_video);
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}
}
