/*
 * A row holding a picture, a name, a description and an arrow inside a clickable content area,
 * with a bottom divider. Taps on the content area go to onClick, which passes the row to the
 * ClickCallback set through setOnPicListener; a tap is ignored while no callback is set. The child
 * lookup happens in onFinishInflate, and every setter depends on it. Beyond text and visibility
 * setters, the row can recolor its name and hide its picture. The margin setters change the row's
 * own LinearLayout params, so the row needs a LinearLayout parent and existing params.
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

public class PicLineRow extends LinearLayout implements View.OnClickListener {

    private ImageView arrow;
    private View bottomLine;
    private LinearLayout content;
    private TextView desc;
    private TextView name;
    private ImageView pic;
    /**
     * Receives this row, not the tapped child, so one callback can serve several rows.
     */
    private ClickCallback listener;

    public PicLineRow(Context context) {
        super(context);
    }

    public PicLineRow(Context context, AttributeSet attrs) {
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
        // Only the content area gets this listener; the divider and anything outside content stay
        // silent.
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
     * The arrow, name and description follow the argument, while the picture has its own setter,
     * setPicImageVisibility. The background is always set to -1, which is opaque white as an ARGB
     * int.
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
        // The drawable must already have bounds, because setCompoundDrawables does not size it.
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
     * The int widens to float and is read as sp by TextView.setTextSize.
     */
    public void setDescTextSize(int Dsp) {
        desc.setTextSize(Dsp);
    }

    public void setDescVisibility(int visibility) {
        desc.setVisibility(visibility);
    }

    public void setHorizontalMargin(int margin) {
        // This throws when the parent is not a LinearLayout or no params have been assigned yet;
        // setLayoutParams then requests a layout so the new margins apply.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        param.leftMargin = margin;
        param.rightMargin = margin;
        setLayoutParams(param);
    }

    public void setName(String content) {
        name.setText(content);
    }

    public void setNameTextColor(int color) {
        name.setTextColor(color);
    }

    public void setOnPicListener(ClickCallback l) {
        listener = l;
    }

    public void setPicImage(int resid) {
        pic.setImageResource(resid);
    }

    public void setPicImageVisibility(int visibility) {
        pic.setVisibility(visibility);
    }

    public void setTopMargin(int Dp) {
        // The value is applied as pixels, with no dp conversion.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        param.topMargin = Dp;
        setLayoutParams(param);
    }

    /**
     * Sets equal top and bottom margins and leaves left and right alone.
     */
    public void setVerticalMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.topMargin = margin;
        params.bottomMargin = margin;
        setLayoutParams(params);
    }

}
