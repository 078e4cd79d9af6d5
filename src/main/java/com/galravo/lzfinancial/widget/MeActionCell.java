/*
 * A row cell that shows one of four fixed icon-and-label looks, chosen by an integer state, and
 * opens a content screen when its icon is tapped. The child views are found in onFinishInflate, so
 * every method that touches icon or label needs inflation to have finished. setCurrState stores
 * the state and repaints the cell. onClick reads that stored state and passes it to
 * openScreenForState, so the last state set decides where a tap goes. Only states 0 and 2 launch
 * anything.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.fragment.WantBorrowFragment;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

public class MeActionCell extends LinearLayout implements View.OnClickListener {

	/**
	 * Written by setCurrState and read on every tap; it stays 0 until set.
	 */
	private int currState;
	private ImageView icon;
	private TextView label;

	public MeActionCell(Context context) {
		super(context);
	}

	public MeActionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Only the icon reports taps to onClick; the label has no listener here.
	 */
	private void bindListeners() {
		icon.setOnClickListener(this);

	}

	/**
	 * Each applyState method reloads its icon, string and color from resources and writes all
	 * three, so switching states fully replaces the previous look.
	 */
	public void applyStateZero() {
		Drawable drawable = getContext().getResources().getDrawable(
				R.drawable.user_ico_loan);
		icon.setImageDrawable(drawable);
		String txt = getContext().getResources().getString(R.string.wantedMe);
		label.setText(txt);
		int color = getContext().getResources().getColor(
				R.color.black_333333_color);
		label.setTextColor(color);
	}

	/**
	 * State 0 opens the WANT_BORROW_ID screen and state 2 opens the BlankFragment.ID screen; 1, 3
	 * and any other value reach default and do nothing. For example, setCurrState(2) followed by
	 * an icon tap launches BlankFragment.ID.
	 */
	public void openScreenForState(int state) {
		switch (state) {
		case 0:
			YZContentScreen.launch(getContext(),
					WantBorrowFragment.WANT_BORROW_ID);
			break;
		case 2:
			YZContentScreen
					.launch(getContext(), BlankFragment.ID);
			break;

		default:
			break;
		}

	}

	public void applyStateOne() {
		Drawable drawable = getContext().getResources().getDrawable(
				R.drawable.user_ico_repay);
		icon.setImageDrawable(drawable);
		String txt = getContext().getResources().getString(R.string.me_repay);
		label.setText(txt);
		int color = getContext().getResources().getColor(
				R.color.black_333333_color);
		label.setTextColor(color);

	}

	public void applyStateTwo() {
		Drawable drawable = getContext().getResources().getDrawable(
				R.drawable.user_ico_recommend);
		icon.setImageDrawable(drawable);
		String txt = getContext().getResources().getString(R.string.recommend);
		label.setText(txt);
		int color = getContext().getResources().getColor(
				R.color.black_333333_color);
		label.setTextColor(color);

	}

	public void applyStateThree() {

		Drawable drawable = getContext().getResources().getDrawable(
				R.drawable.user_ico_record_o);
		icon.setImageDrawable(drawable);
		String txt = getContext().getResources().getString(
				R.string.borrow_record);
		label.setText(txt);
		int color = getContext().getResources().getColor(
				R.color.black_333333_color);
		label.setTextColor(color);

	}

	public int getCurrState() {
		return currState;
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		// Ignores which view was tapped and routes purely by the stored state.
		openScreenForState(currState);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids must exist in the inflated layout; otherwise findViewById returns null and the
		// next call on icon or label throws.
		icon = (ImageView) findViewById(R.id.icon);
		label = (TextView) findViewById(R.id.desc_l);
		// This must come after the lookup because bindListeners dereferences icon.
		bindListeners();
	}

	/**
	 * The state is stored before the look is applied; a value outside 0–3 is still stored but
	 * leaves the current look unchanged.
	 */
	public void setCurrState(int currState) {
		this.currState = currState;

		if (this.currState == 0) {
			applyStateZero();
		} else if (this.currState == 1) {
			applyStateOne();
		} else if (this.currState == 2) {
			applyStateTwo();
		} else if (this.currState == 3) {
			applyStateThree();
		}
	}

	/**
	 * This and setText change the look without touching currState, so a tap still follows the
	 * stored state.
	 */
	public void setIconResource(int id) {
		icon.setImageResource(id);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
	}

	public void setText(String txt) {
		label.setText(txt);
	}

}
