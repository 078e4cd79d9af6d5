/*
 * Builds the headers that describe the device on each HTTP request and reacts when the server
 * signals an expired session. getHeaders collects these through the static helpers: IMEI, Android
 * ID, MAC address (or a fallback identifier), phone model and app version. It adds the session
 * signature only while logged in. checkResponse scans errorCode headers and hands control to
 * SessionExpiredHandler on "-1"; otherwise it defers to BaseRequest. openKeyStream and
 * getKeyPassword supply a raw resource stream and a password to the base class.
 */
package qualalio.android.b89.http.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

import com.galravo.lzfinancial.session.AppSession;

import qualalio.android.b89.util.UriPathResolver;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class DeviceInfoRequest extends BaseRequest {
	private static final String TAG = DeviceInfoRequest.class.getSimpleName();

	/**
	 * This context must be an Activity whenever checkResponse meets a "-1" errorCode, because it
	 * is cast there.
	 */
	private Context context;

	public DeviceInfoRequest(Context context) {
		this.context = context;
	}

	/**
	 * Tries three sources in order: IMEI, then Android ID, then the build serial. It prefixes the
	 * value with its source. For example, with no IMEI and an Android ID of abc, it returns
	 * "androidId=abc". It returns null only if all three sources are null.
	 */
	public static String getDeviceIdentifier(Context context) {
		String identifier = null;

		// Use DeviceId
		String deviceId = getDeviceId2(context);

		if (deviceId != null) {
			identifier = "deviceId=" + deviceId;
		} else {
			// Use android id
			String androidId = getAndroidId(context);
			if (androidId != null) {
				identifier = "androidId=" + androidId;
			} else {
				// Use serial
				String serial = getSerial();
				if (serial != null) {
					identifier = "serial=" + serial;
				}
			}
		}

		return identifier;
	}

	/**
	 * A null or empty input becomes "". Any other input is lowercased and then trimmed, so " AA:BB
	 * " becomes "aa:bb".
	 */
	public static String normalize(String val) {
		val = !TextUtils.isEmpty(val) ? val.toLowerCase().trim() : "";
		return val;
	}

	/**
	 * 获取Android ID(移动设备首次开机时随机生成,不推荐使用,因为可能获取不到)
	 */
	public static String getAndroidId(Context context) {
		String id = android.provider.Settings.System.getString(
				context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id;
	}

	/**
	 * 获取IMEI(移动设备唯一标识)
	 */
	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取Mac Address(Wifi MAC地址)
	 */
	public static String getMacAddress3(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		return wi.getMacAddress();
	}

	/**
	 * 获取Mac Address, 如果不可获取，返回设备标识
	 */
	public static String getMacOrIdentifier(Context context) {
		// 首先用Mac地址
		String mac = getMacAddress3(context);

		// The fallback applies only when the MAC is null. The result may then be a prefixed
		// identifier such as "deviceId=...", not a MAC.
		if (mac == null) {
			mac = getDeviceIdentifier(context);
		}
		return mac;
	}

	/**
	 * 获取硬件序列号(9及以上)
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getSerial() {
		String serial = android.os.Build.SERIAL;
		return serial;
	}

	/**
	 * Returns the value of UriPathResolver.getAppVersion, which getHeaders sends as appVersion.
	 */
	public static String getChannel(Context context) {

		return UriPathResolver.getAppVersion(context);
	}

	public static String getPhoneModel() {
		String deviceModel = Build.MODEL;
		return deviceModel;
	}

	@Override
	public boolean checkResponse(HttpResponse response) {
		// The first errorCode header whose value is exactly "-1" starts session-expiry handling
		// and returns true without calling the base check. Any other value, or no such header,
		// falls through to super.
		Header[] errorCodes = response.getHeaders("errorCode");
		for (Header header : errorCodes) {
			String errCode = header.getValue();
			if ("-1".equals(errCode)) {// 会话过期
				new SessionExpiredHandler((Activity) context).run();
				return true;
			}
		}
		return super.checkResponse(response);
	}

	@Override
	public HashMap getHeaders() {
		HashMap headers = new HashMap();
		headers.put("version", "2.3");
		headers.put("deviceIdentification",
				getDeviceIdentifier(context));
		headers.put("macAddress", getMacOrIdentifier(context));
		headers.put("phoneType", getPhoneModel());
		headers.put("appVersion",
				getChannel(context));

		// The signature is read from AppSession.userInfo only for a logged-in session.
		if (AppSession.loggedIn) {
			headers.put("signature", AppSession.userInfo.signature);
		}
		// Carries the same value as macAddress, but passed through normalize: lowercased and
		// trimmed, with null turned into "".
		headers.put("mac", normalize(getMacOrIdentifier(context)));
		headers.put("imei", getDeviceId2(context));
		headers.put("androidid", getAndroidId(context));

		return headers;
	}

	@Override
	public InputStream openKeyStream() {
		return context.getResources().openRawResource(2131034112);
	}

	@Override
	public char[] getKeyPassword() {
		return "123456".toCharArray();
	}
}
