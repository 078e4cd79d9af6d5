/*
 * Receives the position of an item chosen from a list, as ContactTable's popup does.
 */
package com.galravo.lzfinancial.widget;

public interface IndexCallback {
    void onIndexSelected(int index);
}
