/*
 * Stand-in for the ShareSDK QQ Zone platform (cn.sharesdk.tencent.qzone.QZone): its NAME and its ShareParams.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
