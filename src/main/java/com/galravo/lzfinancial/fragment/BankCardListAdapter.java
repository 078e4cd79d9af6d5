/*
 * Flattens fragment.cardGroups into one list for a ListView with two row types. Each CardGroup
 * contributes size() positions, and getCount sums them. getItem and getItemViewType walk the
 * groups with a running offset to map a flat position back to a group and an index inside it.
 * Position 0 of each group is a header whose element is a String. Later positions are BankCardInfo
 * rows, whose status icon and text also depend on fragment.defaultCardPosition and
 * fragment.bankType.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.CardGroup;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;

import java.util.Iterator;

class BankCardListAdapter extends BaseAdapter {
    final BankCardInfoFragment fragment;

    @Override
    public int getCount() {
        // Returns 0 while cardGroups is null, so the list shows nothing before data arrives.
        int i = 0;
        if (fragment.cardGroups != null) {
            for (Iterator iterator = fragment.cardGroups.iterator(); iterator.hasNext();) {
                i += ((CardGroup) iterator.next()).size();
            }
        }
        return i;
    }

    @Override
    public Object getItem(int i) {
        if (fragment.cardGroups != null && i >= 0 && i <= getCount()) {
            // j counts the positions in the groups already passed. With group sizes 3 and 2, i = 4
            // skips the first group (4 - 0 is not below 3, so j becomes 3) and returns element 1
            // of the second group.
            int j = 0;
            for (Iterator iterator = fragment.cardGroups.iterator(); iterator.hasNext();) {
                CardGroup cardgroup = (CardGroup) iterator.next();
                int l = cardgroup.size();
                int i1 = i - j;
                if (i1 < l) {
                    return cardgroup.get(i1);
                }
                j += l;
            }
            // A position past the end of every group yields null.
            return null;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    // The first position of each group is its header row (type 0); all others are cards (type 1)
    @Override
    public int getItemViewType(int i) {
        if (fragment.cardGroups != null && i >= 0 && i <= getCount()) {
            int j = 0;
            for (Iterator iterator = fragment.cardGroups.iterator(); iterator.hasNext();) {
                CardGroup cardgroup = (CardGroup) iterator.next();
                int k = cardgroup.size();
                // With group sizes 3 and 2, positions 0 and 3 match here and return 0.
                if (i - j == 0) {
                    return 0;
                }
                j += k;
            }
            // Any position not matched during the walk falls back to the card type.
            return 1;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        switch (getItemViewType(i)) {
        // A header row shows the String that getItem returns for that position, which is element 0
        // of its group.
        case 0:
            if (view == null)
                view = LayoutInflater.from(fragment.getActivity()).inflate(0x7f03002b, null);
            ((TextView) view.findViewById(0x7f0a00b2)).setText((String) getItem(i));
            break;
        case 1:
            BankCardViewHolder bankcardviewholder;
            // A recycled view is reused together with the holder stored in its tag. Because
            // getViewTypeCount is 2, the ListView hands back only views of the same type, so the
            // tag cast matches.
            if (view == null) {
                view = LayoutInflater.from(fragment.getActivity()).inflate(0x7f03002a, null);
                bankcardviewholder = new BankCardViewHolder(this);
                bankcardviewholder.logo = (ImageView) view.findViewById(0x7f0a00ac);
                bankcardviewholder.name = (TextView) view.findViewById(0x7f0a00ad);
                bankcardviewholder.number = (TextView) view.findViewById(0x7f0a00ae);
                bankcardviewholder.statusIcon = (ImageView) view.findViewById(0x7f0a00af);
                bankcardviewholder.statusText = (TextView) view.findViewById(0x7f0a00b0);
                view.setTag(bankcardviewholder);
            } else {
                bankcardviewholder = (BankCardViewHolder) view.getTag();
            }
            BankCardInfo bankcardinfo = (BankCardInfo) getItem(i);
            String s = fragment.bankNameOf(bankcardinfo);
            bankcardviewholder.name.setText(s);
            System.out.println((new StringBuilder("imgUrl=")).append(bankcardinfo.imageUrl).toString());
            // The logo is requested only when shortBankName is non-empty, and the image shown
            // comes from imageUrl.
            if (!TextUtils.isEmpty(bankcardinfo.shortBankName)) {
                fragment.pageController.display(bankcardinfo.imageUrl, bankcardviewholder.logo);
            }
            String s1 = AppUtils.formatCardNumber(bankcardinfo.cardNumber);
            bankcardviewholder.number.setText(s1);
            String s2 = bankcardinfo.status;
            String s3;
            // Status "0" and status "1" each get their own label; every other value, including
            // "9", gets the third label.
            if (s2.equals("0"))
                s3 = "\u9A8C\u8BC1\u4E2D";
            else if (s2.equals("1"))
                s3 = "\u9A8C\u8BC1\u6210\u529F";
            else
                s3 = "\u9A8C\u8BC1\u5931\u8D25";
            bankcardviewholder.statusText.setText(s3);
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so either the icon or the text shows,
            // never both. The icon replaces the text only outside selection mode (bankType null),
            // for the default card with status "1" or for any card with status "9".
            if (i == fragment.defaultCardPosition && s2.equals("1") && fragment.bankType == null) {
                bankcardviewholder.statusIcon.setVisibility(0);
                bankcardviewholder.statusIcon.setImageResource(0x7f0200a4);
                bankcardviewholder.statusText.setVisibility(4);
                break;
            }
            if (s2.equals("9") && fragment.bankType == null) {
                bankcardviewholder.statusIcon.setVisibility(0);
                bankcardviewholder.statusIcon.setImageResource(0x7f0200a3);
                bankcardviewholder.statusText.setVisibility(4);
            } else {
                bankcardviewholder.statusIcon.setVisibility(4);
                bankcardviewholder.statusText.setVisibility(0);
            }
            break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    BankCardListAdapter(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }
}
