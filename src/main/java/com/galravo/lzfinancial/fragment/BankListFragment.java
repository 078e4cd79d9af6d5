/*
 * Shows the banks that can be added for one payment type, and reloads them on every resume.
 * onCreate reads add_first_bank_card and payment_type from the arguments. onResume calls
 * loadBankList, which turns paymentType into a channel code and sends a request whose tag is kept
 * in requestId. parseResponse parses only a body carrying that tag, and onResponse swaps in the
 * new bank list and then either creates the adapter or notifies it. The rows and the add-card
 * screen read bankList, imageLoader and addFirstBankCard directly.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BankListResponse;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageSelector;

public class BankListFragment extends BaseFragment
    implements ResponseListener
{

    public BankListFragment()
    {
        tag = "BankListFragment";
        // addFirstBankCard stays true unless the arguments say otherwise.
        addFirstBankCard = true;
        bankList = new ArrayList();
    }

    public static BankListFragment newInstance(Bundle bundle)
    {
        BankListFragment banklistfragment = new BankListFragment();
        if(bundle != null)
            banklistfragment.setArguments(bundle);
        return banklistfragment;
    }

    private void ensureHelper()
    {
        // The helper is built once, on first use, with this fragment as its listener, so later
        // loads reuse it.
        if(requestHelper == null)
        {
            requestHelper = new RequestHelper(getActivity());
            requestHelper.setResponseListener(this);
        }
    }

    private void loadBankList()
    {
        ensureHelper();
        String s = null;
        // paymentType is the row position tapped in PaymentTypeClickListener: 1 maps to
        // "00320006", 0 maps to "00320007", and any other value sends null.
        if(paymentType == 1)
        {
            s = "00320006";
        } else
        if(paymentType == 0)
        {
            s = "00320007";
        }
        // The tag is kept in requestId so that parseResponse can ignore responses to other
        // requests.
        requestId = ApiRequests.getBankInfoNew(s);
        requestHelper.request(requestId);
    }

    @Override
    public Object parseResponse(String s, String s1)
    {
        // Returns null for an empty body or a different tag, and onResponse then skips it
        // through its instanceof check.
        if(!TextUtils.isEmpty(s) && s1.equals(requestId))
            return BankListResponse.parse(s);
        else
            return null;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Bundle bundle1 = getArguments();
        if(bundle1 != null)
        {
            addFirstBankCard = bundle1.getBoolean("add_first_bank_card");
            // getInt yields 0 when payment_type is missing, which selects the "00320007" channel
            // in loadBankList.
            paymentType = bundle1.getInt("payment_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f03002d, null);
        listView = (ListView)view.findViewById(0x7f0a00b6);
        // The host activity must be a YZContentScreen, because the ImageSelector returned by its
        // getBackground serves as the loader for row images.
        imageLoader = ((YZContentScreen)getActivity()).getBackground();
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.a.f.b(tag);
        // 3 is the platform's always-hidden soft input state.
        getActivity().getWindow().setSoftInputMode(3);
    }

    @Override
    public void onRequestError(Exception exception)
    {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object obj, String s)
    {
        try
        {
            if(obj != null && (obj instanceof BankListResponse))
            {
                // The whole list is replaced, and the adapter reads fragment.bankList directly, so
                // it sees the new data.
                bankList = ((BankListResponse)obj).banks;
                // The adapter is created only once a non-empty list arrives; later responses just
                // notify it.
                if(adapter == null && bankList.size() > 0)
                {
                    adapter = new BankListAdapter(this);
                    listView.setAdapter(adapter);
                } else
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        catch(Exception exception)
        {
            // Any failure while applying the response is printed, and the screen keeps its
            // previous list.
            exception.printStackTrace();
        }
        return;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.umeng.a.f.a(tag);
        // Loading here rather than in onCreate refetches the list each time the fragment returns
        // to the foreground.
        loadBankList();
    }

    /**
     * PaymentTypeClickListener passes this screen id to YZContentScreen.launchWithExtras to open
     * this fragment.
     */
    public static final int screenId = BankListFragment.class.hashCode();
    private BankListAdapter adapter;
    private RequestHelper requestHelper;
    private String requestId;
    private final String tag;
    boolean addFirstBankCard;
    private int paymentType;
    ImageSelector imageLoader;
    private ListView listView;
    ArrayList bankList;


}
