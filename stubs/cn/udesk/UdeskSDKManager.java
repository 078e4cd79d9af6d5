/*
 * Stand-in for the Udesk customer-service SDK (cn.udesk.UdeskSDKManager): the chat service can't
 * be reached here, so it keeps the user registered with setUserInfo (the sdk token and fields)
 * and opening the conversation starts its chat screen (activity.UdeskChatActivity) for that user.
 */
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;

import java.util.HashMap;
import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String sdkToken;
    private Map<String, String> userInfo = new HashMap<String, String>();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = info != null ? new HashMap<String, String>(info) : new HashMap<String, String>();
    }

    /** The token of the user last registered, or null. */
    public String getSdkToken() {
        return sdkToken;
    }

    /** Opens the chat screen for the registered user (there is no robot here). */
    public void showRobotOrConversation(Context context) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra(UdeskChatActivity.EXTRA_SDK_TOKEN, sdkToken);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
