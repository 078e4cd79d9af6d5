/*
 * Item click handler for ContactTable's popup list. It shows the chosen item in the selected text
 * view, reports the position to indexCallback if one is set, then dismisses the popup.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
        final ContactTable table;
        final List items;

        ContactItemClickListener(ContactTable contactTable, List items) {
            this.table = contactTable;
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // position indexes items directly, so the list must follow the adapter's order and
            // hold CharSequence values.
            table.selectedTextView.setText((CharSequence) items.get(position));
            if (table.indexCallback != null) {
                table.indexCallback.onIndexSelected(position);
            }
            table.popupWindow.dismiss();
        }
    }
