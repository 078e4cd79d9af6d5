/*
 * Loads the guide list once, when the view is created, and opens the article at the position
 * passed in the arguments in a WebView. onResponse takes that article's url only if the reply
 * succeeded and the position lies inside the list. In every other case, or when the url is empty,
 * the WebView is hidden and the empty text is shown instead.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.GuideItem;
import com.galravo.lzfinancial.galravo.response.GuideResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * 新手指引（借款类，guides_type "1"）的文章页：GuideItemClickListener 传入列表位置 KEY_POSITION
 * 和标题 KEY_TITLE。读取指引列表，在网页中打开该位置的文章；没有对应文章时显示提示。
 */
public class MessageFragment extends BaseFragment implements ResponseListener {

    public static final int CLASS_ID = MessageFragment.class.hashCode();
    public static String KEY_POSITION = "message_position";
    public static String KEY_TITLE = "message_title";

    public static MessageFragment newInstance(Bundle args) {
        MessageFragment f = new MessageFragment();
        if (args != null)
            f.setArguments(args);
        return f;
    }

    private final String tag = "MessageFragment";
    private WebView webView;
    private TextView emptyText;
    private RequestHelper requester;
    private String requestKey;
    /**
     * Defaults to 0, the first article, when no arguments are given.
     */
    private int position;

    @Override
    public Object parseResponse(String body, String key) {
        // Replies under any other key, or with an empty body, parse to null and are ignored in
        // onResponse.
        if (!TextUtils.isEmpty(body) && key.equals(requestKey))
            return GuideResponse.parse(body);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String key) {
        if (!(result instanceof GuideResponse) || getActivity() == null)
            return;
        GuideResponse response = (GuideResponse) result;
        String url = null;
        // The bounds check covers a list shorter than expected: position 5 with three items leaves
        // url null, so the empty text is shown.
        if (response.success && response.guideList != null && position >= 0
                && position < response.guideList.size()) {
            url = ((GuideItem) response.guideList.get(position)).url;
        }
        if (TextUtils.isEmpty(url)) {
            // The empty text and the WebView are toggled together, so only one of them is ever
            // visible.
            emptyText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        webView = (WebView) view.findViewById(R.id.message_web_view);
        emptyText = (TextView) view.findViewById(R.id.message_empty_text);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, which again selects the first article.
            position = getArguments().getInt(KEY_POSITION);
        }
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        requester.setShowProgress(true);
        requestKey = ApiRequests.getGuideList("1", "T004");
        // The list is requested only here, so it is not reloaded when the fragment resumes.
        requester.request(requestKey);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
    }
}
