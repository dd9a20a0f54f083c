/*
 * Declares the three steps DBTask calls: before, during and after background work.
 */
package com.dobao.net.task;

public interface IDBTaskListener {

	void onPreExcute();

	void onDoInBackground();

	void onPostExcute();
}
