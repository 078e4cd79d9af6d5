/*
 * Sends the delete request for the chosen card when the user confirms. The new request tag is
 * stored in the fragment's tagBankBindCheck before sending. The fragment's parseResponse matches
 * the reply by that tag and parses it as a BankCardListResponse, whose card list then redraws the
 * screen.
 */
package com.galravo.lzfinancial.fragment;

import android.content.DialogInterface;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;

import qualalio.android.b89.net.RequestHelper;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final CardLongClickListener parent;
	final BankCardInfo card;
	
	DialogConfirmListener(CardLongClickListener parent, BankCardInfo target) {
		this.parent = parent;
		card = target;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final CardLongClickListener fragmentParent = parent;
		// The tag must be stored before request is called; otherwise parseResponse would not
		// recognise the reply and would drop it.
		fragmentParent.fragment.tagBankBindCheck = ApiRequests.deleteBankCard(
				String.valueOf(AppSession.userInfo.userId), card.cardId, "T004");
		final RequestHelper helper = parent.fragment.requestHelper;
		String tag = parent.fragment.tagBankBindCheck;
		helper.request(tag, "http_post");
	}
}
