/*
 * An EditText whose context-menu Paste does nothing, while every other menu action behaves
 * normally.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YzEditText extends EditText {

	public YzEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Returning true marks the item as handled, so the paste never reaches super; cut, copy
		// and select all still do.
		if (id == android.R.id.paste)
			return true;
		return super.onTextContextMenuItem(id);
	}

}
