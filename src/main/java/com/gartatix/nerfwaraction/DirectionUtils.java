/*
 * Starts an activity with the given enter and exit animations, and finishes the caller afterward
 * if asked.
 */
package com.gartatix.nerfwaraction;

import android.app.Activity;
import android.content.Intent;

public class DirectionUtils {

	public static void changeActivity(Activity activity, int animIn, int animOut,
			boolean isFinish, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(animIn, animOut);
		if (isFinish) {
			activity.finish();
		}
	}
}
