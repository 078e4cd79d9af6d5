/*
 * Shows a two-column table in the bank_limit layout: a fixed header pair and two string-array
 * resources, one per column, are read each time the view is created and handed to the
 * DynamicTopTable in a single setData call.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.widget.DynamicTopTable;

public class BankLimitFragment extends BaseFragment {


    public final static int ID = BankLimitFragment.class.hashCode();

    public static BankLimitFragment newInstance() {
        BankLimitFragment fragment = new BankLimitFragment();
        return fragment;
    }

    private DynamicTopTable table;

    private String[] firstColumnValues;

    private String[] secondColumnValues;

    private String[] headers = {"银行", "日限额"};

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View rootView = layoutInflater.inflate(R.layout.bank_limit, null);

        table = (DynamicTopTable) rootView.findViewById(R.id.top_table);

        firstColumnValues = getActivity().getResources().getStringArray(R.array.bank_dialog_values_a);

        secondColumnValues = getActivity().getResources().getStringArray(R.array.bank_dialog_values_b);

        // Argument order is headers first, then the first and second column, so each array fills
        // the column under the header at the same index.
        table.setData(headers, firstColumnValues, secondColumnValues);

        return rootView;

    }
}
