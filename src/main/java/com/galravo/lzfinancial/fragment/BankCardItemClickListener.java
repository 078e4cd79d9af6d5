/*
 * Handles taps on the bank card list in one of two modes, chosen by fragment.bankType. When
 * bankType is set, the tap picks a card. A card with status "1" is returned to the calling
 * activity as intent extras under result code 1002, and the activity finishes. Any other status
 * only shows a message dialog. When bankType is null, the tap offers to make the card the
 * withdrawal card, but first screens out the current default card, status "9", status "0" and a
 * defaultCardId of -1. The confirm dialog then runs SetWithdrawCardTask, or EmptyRunnable on
 * cancel.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;

import qualalio.android.b89.util.UriPathResolver;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final BankCardInfoFragment fragment;

    BankCardItemClickListener(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Header rows hold a String from the card group, so returning here keeps the cast to
        // BankCardInfo below from failing.
        if (fragment.adapter.getItemViewType(i) == 0) {
            return;
        }
        BankCardInfo bankcardinfo = (BankCardInfo) fragment.adapter.getItem(i);
        String s = bankcardinfo.status;
        if (fragment.bankType != null) {
            if ("1".equals(s)) {
                Intent intent = new Intent();
                intent.putExtra("bank_name", fragment.bankNameOf(bankcardinfo));
                intent.putExtra("bank_number", bankcardinfo.cardNumber);
                intent.putExtra("bank_id", bankcardinfo.cardId);
                intent.putExtra("verifyChannelNo", bankcardinfo.verifyChannelNo);
                intent.putExtra("accName", bankcardinfo.accName);
                intent.putExtra("cardNo", bankcardinfo.cardNo);
                intent.putExtra("shortBankName", bankcardinfo.shortBankName);
                intent.putExtra("bankName", bankcardinfo.bankName);
                intent.putExtra("mobile", bankcardinfo.mobile);
                intent.putExtra("memo", bankcardinfo.memo);
                // The calling activity receives result code 1002 and the extra keys above in its
                // result callback.
                fragment.getActivity().setResult(1002, intent);
                fragment.getActivity().finish();
            } else {
                DialogUtil.showMessageDialog(fragment.getActivity(), "\u53ea\u6709\u9a8c\u8bc1\u6210\u529f\u7684\u5361\u624d\u80fd\u8bbe\u7f6e\u4e3a\u4ed8\u6b3e\u94f6\u884c\u5361");
            }
            return;
        }
        // Tapping the card that is already the default does nothing.
        if (i == fragment.defaultCardPosition) {
            return;
        }
        if ("9".equals(s)) {
            // When the card's channelCode text is non-empty, it is shown in place of the built-in
            // message.
            String s1 = UriPathResolver.nullToEmpty(bankcardinfo.channelCode);
            String s2;
            if (TextUtils.isEmpty(s1)) {
                s2 = "\u94F6\u884C\u5361\u9A8C\u8BC1\u5931\u8D25,\u957F\u6309\u53EF\u5220\u9664\u8BE5\u5361";
            } else {
                s2 = s1;
            }
            DialogUtil.showMessageDialog(fragment.getActivity(), s2);
            return;
        }
        if ("0".equals(s)) {
            DialogUtil.showMessageDialog(fragment.getActivity(), "\u94F6\u884C\u5361\u5C1A\u672A\u9A8C\u8BC1\u901A\u8FC7,\u4E0D\u53EF\u8BBE\u7F6E\u4E3A\u63D0\u73B0\u5361");
            return;
        }
        // A defaultCardId of -1 blocks the change with a message instead of a confirmation.
        if (fragment.defaultCardId == -1) {
            DialogUtil.showMessageDialog(fragment.getActivity(), "\u5B58\u5728\u672A\u7ED3\u675F\u7684\u501F\u6B3E\uFF0C\u4E0D\u53EF\u53D8\u66F4\u63D0\u73B0\u5361");
            return;
        } else {
            // The prompt shows the last four characters of cardNumber: for "6222001234567890"
            // (length 16), substring(12, 16) gives "7890". Confirming runs SetWithdrawCardTask
            // with this card, and cancelling runs the no-op EmptyRunnable.
            int j = bankcardinfo.cardNumber.length();
            DialogUtil.showDialog(fragment.getActivity(), "\u9009\u62E9\u63D0\u73B0\u94F6\u884C\u5361", (new StringBuilder("\u786E\u5B9A\u8BBE\u7F6E")).append(fragment.bankNameOf(bankcardinfo)).append("\u5C3E\u53F7\u4E3A\n").append(bankcardinfo.cardNumber.substring(j - 4, j)).append("\u7684\u94F6\u884C\u5361\u4E3A\u63D0\u73B0\u5361?").toString(), "\u786E\u5B9A", new SetWithdrawCardTask(this, bankcardinfo), "\u53D6\u6D88", new EmptyRunnable(this));
            return;
        }
    }
}
