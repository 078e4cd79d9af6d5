/*
 * Stand-in for the Udesk chat screen (cn.udesk.activity.UdeskChatActivity, declared by the SDK's
 * manifest): no agent can be reached here, so it only shows whom the conversation is for.
 */
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    public static final String EXTRA_SDK_TOKEN = "udesk_sdk_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getIntent().getStringExtra(EXTRA_SDK_TOKEN);
        TextView text = new TextView(this);
        text.setText(token == null || token.length() == 0 ? "在线客服：未登记用户" : "在线客服：" + token);
        setContentView(text);
    }
}
