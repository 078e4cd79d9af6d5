/*
 * Maps a numeric user status to the next screen and closes the calling Activity; statuses 1, 2, 3,
 * 4, 10, 13 and 14 all open the same error content.
 */
package com.galravo.lzfinancial.redirect;

import android.app.Activity;
import android.content.Context;

import com.galravo.lzfinancial.fragment.ErrorContent;
import com.galravo.lzfinancial.fragment.PersonalInfoFragment;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * 用户状态判断，并根据状态进行跳转
 * 
 * 
 */
public class StatusRedirector {
	
	/**
	 * 根据用户的不同状态跳转显示相应的页面
	 * @param context
	 * @param status 
	 */
	public static void handleStatus(Context context, int status){
		// Status 0 goes to MainScreen on the personal info tab, but only when context is an
		// Activity; otherwise nothing happens. Statuses not listed in any branch do nothing.
		if (0 == status) {
			if (context instanceof Activity) {
				MainScreen.startWithContent(context, PersonalInfoFragment.fragmentId);
				((Activity) context).finish();
			}
		} else if(1 == status || 2 == status){
			YZContentScreen.launch(context, ErrorContent.CLASS_ID);
			((Activity) context).finish();
		} else if(3 == status || 4 == status || 10 == status || 13 == status || 14 == status) { 
			YZContentScreen.launch(context, ErrorContent.CLASS_ID);
			((Activity) context).finish();
		}
	}
}
