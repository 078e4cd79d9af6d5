/*
 * Sends the request that makes a card the withdrawal card once the user confirms the dialog from
 * BankCardItemClickListener. It builds the request from the signed-in user's id, the card's cardId
 * and the fixed code "T004". It stores the returned tag in the fragment's tagBankListUnionPay and
 * posts the request through the fragment's requestHelper.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;

class SetWithdrawCardTask implements Runnable {
    final BankCardInfo bankCard;
    final BankCardItemClickListener listener;

    SetWithdrawCardTask(BankCardItemClickListener bankcarditemclicklistener, BankCardInfo bankcardinfo) {
        listener = bankcarditemclicklistener;
        bankCard = bankcardinfo;
    }

    @Override
    public void run() {
        BankCardInfoFragment bankcardinfofragment = listener.fragment;
        // AppSession.userInfo must be set before this runs, because userId is read from it
        // directly.
        String s = String.valueOf(AppSession.userInfo.userId);
        String s1 = bankCard.cardId;
        bankcardinfofragment.tagBankListUnionPay = ApiRequests.selectBankCard(s, s1, "T004");
        listener.fragment.requestHelper.request(listener.fragment.tagBankListUnionPay, "http_post");
    }
}
