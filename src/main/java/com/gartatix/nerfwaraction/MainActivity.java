/*
 * Hosts the main screen. It initialises the shared image loader once, wires two tab buttons and a
 * search box, and opens on the playlists tab. Each edit to the search box goes to whichever of the
 * two fragment types is in layout_content. It also offers helpers for a short toast, one reusable
 * loading dialog, hiding the soft keyboard, and showAdMob.
 */
package com.gartatix.nerfwaraction;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dobao.net.task.IDBCallback;
import com.gartatix.nerfwaraction.fragment.FragmentLatestVideo;
import com.gartatix.nerfwaraction.fragment.FragmentPlaylist;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The launcher: a search box and two tabs, the playlists screen and the latest-videos screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public ImageLoader mImgFetcher;
	private ProgressDialog mProgressDialog;
	private EditText mEdtSearch;
	private Button mBtnPlaylist, mBtnLatestVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mImgFetcher = ImageLoader.getInstance();
		// ImageLoader.getInstance is a process-wide singleton that outlives this activity, so it
		// is initialised only when no earlier onCreate has done it, for instance after
		// ListPlaylistActivity restarts this screen.
		if (!mImgFetcher.isInited()) {
			mImgFetcher.init(ImageLoaderConfiguration.createDefault(this));
		}
		mBtnPlaylist = (Button) findViewById(R.id.btn_playlist);
		mBtnLatestVideo = (Button) findViewById(R.id.btn_latest_video);
		mBtnPlaylist.setOnClickListener(this);
		mBtnLatestVideo.setOnClickListener(this);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The current fragment is looked up on every edit; any other fragment type, or no
				// fragment, ignores the text.
				Fragment mFragment = getFragmentManager().findFragmentById(R.id.layout_content);
				if (mFragment instanceof FragmentPlaylist) {
					((FragmentPlaylist) mFragment).startSearch(s.toString());
				} else if (mFragment instanceof FragmentLatestVideo) {
					((FragmentLatestVideo) mFragment).startSearch(s.toString());
				}
			}
		});
		// Going through onClick with the playlists button disables that button and places the
		// first fragment, as a tap would.
		onClick(mBtnPlaylist);
	}

	/**
	 * Shows a new fragment of the tapped tab; the shown tab's button is disabled.
	 */
	@Override
	public void onClick(View view) {
		// Example: for mBtnPlaylist the playlists button is disabled and the other enabled. Any
		// other view enables the playlists button and selects the latest-videos fragment.
		mBtnPlaylist.setEnabled(view != mBtnPlaylist);
		mBtnLatestVideo.setEnabled(view != mBtnLatestVideo);
		// replace puts a fresh fragment instance in place on every tap, so nothing from the
		// previous tab's fragment object carries over.
		getFragmentManager().beginTransaction().replace(R.id.layout_content,
				view == mBtnPlaylist ? new FragmentPlaylist() : new FragmentLatestVideo())
				.commit();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// The dialog is created on first use and reused; setCancelable(false) means back cannot
		// dismiss it, only dimissProgressDialog.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.info_loading));
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}

	public void dimissProgressDialog() {
		// Does nothing if the dialog was never shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Uses the search box's window token, so it works only after onCreate has set mEdtSearch.
	 */
	public void hiddenVirtualKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
	}

	/**
	 * No ad is loaded (the ads SDK is a stand-in here), so the action runs at once.
	 */
	public void showAdMob(IDBCallback callback) {
		callback.onAction();
	}
}
