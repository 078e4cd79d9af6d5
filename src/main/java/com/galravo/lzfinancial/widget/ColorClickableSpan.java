/*
 * Clickable text span that paints its text in a fixed color and turns off the default underline.
 */
package com.galravo.lzfinancial.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

    private int color;

    public ColorClickableSpan(int color) {
        super();
        this.color = color;
    }

    /**
     * Left empty, so the span only styles text and a tap on it has no effect.
     */
    @Override
    public void onClick(View widget) {
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
