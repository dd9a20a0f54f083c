/*
 * Reports whether the device has a connected network. It returns false both when there is no
 * active network (null NetworkInfo) and when that network is not connected.
 */
package com.dobao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApplicationUtils {

	public static boolean isOnline(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}
}
