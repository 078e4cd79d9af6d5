/*
 * Stand-in for the Udesk customer-service SDK (cn.udesk.UdeskSDKManager): the chat service can't
 * be reached here, so registering the user and opening the conversation do nothing.
 */
package cn.udesk;

import android.content.Context;

import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
    }

    public void showRobotOrConversation(Context context) {
    }
}
