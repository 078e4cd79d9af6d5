/*
 * Builds a diagnostic screen entirely in code, stacked in a scroll view in the order onCreateView
 * adds the parts. The first part lets the user view and change the API host. Below it come a text
 * block of display metrics, session values and device identifiers, a gesture password button, and
 * the views inflated from layout_test. Host changes are handled by ServerUrlClickListener and the
 * section toggle by VisibilityToggleListener. ApiRequests.debugMode decides whether the edit area
 * starts visible.
 */
package com.galravo.lzfinancial.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.message.UmengRegistrar;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.api.ApiRequests;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import qualalio.android.b89.http.client.DeviceInfoRequest;
import qualalio.android.b89.util.UriPathResolver;

public class DeviceInfoFragment extends BaseFragment {

	public DeviceInfoFragment() {
	}

	public static final int FRAGMENT_ID = DeviceInfoFragment.class.hashCode();
	public static DeviceInfoFragment newInstance() {
		DeviceInfoFragment fragment = new DeviceInfoFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		layout.addView(buildServerSection());

		layout.addView(buildDeviceInfo());
		layout.addView(buildGestureButton());
		layout.addView(inflateLayout());
		ScrollView sv = new ScrollView(getActivity());
		sv.addView(layout);
		return sv;
	}

	/**
	 * Writes each value as a label, a colon and the value, one per line; the last entry has no
	 * trailing newline.
	 */
	public View buildDeviceInfo() {
		TextView tv = new TextView(getActivity());
		tv.setTextColor(Color.RED);
		tv.setBackgroundColor(Color.BLACK);
		StringBuilder sb = new StringBuilder();

		Activity activity = getActivity();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// This line is a fixed string and does not follow ApiRequests.host, which the host section
		// shows instead.
		sb.append("服务器地址").append(":").append("https://i.lender.example/t004/").append("\n");
		sb.append("AppSession.loggedIn").append(":").append(AppSession.loggedIn).append("\n");
		sb.append("versionCode").append(":").append(UriPathResolver.getVersionCode(getActivity())).append("\n");
		sb.append("Build.MODEL").append(":").append(Build.MODEL).append("\n");
		sb.append("Build.VERSION.SDK_INT").append(":").append(Build.VERSION.SDK_INT).append("\n");
		sb.append("density").append(":").append(metrics.density).append("\n");
		sb.append("densityDpi").append(":").append(metrics.densityDpi).append("\n");
		sb.append("widthPixels").append(":").append(metrics.widthPixels).append("\n");
		sb.append("heightPixels").append(":").append(metrics.heightPixels).append("\n");
		sb.append("scaledDensity").append(":").append(metrics.scaledDensity).append("\n");
		sb.append("xdpi").append(":").append(metrics.xdpi).append("\n");
		sb.append("ydpi").append(":").append(metrics.ydpi).append("\n");

		// If AppSession.userInfo or a call inside throws, the exception is printed and the
		// remaining user lines are left out, while the rest of the block is still built.
		try {
			sb.append("username").append(":").append(UriPathResolver.decode(AppSession.userInfo.username)).append("\n");
			sb.append("userid").append(":").append(AppSession.userInfo.userId).append("\n");
			sb.append("signature").append(":").append(AppSession.userInfo.signature).append("\n");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getDeviceId and getSubscriberId can return null, and StringBuilder.append then writes
		// the text null.
		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		String subscriberId  = tm.getSubscriberId();
		String androidId = Settings.System.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
		String serial = getSerialNumber();
		sb.append("deviceId").append(":").append(deviceId).append("\n");
		sb.append("androidId").append(":").append(androidId).append("\n");
		sb.append("serial").append(":").append(serial).append("\n");
		sb.append("subscriberId").append(":").append(subscriberId).append("\n");
		sb.append("macAddress").append(":").append(getMacAddress2()).append("\n");
		sb.append("getMax").append(":").append(readWlanMacAddress()).append("\n");
		sb.append("device_token").append(":").append(UmengRegistrar.getRegistrationId(getActivity())).append("\n");
		sb.append("deviceIdentification").append(":").append(DeviceInfoRequest.getDeviceIdentifier(getActivity()));
		tv.setText(sb.toString());
		return tv;
	}

	/**
	 * Build.SERIAL exists from API level 9, which the TargetApi annotation declares for lint.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String getSerialNumber(){
		return Build.SERIAL;
	}

	/**
	 * Returns a vertical container with two rows. The first is a label with a toggle. The second
	 * is an edit area showing ApiRequests.host, plus an input and a button that pass the typed
	 * value and the host label to ServerUrlClickListener.
	 */
	public View buildServerSection() {
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(10, 10, 10, 10);
		LinearLayout labelView = new LinearLayout(getActivity());
		labelView.setOrientation(LinearLayout.HORIZONTAL);
		labelView.setId(10001);
		TextView text = new TextView(getActivity());
		text.setText("修改服务器地址");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		text.setLayoutParams(params);
		ToggleButton open = new ToggleButton(getActivity());
		labelView.addView(text);
		labelView.addView(open);


		LinearLayout urlEditView = new LinearLayout(getActivity());
		urlEditView.setOrientation(LinearLayout.VERTICAL);
		urlEditView.setId(10002);

		//第一行：显示当前服务器地址
		LinearLayout currentHost = new LinearLayout(getActivity());
		currentHost.setOrientation(LinearLayout.HORIZONTAL);
		TextView hostText = new TextView(getActivity());
		hostText.setText("当前测试服务器地址：\t"+ApiRequests.host);
		currentHost.addView(hostText);		


		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setId(10002);
		//填写服务器地址
		TextView edtHit = new TextView(getActivity());
		edtHit.setText("IP: " + "\t");
		final EditText editText = new EditText(getActivity());
		editText.setHint("输入ip:post");
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		editText.setLayoutParams(editParams);
		Button btn = new Button(getActivity());
		btn.setText("更改");

		btn.setOnClickListener(new ServerUrlClickListener(this, editText ,hostText));

		linearLayout.addView(edtHit);
		linearLayout.addView(editText);
		linearLayout.addView(btn);


		urlEditView.addView(currentHost);		
		urlEditView.addView(linearLayout);
		// The toggle listener receives the whole container rather than the edit area alone.
		open.setOnCheckedChangeListener(new VisibilityToggleListener(this,container));
		container.addView(labelView);
		container.addView(urlEditView);

		// The toggle starts unchecked, so setChecked(true) fires the listener attached just above,
		// while setChecked(false) changes nothing and fires nothing.
		if(ApiRequests.debugMode){
			open.setChecked(true);
			urlEditView.setVisibility(View.VISIBLE);
		}else{
			open.setChecked(false);
			urlEditView.setVisibility(View.GONE);
		}

		return container;
	}

	/**
	 * The button's click goes to GesturePasswordClickListener, which is given this fragment.
	 */
	public View buildGestureButton() {
		Button btn = new Button(getActivity());
		btn.setText("手势密码");
		btn.setOnClickListener(new GesturePasswordClickListener(this));
		return btn;
	}

	/**
	 * Asks WifiManager for the current connection info and returns the MAC string it reports.
	 */
	public String getMacAddress2(){
		WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Runs cat on the wlan0 address file as a child process and keeps only the first output line,
	 * trimmed. Returns null when there is no output or an IOException occurs.
	 */
	public String readWlanMacAddress(){
		String macSerial = null; 
		String str = ""; 
		try { 
			Process pp = Runtime.getRuntime().exec( "cat " + "/sys/class/net/wlan0/address "); 
			InputStreamReader ir = new InputStreamReader(pp.getInputStream()); 
			LineNumberReader input = new LineNumberReader(ir); 
			// The loop ends either at the first non-null line, through break, or at the end of the
			// stream.
			while (str != null) { 
				str = input.readLine();
				if (str != null) { 
					macSerial = str.trim();// 去空格
					break; 
				} 
			} 
		} catch (IOException ex) { 
			ex.printStackTrace(); 
		} 
		return macSerial;
	}

	/**
	 * 布局文件
	 */
	public View inflateLayout() {
		return  View.inflate(getActivity(), R.layout.layout_test, null);
	}
}
