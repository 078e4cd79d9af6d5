/*
 * Shows one figure. onCreateView requests ApiRequests.getTopPlayAmount() and keeps the key.
 * parseResponse extracts attr.amount from a successful reply as a String, and onResponse formats
 * that value with AppUtils.formatMoney and appends "元". No other state is shared between the
 * calls.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.BaseResponse;

import org.json.JSONObject;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * "暴揍提款机"活动页：显示平台理财的累计成交金额（fortune/app/topPlay/amount 的 attr.amount）。
 * 没有入口，也不带参数。
 */
public class WithdrawFragment extends BaseFragment implements ResponseListener {

    public static final int CLASS_ID = WithdrawFragment.class.hashCode();

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    private final String tag = "WithdrawFragment";
    private TextView amountText;
    private RequestHelper requester;
    private String requestKey;

    @Override
    public Object parseResponse(String body, String key) {
        // An empty body, or a reply for any other key, gives no result.
        if (TextUtils.isEmpty(body) || !key.equals(requestKey))
            return null;
        try {
            JSONObject json = new JSONObject(body);
            // The amount is returned only when the base status reports success and an attr object
            // is present; optString still returns a String if amount is absent.
            if (BaseResponse.parseBase(json).success && json.optJSONObject("attr") != null) {
                return json.optJSONObject("attr").optString("amount");
            }
        } catch (Exception e) {
            // A malformed body is printed and treated as no result.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String key) {
        // Only String results are shown, and the null check skips any reply that arrives with no
        // view bound.
        if (result instanceof String && amountText != null) {
            amountText.setText(AppUtils.formatMoney((String) result) + "元");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, null);
        amountText = (TextView) view.findViewById(R.id.top_play_amount_text);
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        // The key is stored before the request so parseResponse can match the reply to it.
        requestKey = ApiRequests.getTopPlayAmount();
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
