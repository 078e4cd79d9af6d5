/*
 * Click handler for CustomTitle2's right text view; it reads that view's label and compares it
 * with the register label.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleRegisterClickListener implements View.OnClickListener {
        final CustomTitle2 title;

        TitleRegisterClickListener(CustomTitle2 customTitle2) {
            this.title = customTitle2;
        }

        @Override
        public void onClick(View v) {
            if (title.rightTextView.getText().equals("注册")) {
                return;
            }
        }
    }
