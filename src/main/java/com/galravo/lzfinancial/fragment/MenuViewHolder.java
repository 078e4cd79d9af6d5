/*
 * Holds the label view of one menu row so that MenuAdapter.getView can reuse it.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.TextView;

class MenuViewHolder {
    final MenuAdapter adapter;
    TextView label;

    MenuViewHolder(MenuAdapter menuadapter) {
        adapter = menuadapter;
    }
}
