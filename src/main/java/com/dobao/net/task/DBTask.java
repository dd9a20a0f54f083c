package com.dobao.net.task;

import android.os.AsyncTask;

/**
 * Runs a listener's onDoInBackground off the main thread, between onPreExcute and onPostExcute on
 * the main thread. A cancelled task does not call onPostExcute.
 */
public class DBTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Every step calls the listener without a null check, so it must be set.
	 */
	private IDBTaskListener mListener;

	public DBTask(IDBTaskListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mListener.onPreExcute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// This runs on a worker thread, so the listener must not touch views here.
		mListener.onDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mListener.onPostExcute();
	}
}
