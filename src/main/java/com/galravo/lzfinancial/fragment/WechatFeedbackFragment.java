/*
 * Shows one button whose clicks go to WechatClickListener, which reads the wxApi handle created
 * here through WXAPIFactory. The handle is assigned before the view is returned, so it already
 * exists when the first click can arrive.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

public class WechatFeedbackFragment extends BaseFragment {

    /**
     * Package-visible so WechatClickListener can reach it. Null until onCreateView runs, and
     * replaced each time the view is rebuilt.
     */
    IWXAPI wxApi;

    public static WechatFeedbackFragment newInstance() {
        WechatFeedbackFragment fragment = new WechatFeedbackFragment();
        return fragment;
    }

    public WechatFeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_feedback, null);
        Button wechatLinkLabel = (Button) view.findViewById(R.id.wechat_link);
        wechatLinkLabel.setOnClickListener(new WechatClickListener(this));
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);

        return view;
    }

    /**
     * Screen id taken from the class's identity hash, so it only holds within the running process.
     */
    public static final int classId = WechatFeedbackFragment.class.hashCode();

    private final String pageName = "FeedbackFragment2";

    @Override
    public void onPause() {
        super.onPause();
        f.b(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(pageName);
    }

}
