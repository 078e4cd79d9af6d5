/*
 * Click handler for ContactTable that opens the confirm dialog with confirmParam, except when the
 * table's state is 2, where the click is ignored.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class ContactTableClickListener implements View.OnClickListener {
        final ContactTable table;

        ContactTableClickListener(ContactTable contactTable) {
            this.table = contactTable;
        }

        @Override
        public void onClick(View v) {
            if (table.state != 2) {
                table.opConfirmDialog(table.confirmParam);
            }
        }
    }
