/*
 * Declares a single no-argument action; MainActivity.showAdMob runs it.
 */
package com.dobao.net.task;

public interface IDBCallback {

	void onAction();
}
