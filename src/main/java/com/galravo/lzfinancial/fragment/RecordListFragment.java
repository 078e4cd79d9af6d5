/*
 * Lists a user's records: onCreateView sets up the list, a RecordRepository and a RequestHelper,
 * and sends the request at once, so each new view makes a fresh request. On a matching reply, a
 * successful result is saved to the repository, then the records are loaded back from it, reversed
 * and handed to RecordAdapter.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.b.RecordRepository;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.galravo.response.RecordListResponse;

public class RecordListFragment extends BaseFragment implements ResponseListener {

	public static final int classId = RecordListFragment.class.hashCode();

	public static RecordListFragment newInstance() {
		return new RecordListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.record_list_fragment, null);

		listView = (ListView) rootView.findViewById(R.id.recordList);
		emptyView = (TextView) rootView.findViewById(R.id.our_empty_view);

		adapter = new RecordAdapter(this);
		listView.setAdapter(adapter);

		recordRepository = new RecordRepository(getActivity());

		createRequestTask();
		requestRecords();

		return rootView;
	}

	private void createRequestTask() {
		requestTask = new RequestHelper(getActivity());
		requestTask.setResponseListener(this);
	}

	private void requestRecords() {
		// The request string is kept in requestUrl so parseResponse can match the reply to it.
		requestUrl = ApiRequests.getUnreadMessages(String.valueOf(AppSession.userInfo.userId),"T004");
		requestTask.request(requestUrl);
	}

	/**
	 * Read directly by RecordAdapter; onResponse replaces it with a new list, and it starts empty
	 * so the adapter shows no rows before the reply.
	 */
	ArrayList records = new ArrayList();
	private ListView listView;
	private RecordAdapter adapter;
	private RequestHelper requestTask;
	private RecordRepository recordRepository;
	private TextView emptyView;

	@Override
	public void onRequestError(Exception error) {
	}

	@Override
	public void onResponse(Object result, String tag) {
		try {
			if (result != null) {

				if (result instanceof RecordListResponse) {
					RecordListResponse recordResponse = (RecordListResponse) result;
					// userId is parsed as a double key for the repository; a non-numeric id throws
					// and is only printed, leaving the list unchanged.
					double customerId = Double.parseDouble(AppSession.userInfo.userId);
					if (recordResponse.success) {
						recordRepository.saveResponse(recordResponse, customerId);
					}

					// Records are loaded even when the reply failed, so records saved earlier
					// still show.
					records = recordRepository.loadRecords(customerId);

					int size = records.size();

					ArrayList newRecords = new ArrayList();
					// Copies back to front: loaded [a, b, c] becomes [c, b, a].
					for (int i = 0; i < size; i++) {
						newRecords.add(records.get(size - 1 - i));
					}

					records.clear();
					records = newRecords;

					adapter.notifyDataSetChanged();

					// Zero records after the load, e.g. a failed first reply with nothing saved,
					// shows the empty view.
					if (records.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parseResponse(String data, String tag) {
		// Only a non-empty reply whose tag equals requestUrl is parsed; anything else gives null
		// and onResponse skips it.
		if (!TextUtils.isEmpty(data) && tag.equals(requestUrl)) {
			return RecordListResponse.parse(data);
		}
		return null;
	}

	private String requestUrl;
}
