/*
 * Stand-in for the ShareSDK WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): its NAME and its ShareParams.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
