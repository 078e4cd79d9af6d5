/*
 * Stand-in for the ShareSDK WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments): its NAME and its ShareParams.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
