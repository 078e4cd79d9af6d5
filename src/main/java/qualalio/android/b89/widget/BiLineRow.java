/*
 * Inflated row widget. onFinishInflate finds its child views by id, and the setters then change
 * the icon, name, description, flag, arrow and underline. Taps on the inner content layout are
 * forwarded to an OnIBListener, which receives this row. The child references are assigned only in
 * onFinishInflate, so every setter must be called after inflation.
 */
package qualalio.android.b89.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

public class BiLineRow extends LinearLayout implements OnClickListener {

    /**
     * Child views are not looked up here; that happens in onFinishInflate for both constructors.
     */
    public BiLineRow(Context context) {
        super(context);
    }

    /**
     * Inner clickable area; clicks on it, not on the row itself, reach onClick.
     */
    private LinearLayout contentLayout;
    
    public BiLineRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    private TextView descView;

    public TextView getDescTextView() {
        return descView;
    }

    private OnIBListener listener;

    /**
     * Called through the listener set on contentLayout. It passes the row rather than the tapped
     * child, and does nothing when no OnIBListener is registered.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (LinearLayout) findViewById(R.id.biline_content);
        flagView = (TextView) findViewById(R.id.biline_flag);
        iconView = (ImageView) findViewById(R.id.ic_icon);
        nameView = (TextView) findViewById(R.id.biline_top_text);
        descView = (TextView) findViewById(R.id.biline_bottom_text);
        arrowView = (ImageView) findViewById(R.id.ib_arrow);
        bottomLine=findViewById(R.id.underline);
        // Forces the content area to be clickable so taps reach onClick, whatever the layout XML
        // says.
        contentLayout.setClickable(true);
        contentLayout.setOnClickListener(this);
    }

    private View bottomLine;
    public void setBottomLineVisibility(int visibility) {
        
        bottomLine.setVisibility(visibility);
    }

    public void setContentLayoutParams(LayoutParams layoutParams) {
        contentLayout.setLayoutParams(layoutParams);

    }
    
    /**
     * Applies one visibility to the arrow, name and description together. It also paints the
     * content background white on every call, whatever the visibility.
     */
    public void setContentVisibility(int visibility) {
        arrowView.setVisibility(visibility);
        nameView.setVisibility(visibility);
        descView.setVisibility(visibility);
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    public void setDescBackground(Drawable drawable) {
        descView.setBackgroundDrawable(drawable);
    }

    public void setDescBackgroundResource(int res) {
        descView.setBackgroundResource(res);
    }

    /**
     * setCompoundDrawables does not set bounds itself, so the drawable needs its bounds set
     * beforehand or it will not show.
     */
    public void setDescDrawLeft(Drawable drawLeft) {
        descView.setCompoundDrawables(drawLeft, null, null, null);
    }

    public void setDescDrawLeftResource(int res) {
        Drawable icon = getContext().getResources().getDrawable(res);
        descView.setCompoundDrawables(icon, null, null, null);
    }

    public void setDescLayoutParams(FrameLayout.LayoutParams params) {
        descView.setLayoutParams(params);
    }

    public void setDescText(String text) {
        descView.setText(text);
    }

    public void setDescTextColor(int color) {
        descView.setTextColor(color);
    }

    /**
     * The value goes to TextView.setTextSize(float), which treats it as scaled pixels.
     */
    public void setDescTextSize(int dip) {
        descView.setTextSize(dip);
    }

    public void setDescVisibility(int visibility) {
        descView.setVisibility(visibility);
    }

    private TextView flagView;

    public void setFlagVisibility(int visibility) {
        flagView.setVisibility(visibility);
    }

    /**
     * Casts the row's current params to LinearLayout.LayoutParams, so the row must already sit
     * inside a LinearLayout parent. Setting the params again triggers a relayout.
     */
    public void setHorizontalMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        setLayoutParams(layoutParams);
    }

    private ImageView iconView;

    public void setIcon(int res) {
        Drawable drawable = getResources().getDrawable(res);
        iconView.setImageDrawable(drawable);
    }

    private TextView nameView;

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setOnIBListener(OnIBListener onClickListener) {
        listener = onClickListener;
    }

    /**
     * Changes only the top margin and keeps the others; the same LinearLayout parent is required
     * as in setHorizontalMargin.
     */
    public void setTopMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
    }
    
    /**
     * Sets the top and bottom margins to the same value; the left and right margins are left as
     * they are.
     */
    public void setVerticalMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        setLayoutParams(layoutParams);
    }
    
    private ImageView arrowView;
}
