/*
 * Shows a channel's YouTube playlists in a pull-to-refresh grid, with paging, search filtering and
 * a tap-to-open action. findView either renders the list cached in TotalDataManager or starts a
 * first-page load, and pull-to-refresh reloads that first page. Scrolling to the last cell appends
 * the next page of 25. isStartAddingPage keeps a refresh, a search and a second page load from
 * starting while a page load runs. The next-page token is kept on every loaded item, so it is read
 * from item 0.
 */
package com.gartatix.nerfwaraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dobao.net.task.DBTask;
import com.dobao.net.task.IDBCallback;
import com.dobao.net.task.IDBConstantURL;
import com.dobao.net.task.IDBTaskListener;
import com.dobao.utils.ApplicationUtils;
import com.dobao.utils.StringUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.gartatix.abtractclass.fragment.DBFragment;
import com.gartatix.nerfwaraction.DirectionUtils;
import com.gartatix.nerfwaraction.ListPlaylistActivity;
import com.gartatix.nerfwaraction.MainActivity;
import com.gartatix.nerfwaraction.R;
import com.gartatix.nerfwaraction.adapter.PlaylistAdapter;
import com.gartatix.nerfwaraction.constanst.IYoutubePlaylistConstants;
import com.gartatix.nerfwaraction.data.TotalDataManager;
import com.gartatix.nerfwaraction.net.YoutubeNetUtils;
import com.gartatix.nerfwaraction.object.PlaylistObject;

import java.util.ArrayList;

public class FragmentLatestVideo extends DBFragment implements IYoutubePlaylistConstants,
		IDBConstantURL, PullToRefreshBase.OnLastItemVisibleListener {

	public static final String TAG = FragmentLatestVideo.class.getSimpleName();

	private MainActivity mContext;
	private InterstitialAd mInterstitial;
	private ArrayList<PlaylistObject> mListPlaylistObjects;
	private PlaylistAdapter mListPlaylistAdapter;
	private Handler mHandler = new Handler();
	private PullToRefreshGridView mGridView;
	private TextView mTvNoResult;
	private boolean isAllowAddPage, isStartAddingPage;
	private RelativeLayout mFooterView;
	private DBTask mDbTask;

	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playlist, container,
				false);
	}

	@Override
	public void findView() {
		mContext = (MainActivity) getActivity();
		mGridView = (PullToRefreshGridView) mRootView
				.findViewById(R.id.list_playlists);
		mTvNoResult = (TextView) mRootView.findViewById(R.id.tv_no_result);
		mFooterView = (RelativeLayout) mRootView
				.findViewById(R.id.layout_footer);
		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mContext.hiddenVirtualKeyBoard();
						startLoadPlaylist(false);
					}
				});
		ArrayList<PlaylistObject> mListObjects = TotalDataManager.getInstance()
				.getListPlaylistObjects();
		if (mListObjects != null && mListObjects.size() > 0) {
			renderGridView(mListObjects);
		} else {
			startLoadPlaylist(true);
		}

	}

	/**
	 * isShowDialog is true only for the first load from findView. A pull-to-refresh passes false
	 * because the grid already shows its own spinner.
	 */
	private void startLoadPlaylist(final boolean isShowDialog) {
		if (!ApplicationUtils.isOnline(mContext)) {
			mContext.showToast(R.string.info_lose_internet);
			mGridView.onRefreshComplete();
			return;
		}
		// While a next-page load is running, a refresh is skipped, and its spinner ended, so the two
		// tasks cannot both write mDbTask and the shared list.
		if (!isStartAddingPage) {
			// Drops any search filter still waiting in startSearch, so it cannot run against an
			// adapter that is about to be replaced.
			mHandler.removeCallbacksAndMessages(null);
			final String channelId = TotalDataManager.getInstance()
					.getChannelId();
			mDbTask = new DBTask(new IDBTaskListener() {

				private ArrayList<PlaylistObject> mListObjects;

				@Override
				public void onPreExcute() {
					if (isShowDialog)
						mContext.showProgressDialog();
				}

				@Override
				public void onDoInBackground() {
					// A null page token asks for the first page of 25 playlists. The result is
					// cached off the main thread, and it may be null when the call fails.
					mListObjects = YoutubeNetUtils.getListPlaylistObjects(
							mContext, channelId, "YOUR_YOUTUBE_API_KEY",
					 25, null);
					TotalDataManager.getInstance().setListPlaylistObjects(
							mListObjects);
				}

				@Override
				public void onPostExcute() {
					mContext.dimissProgressDialog();
					mGridView.onRefreshComplete();
					renderGridView(mListObjects);
				}
			});
			mDbTask.execute();
		} else {
			mGridView.onRefreshComplete();
		}
	}

	/**
	 * Swaps in a new list and a new adapter, and resets the paging state. A null or empty list
	 * leaves the adapter null, which also stops onLastItemVisible from paging.
	 */
	public void renderGridView(final ArrayList<PlaylistObject> listPlaylistObjects) {
		if (mListPlaylistObjects != null && mListPlaylistObjects != listPlaylistObjects) {
			// The old list is cleared in place, unless it is the list passed back in.
			mListPlaylistObjects.clear();
			mListPlaylistObjects = null;
		}
		mGridView.setAdapter(null);
		mListPlaylistAdapter = null;
		mListPlaylistObjects = listPlaylistObjects;
		isStartAddingPage = false;
		if (listPlaylistObjects != null && listPlaylistObjects.size() > 0) {
			mTvNoResult.setVisibility(View.GONE);
			mListPlaylistAdapter = new PlaylistAdapter(mContext,
					mListPlaylistObjects, mContext.mImgFetcher);
			mGridView.setAdapter(mListPlaylistAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long id) {
					// The grid may show a filtered list, so the tapped item comes from the
					// adapter.
					final PlaylistObject mPlaylistObject = (PlaylistObject) mListPlaylistAdapter
							.getItem(position);
					// Playlists with no videos give a toast instead of opening, so the next screen
					// is never sent an empty playlist.
					if (mPlaylistObject.getNumberVideos() <= 0) {
						mContext.showToast(R.string.info_no_video);
					} else {
						((MainActivity) getActivity())
								.showAdMob(new IDBCallback() {

									@Override
									public void onAction() {
										Intent mIt = new Intent(mContext,
												ListPlaylistActivity.class);
										// The index is looked up in the full list, not the
										// filtered grid position, so a filtered tap still points
										// at the right playlist.
										mIt.putExtra("index",
												mListPlaylistObjects.indexOf(mPlaylistObject));
										DirectionUtils.changeActivity(mContext,
												R.anim.slide_in_from_right,
												R.anim.slide_out_to_left, true,
												mIt);
									}
								});
					}
				}
			});
			// All items carry the same token, so the first item's token tells whether another page
			// exists. An empty token turns off the last-item listener.
			String nexPageToken = mListPlaylistObjects.get(0).getNextPageToken();
			isAllowAddPage = !StringUtils.isStringEmpty(nexPageToken);
			if (isAllowAddPage)
				mGridView.setOnLastItemVisibleListener(this);
			else
				mGridView.setOnLastItemVisibleListener(null);
		} else {
			mTvNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDbTask != null) {
			mDbTask.cancel(true);
			mDbTask = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	private void showFooterView() {
		if (mFooterView.getVisibility() != View.VISIBLE)
			mFooterView.setVisibility(View.VISIBLE);
	}

	private void hideFooterView() {
		if (mFooterView.getVisibility() == View.VISIBLE)
			mFooterView.setVisibility(View.GONE);
	}

	@Override
	public void onLastItemVisible() {
		if (mListPlaylistAdapter != null) {
			if (isAllowAddPage && !mGridView.isRefreshing()) {
				if (ApplicationUtils.isOnline(mContext)) {
					showFooterView();
					if (!isStartAddingPage) {
						isStartAddingPage = true;
						onLoadNextPlaylist();
					}
				}
			} else {
				hideFooterView();
			}
		}
	}

	/**
	 * A non-empty query is dropped during a refresh or a page load. Otherwise it is applied 500 ms
	 * later. An empty query gives the adapter back the full list at once.
	 */
	public void startSearch(final String query) {
		if (!StringUtils.isStringEmpty(query)) {
			if (mGridView.isRefreshing()
					|| isStartAddingPage) {
				return;
			} else {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mListPlaylistAdapter != null)
							mListPlaylistAdapter.getFilter().filter(query);

					}
				}, 500);
			}
		} else {
			if (mListPlaylistAdapter != null)
				mListPlaylistAdapter.setListObjects(mListPlaylistObjects, false);
		}
	}

	private void onLoadNextPlaylist() {
		if (!ApplicationUtils.isOnline(mContext)) {
			mContext.showToast(R.string.info_lose_internet);
			isStartAddingPage = false;
			hideFooterView();
			return;
		}
		final String channelId = TotalDataManager.getInstance()
				.getChannelId();
		// Reading the token here, on the main thread, fixes which page the background call asks
		// for.
		final String nextPageToken = mListPlaylistObjects.get(0).getNextPageToken();
		mDbTask = new DBTask(new IDBTaskListener() {
			private ArrayList<PlaylistObject> mListObjects;

			@Override
			public void onPreExcute() {

			}

			@Override
			public void onDoInBackground() {
				mListObjects = YoutubeNetUtils.getListPlaylistObjects(
						mContext, channelId, "YOUR_YOUTUBE_API_KEY",
						25, nextPageToken);
			}

			@Override
			public void onPostExcute() {
				// No dialog is shown for a page load, so this only closes one left open by another
				// path.
				mContext.dimissProgressDialog();
				isStartAddingPage = false;
				hideFooterView();
				// On a failed call isAllowAddPage stays as it was, so scrolling to the end again
				// retries the same token.
				if (mListObjects == null) {
					mContext.showToast(R.string.info_server_error);
				} else if (mListObjects.size() > 0) {
					// The new page's token is written onto every existing item, so item 0 always
					// holds the latest token. For example, 25 items carry token A; the next 25
					// arrive with token B; all 50 then carry B. A later empty token turns paging
					// off.
					String nextPageToken = mListObjects.get(0).getNextPageToken();
					for (PlaylistObject mPlaylistObject : mListPlaylistObjects) {
						mPlaylistObject.setNextPageToken(nextPageToken);
					}
					for (PlaylistObject mPlaylistObject : mListObjects) {
						mListPlaylistObjects.add(mPlaylistObject);
					}
					mListPlaylistAdapter.notifyDataSetChanged();
					TotalDataManager.getInstance().setListPlaylistObjects(
							mListPlaylistObjects);
					isAllowAddPage = !StringUtils.isStringEmpty(nextPageToken);
				} else {
					// An empty page ends paging until the next renderGridView.
					isAllowAddPage = false;
				}
			}
		});
		mDbTask.execute();
	}

}
