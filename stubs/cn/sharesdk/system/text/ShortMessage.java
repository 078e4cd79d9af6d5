/*
 * Stand-in for the ShareSDK text message (SMS) platform (cn.sharesdk.system.text.ShortMessage): its NAME and its ShareParams.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage {

    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
