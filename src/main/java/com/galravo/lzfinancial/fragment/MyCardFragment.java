package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

import qualalio.android.b89.net.ResponseListener;

/**
 * 
 * MyCard
 * 
 */
public class MyCardFragment extends BaseFragment implements ResponseListener {
    /**
     * Identity hash of the Class object. It can differ between process runs, so use it only as a
     * key within one run.
     */
    public static final int CLASS_ID = MyCardFragment.class.hashCode();
    public static String TITLE = "我的卡券";
    /**
     * Page name for the analytics start/end pair in onResume and onPause. Both must use the same
     * value.
     */
    private final String TAG = "MyCardFragment";

    public static MyCardFragment createInstance() {
        return new MyCardFragment();
    }

    private void refresh() {
        

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.common_msg_frame, null);


        return v;
    }

    @Override
    public Object parseResponse(final String aResp, String aUrl) {
        // Every reply parses to null, so onResponse never receives a parsed result.
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
      

    }

    @Override
    public void onResponse(final Object aResult, String aUrl) {
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(this.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(this.TAG);
       
        // Runs on every resume, after the analytics page start.
        this.refresh();
    }
}
