/*
 * Static holder of the login session, backed by one private SharedPreferences file. getUserInfo
 * builds userInfo from the file the first time and sets loggedIn. saveLogin writes the credentials
 * and replaces userInfo, and clearSession removes them but keeps the mobile number and the notice
 * version. Because userInfo is cached, later getUserInfo calls return it without reading the file
 * again.
 */
package com.galravo.lzfinancial.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galravo.lzfinancial.galravo.response.ProfileData;

/**
 * 当前登录会话。登录信息保存在SharedPreferences中，进程重启后由getUserInfo重新读出。
 */
public class AppSession {

    /**
     * Every method reads and writes this one file, opened in MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "app_session";

    private static final String KEY_USER_ID = "userId";
    // 最近一次登录或注册的手机号，退出登录后仍保留，用于登录页预填
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NOTICE_VERSION = "noticeVersion";

    /** 是否已登录 */
    public static boolean loggedIn;

    /** 当前用户，由getUserInfo读出；未登录时userId为空 */
    public static AppSettings userInfo;

    /** 缓存的个人资料（工作、住宅、联系人） */
    public static ProfileData profile;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 返回当前用户。userInfo为空时先从SharedPreferences读取；没有保存的登录时userId为空串，loggedIn为false。
     */
    public static AppSettings getUserInfo(Context context) {
        // The file is read only while userInfo is null, for example on the first call after a
        // process restart.
        if (userInfo == null) {
            SharedPreferences sp = prefs(context);
            AppSettings settings = new AppSettings();
            settings.userId = sp.getString(KEY_USER_ID, "");
            settings.mobile = sp.getString(KEY_MOBILE, "");
            // username always mirrors mobile.
            settings.username = settings.mobile;
            settings.signature = sp.getString(KEY_SIGNATURE, "");
            settings.token = sp.getString(KEY_TOKEN, "");
            userInfo = settings;
            // loggedIn is set only on this loading path.
            loggedIn = !TextUtils.isEmpty(settings.userId);
        }
        return userInfo;
    }

    /**
     * 登录成功后保存登录信息，并设置userInfo。
     */
    public static void saveLogin(Context context, String userId, String mobile, String deviceId,
                                 String signature, String token) {
        // commit writes synchronously before returning, so a read right afterwards sees the new
        // values.
        prefs(context).edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_DEVICE_ID, deviceId)
                .putString(KEY_SIGNATURE, signature)
                .putString(KEY_TOKEN, token)
                .commit();

        AppSettings settings = new AppSettings();
        settings.userId = userId;
        settings.mobile = mobile;
        settings.username = mobile;
        settings.signature = signature;
        settings.token = token;
        userInfo = settings;
    }

    /** 保存最近使用的手机号 */
    public static void saveMobile(Context context, String mobile) {
        prefs(context).edit().putString(KEY_MOBILE, mobile).commit();
    }

    /** saveLogin或saveMobile保存的手机号 */
    public static String getSavedMobile(Context context) {
        return prefs(context).getString(KEY_MOBILE, "");
    }

    /**
     * 退出登录：清除保存的登录信息，手机号保留。
     */
    public static void clearSession(Context context) {
        // KEY_MOBILE and KEY_NOTICE_VERSION are left in place.
        prefs(context).edit()
                .remove(KEY_USER_ID)
                .remove(KEY_DEVICE_ID)
                .remove(KEY_SIGNATURE)
                .remove(KEY_TOKEN)
                .commit();
        // A fresh AppSettings rather than null, so getUserInfo does not reload from the file and
        // returns fields that are null instead of empty strings.
        userInfo = new AppSettings();
        profile = null;
        loggedIn = false;
    }

    /** 本机号码，取不到时为空串 */
    public static String getDevicePhone(Context context) {
        String phone = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing permission or a null service, is caught and
            // printed, and a null number becomes "".
            phone = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone == null ? "" : phone;
    }

    /** 上次显示的公告版本 */
    public static String getNoticeVersion(Context context) {
        // Empty string when no version has been saved.
        return prefs(context).getString(KEY_NOTICE_VERSION, "");
    }

    public static void saveNoticeVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_NOTICE_VERSION, version).commit();
    }
}
