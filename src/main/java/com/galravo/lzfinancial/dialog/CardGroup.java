/*
 * An ArrayList whose element 0 is the title string, so card entries start at index 1.
 */
package com.galravo.lzfinancial.dialog;

import java.util.ArrayList;

/**
 * 按支付渠道分组的银行卡：第0项是组标题，之后每项是 BankCardInfo
 */
public class CardGroup extends ArrayList<Object> {

    public CardGroup(String title) {
        add(title);
    }
}
