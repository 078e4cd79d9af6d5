/*
 * A settings-style row holding a picture, a name, a description and an arrow inside a clickable
 * content area, with a bottom divider. onFinishInflate looks up the children and routes taps on
 * the content area to onClick. onClick hands the whole row to the registered ViewClickListener,
 * and a tap is ignored while no listener is set. Almost every public method is a thin setter on
 * one child, so all of them need inflation to have finished. The margin setters edit the row's own
 * params in place, so the row must sit in a LinearLayout and already have params.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 我的页面
 *
 */
public class MyAccountLineRow extends LinearLayout implements View.OnClickListener {

    private ImageView arrow;
    private View bottomLine;
    private LinearLayout content;
    private TextView desc;
    private TextView name;
    private ImageView pic;
    /**
     * It receives the row itself rather than the tapped child, so one listener shared by several
     * rows can tell them apart by instance.
     */
    private ViewClickListener listener;

    public MyAccountLineRow(Context context) {
        super(context);
    }

    public MyAccountLineRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    public TextView getDescTextView() {
        return desc;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (LinearLayout) findViewById(R.id.content);
        pic = (ImageView) findViewById(R.id.mpic);
        name = (TextView) findViewById(R.id.name);
        desc = (TextView) findViewById(R.id.desc);
        arrow = (ImageView) findViewById(R.id.arrow);
        bottomLine = findViewById(R.id.bottomLine);
        // The content area is the only tap target; a tap elsewhere in the row, such as on the
        // bottom line, reaches no listener.
        content.setClickable(true);
        content.setOnClickListener(this);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setContentLayoutParams(LayoutParams param) {
        content.setLayoutParams(param);
    }

    /**
     * The visibility goes only to the arrow, name and description; the picture keeps its state.
     * The content background is always set to -1, which as an ARGB int is opaque white
     * (0xFFFFFFFF), whatever the argument.
     */
    public void setContentVisibility(int visibility) {
        arrow.setVisibility(visibility);
        name.setVisibility(visibility);
        desc.setVisibility(visibility);
        content.setBackgroundColor(-1);
    }

    @SuppressWarnings("deprecation")
    public void setDescBackground(Drawable d) {
        desc.setBackgroundDrawable(d);
    }

    public void setDescBackgroundResource(int id) {
        desc.setBackgroundResource(id);
    }

    public void setDescDrawLeft(Drawable d) {
        // setCompoundDrawables uses the drawable's bounds as they stand, so the caller must have
        // set bounds on d; the resource variant below sizes the drawable itself.
        desc.setCompoundDrawables(d, null, null, null);
    }

    public void setDescDrawLeftResource(int id) {
        Drawable d = getContext().getResources().getDrawable(id);
        // 资源图片没有边界，按其自身尺寸显示
        desc.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    public void setDescLayoutParams(FrameLayout.LayoutParams param) {
        desc.setLayoutParams(param);
    }

    public void setDescText(String content) {
        desc.setText(content);
    }

    public void setDescTextColor(int color) {
        desc.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 14 gives 14sp text.
     */
    public void setDescTextSize(int Dsp) {
        desc.setTextSize(Dsp);
    }

    public void setDescVisibility(int visibility) {
        desc.setVisibility(visibility);
    }

    public void setHorizontalMargin(int margin) {
        // The cast throws if the parent is not a LinearLayout, and the access fails if no params
        // exist yet; writing the params back through setLayoutParams requests a new layout so the
        // margins take effect.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        param.leftMargin = margin;
        param.rightMargin = margin;
        setLayoutParams(param);
    }

    public void setName(String content) {
        name.setText(content);
    }

    public void setOnMyAccountClickListener(ViewClickListener l) {
        listener = l;
    }

    public void setPicImage(int resid) {
        pic.setImageResource(resid);
    }

    /**
     * The value is stored without conversion, so it is in pixels: 20 gives a 20px top margin.
     */
    public void setTopMargin(int Dp) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        param.topMargin = Dp;
        setLayoutParams(param);
    }

    /**
     * Top and bottom get the same value; left and right margins are kept.
     */
    public void setVerticalMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.topMargin = margin;
        params.bottomMargin = margin;
        setLayoutParams(params);
    }

}
