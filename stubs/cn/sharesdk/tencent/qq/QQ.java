/*
 * Stand-in for the ShareSDK QQ friends platform (cn.sharesdk.tencent.qq.QQ): its NAME and its ShareParams.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
