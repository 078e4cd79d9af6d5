/*
 * Shows one fixed layout and has no state, requests or arguments.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

/**
 * 信息页：只有 YZContentScreen 认识它，没有入口也不带参数，只显示一段提示文字。
 */
public class InfoFragment extends BaseFragment {

    public static final int CLASS_ID = InfoFragment.class.hashCode();
    public static String TITLE = "信息";

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters come from whatever
        // container later holds it.
        return inflater.inflate(R.layout.fragment_info, null);
    }
}
