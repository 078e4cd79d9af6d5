/*
 * Handles a long press on the bank card list by asking for confirmation before deleting. A row of
 * view type 0 is not handled, so the press is not consumed. Any other row is read as a
 * BankCardInfo. Its dialog offers DialogConfirmListener to send the delete request or
 * DialogCancelListener to close.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.galravo.response.BankCardInfo;

class CardLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final BankCardInfoFragment fragment;
	
	CardLongClickListener(BankCardInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		boolean handled;
		
		final int viewType = fragment.adapter.getItemViewType(position);
        switch (viewType) {
            case 0:
                handled = false;
                break;
            default:
                final BankCardInfo card = (BankCardInfo) fragment.adapter.getItem(position);
                // The prompt shows the last four characters of the card number; for example
                // "1234567890123456" gives "3456".
                int length = card.cardNumber.length();
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("删除银行卡")
                        .setMessage
                                ("确定删除该银行卡" + fragment.bankNameOf(card) + "尾号为\n" +
                                        card.cardNumber.substring(length - 4, length) +
                                        "的银行卡?")
                        .setPositiveButton
                                ("确认", new DialogConfirmListener(this, card))
                        .setNegativeButton("取消", new DialogCancelListener(this)).show();
                handled = true;
                break;
        }
        // Returning true consumes the long press, so no ordinary item click follows.
        return handled;
	}
}
