/*
 * Reports whether there is an active network that is connected, and answers false when the
 * connectivity service is unavailable or no network is active.
 */
package qualalio.songmaya.jsyl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetworkUtils {

	/**
	 * 当前是否有已连接的网络。
	 */
	public static boolean isConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
