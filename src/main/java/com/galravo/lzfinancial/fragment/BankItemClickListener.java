/*
 * Handles a pick in the third selection list of AddBankCardFragment2. It appends the picked entry
 * to the fragment's selectedText, stores it in parts[2], and rebuilds selectedList from every slot
 * of parts. It then dismisses whichever of the three dialogs are showing and shows the combined
 * text in displayView.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final AddBankCardFragment2 fragment;
    final List cities;

    BankItemClickListener(AddBankCardFragment2 owner, List list) {
    	this.fragment = owner;
    	this.cities = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The append relies on selectedText already holding the earlier picks, and parts needs at
        // least three slots. Each list element is cast to String.
        this.fragment.selectedText.append((String)this.cities.get(position));
        this.fragment.parts[2] = (String)this.cities.get(position);
        this.fragment.selectedList.clear();
        for (String item : this.fragment.parts) {
        	this.fragment.selectedList.add(item);
        }
        String text = this.fragment.selectedText.toString();
        if (this.fragment.firstDialog.isShowing()) {
        	this.fragment.firstDialog.dismiss();
        }
        if (this.fragment.secondDialog.isShowing()) {
        	this.fragment.secondDialog.dismiss();
        }
        if (this.fragment.thirdDialog.isShowing()) {
        	this.fragment.thirdDialog.dismiss();
        }
        this.fragment.displayView.setText(text);
    }
}
