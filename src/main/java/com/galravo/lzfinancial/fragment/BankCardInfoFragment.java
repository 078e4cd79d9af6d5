/*
 * Lists the user's bound bank cards grouped by payment channel and lets the user add or delete
 * cards. onStart resets the default position, requests the card list and schedules RefreshRunnable
 * for 60 seconds later; onPause cancels that. parseResponse picks a parser by matching the tag
 * against the tag stored for each request kind. onResponse rebuilds the groups through showCards
 * and addCardGroup, and may follow up with a status query that sets defaultCardId.
 * CardLongClickListener and DialogConfirmListener reach into the package-private fields adapter,
 * requestHelper and tagBankBindCheck directly.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.CardGroup;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;
import com.galravo.lzfinancial.galravo.response.BankCardListResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.RechargeResponse;

import java.lang.reflect.Array;
import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

public class BankCardInfoFragment extends BaseFragment implements ResponseListener {
	private final String tag = "BankCardInfoFragment";

	public static final int CLASS_ID = BankCardInfoFragment.class.hashCode();

	private Button addButton;
	private ListView listView;
	private LinearLayout emptyView;
	BankCardListAdapter adapter;
	/**
	 * Set by DialogConfirmListener when a delete request is sent. The reply is parsed as a
	 * BankCardListResponse, whose cards then redraw the list.
	 */
	String tagBankBindCheck;
	String tagBankListUnionPay;
	String bankType;
	/**
	 * Loaded from MessageResult's static default card or default id, both in onActivityCreated and
	 * after a status query. onResponse treats -1 as unknown.
	 */
	int defaultCardId;
	/**
	 * Flat list index of the default card, counting one leading entry per kept group. It stays -1
	 * from onStart until addCardGroup finds a default.
	 */
	int defaultCardPosition;
	RequestHelper requestHelper;
	private String tagBankList;
	private String tagCardQuery;
	AlertDialog addTypeDialog;
	ImageSelector pageController;
	/**
	 * Both flags are reset at the start of every showCards and set again inside addCardGroup.
	 */
	private boolean hasDefaultCard;
	private boolean hasUnverifiedCard;
	/**
	 * Becomes false once any card has status "1". Only an empty card list sets it back to true; a
	 * non-empty list without such a card leaves the earlier value.
	 */
	boolean allowNewCard = true;
	Handler handler = new Handler();
	RefreshRunnable timeoutTask = new RefreshRunnable(this);
	/**
	 * Parallel arrays: entry i of each describes the same payment option.
	 */
	String[] bankNames = { "连连支付", "联动支付" };
	int[] bankIcons = { R.drawable.ic_paytype_lianlianpay, R.drawable.ic_paytype_ump };
	/**
	 * Holds only groups that contain cards. addCardGroup treats element 0 of each group as a
	 * non-card entry and reads cards from index 1.
	 */
	ArrayList cardGroups = new ArrayList();
	/**
	 * Checked in onRightButtonClick against cardGroups.size(), which is the number of kept groups.
	 */
	private final int maxCardCount = 20;

	/**
	 * Looks up the display name of the card's bank by its code in AppStartup's table;
	 * CardLongClickListener uses it for the delete prompt.
	 */
	String bankNameOf(BankCardInfo card) {
		return AppStartup.findBank(card.bankCode).bankName;
	}

	/**
	 * Scans one channel group and keeps it when its size is above 1. cardCount is the number of
	 * entries in the groups already kept, leading entries included, so positions keep counting
	 * across groups. Example: the first kept group has size 3 and this group's card at i = 0 is
	 * the default. Then defaultCardPosition = 0 + 3 + 1 = 4, the index right after this group's
	 * leading entry.
	 */
	private void addCardGroup(CardGroup group) {
		int totalCards = group.size();

		if (totalCards > 1) {
			int cardCount = 0;
			if (cardGroups != null) {
				int i = 0;
				ArrayList<CardGroup> outerGroups = cardGroups;
				for (CardGroup g : outerGroups) {
					i += g.size();
				}
				cardCount = i;
			}
			// Builds a table with one row per card and three columns (bank name, number, status);
			// it is read only inside this loop.
			String[][] el = (String[][]) Array.newInstance(String.class, new int[] { totalCards - 1, 3 });
			BankCardInfo card = new BankCardInfo();
			for (int i = 0; i < totalCards - 1; i++) {
				card = (BankCardInfo) group.get(i + 1);
				el[i][0] = AppStartup.findBank(card.bankCode).bankName;
				el[i][1] = card.cardNumber;
				el[i][2] = card.status;
				// Status "1" on any card forbids adding a new card, and status "0" marks an
				// unverified card.
				if (allowNewCard && "1".equals(el[i][2]))
					allowNewCard = false;

				if (!hasUnverifiedCard && "0".equals(el[i][2]))
					hasUnverifiedCard = true;

				String cardType = card.cardType;
				// The first card of type "00430001" with status "1" becomes the default. The
				// literal text "null" counts as no type.
				if (!hasDefaultCard && !TextUtils.isEmpty(cardType) && !cardType.equals("null")) {
					if (cardType.equals("00430001") && "1".equals(el[i][2])) {
						defaultCardPosition = i + cardCount + 1;
						hasDefaultCard = true;
					}
				}
			}
			cardGroups.add(group);
		}
	}

	/**
	 * Rebuilds cardGroups from a fresh card list. It resets the flags, splits the cards into three
	 * channel groups by groupCode, keeps each group only if it has cards, and then refreshes the
	 * adapter. Cards with any other groupCode are not shown.
	 */
	private void showCards(ArrayList cards) {
		hasDefaultCard = false;
		hasUnverifiedCard = false;
		int cardCount = cards.size();
		cardGroups.clear();

		// An empty list shows the empty hint and allows adding cards again.
		if (cardCount == 0) {
			allowNewCard = true;
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		CardGroup yiLianGroup = new CardGroup("易联支付");
		CardGroup liandongGroup = new CardGroup("联动优势");
		CardGroup lianlianGroup = new CardGroup("连连支付");
		for (int i = 0; i < cardCount; i++) {
			String groupCode = ((BankCardInfo) cards.get(i)).groupCode;
			if ("00320001".equals(groupCode)) {
				yiLianGroup.add((BankCardInfo) cards.get(i));
			} else if ("00320006".equals(groupCode)) {
				liandongGroup.add((BankCardInfo) cards.get(i));
			} else if ("00320007".equals(groupCode)) {
				lianlianGroup.add((BankCardInfo) cards.get(i));
			}
		}
		// The order of these calls fixes the group order on screen and the flat positions
		// addCardGroup computes.
		addCardGroup(yiLianGroup);
		addCardGroup(liandongGroup);
		addCardGroup(lianlianGroup);
		adapter.notifyDataSetChanged();
	}

	public static BankCardInfoFragment newInstance(Bundle args) {
		BankCardInfoFragment fragment = new BankCardInfoFragment();
		if (args != null)
			fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Shows progress for the full list load. The tag from ApiRequests is both the request key and
	 * what parseResponse matches on.
	 */
	final void requestBankList() {
		tagBankList = ApiRequests.listBankCards(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
		requestHelper.setShowProgress(true);
		requestHelper.request(tagBankList, "http_post");
	}

	/**
	 * Silent follow-up query; its reply is parsed as a MessageResult and updates defaultCardId.
	 */
	private void requestCardCheck() {
		tagCardQuery = ApiRequests.getModifyStatus(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
		requestHelper.setShowProgress(false);
		requestHelper.request(tagCardQuery);
	}

	/**
	 * Builds the add-type dialog once and reuses it on later taps; it can be closed by touching
	 * outside it.
	 */
	private void showAddTypeDialog() {
		if (addTypeDialog == null) {
			View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_view, null);
			ListView menuList = (ListView) dialogLayout.findViewById(R.id.ListView01);
			MenuAdapter menuAdapter = new MenuAdapter(this);
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(new PaymentTypeClickListener(this));
			addTypeDialog = new AlertDialog.Builder(getActivity()).create();
			addTypeDialog.setCanceledOnTouchOutside(true);
			addTypeDialog.setView(dialogLayout);
		}
		addTypeDialog.show();
	}

	@Override
	public Object parseResponse(String responseBody, String tag) {
		// An empty body, or a tag that matches none of the stored tags, gives null.
		BaseResponse data = null;
		if (!TextUtils.isEmpty(responseBody)) {
			if (tag.equals(tagBankList)) {
				data = RechargeResponse.parse(responseBody);
			} else if (tag.equals(tagBankListUnionPay)) {
				data = RechargeResponse.parse(responseBody);
			} else if (tag.equals(tagBankBindCheck)) {
				data = BankCardListResponse.parse(responseBody);
			} else if (tag.equals(tagCardQuery)) {
				data = MessageResult.parse(responseBody);
			}
		}
		return data;
	}

	@Override
	public void onRequestError(Exception e) {
	}

	/**
	 * Dispatches on the parsed type. After a successful list load with at least one kept group, a
	 * status query is sent when the static default card's bank name is empty or defaultCardId is
	 * -1. Any exception is printed and the remaining steps are skipped.
	 */
	@Override
	public void onResponse(Object response, String tag) {
		if (response == null)
			return;

		try {
			// The hosting activity must be a WindowsManager to show alerts; a failed cast ends in
			// the catch.
			WindowsManager activity = ((WindowsManager) this.getActivity());

			if (response instanceof RechargeResponse) {
				RechargeResponse rechargeResponse = (RechargeResponse) response;
				if (rechargeResponse.success) {
					showCards(rechargeResponse.cards);
					if (cardGroups.size() > 0
							&& (TextUtils.isEmpty(UriPathResolver.nullToEmpty(MessageResult.defaultCard.bank.name)) || defaultCardId == -1))
						requestCardCheck();
				} else {
					activity.showAlert(rechargeResponse.message);
				}
			} else if (response instanceof BankCardListResponse) {
				BankCardListResponse recordResult = (BankCardListResponse) response;
				if (recordResult.success) {
					showCards(recordResult.cards);
				} else {
					activity.showAlert(recordResult.message);
				}
			} else if (response instanceof MessageResult) {
				if (((MessageResult) response).success) {
					// Prefers the id from the static default card object and falls back to the
					// static default id only when that object is null. If the object exists but
					// has no card, defaultCardId keeps its old value.
					if (MessageResult.defaultCard != null) {
						if (MessageResult.defaultCard.card != null)
							defaultCardId = MessageResult.defaultCard.card.id;
					} else {
						defaultCardId = MessageResult.defaultCardId;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRightButtonClick() {
		if (cardGroups.size() >= maxCardCount) {
			DialogUtil.showDialog(this.getActivity(), this.getString(R.string.err_add_bank_card), this.getString(R.string.dialog_btn_ok), null);
		} else {
			showAddTypeDialog();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the same rule as onResponse to take defaultCardId from MessageResult's static
		// state.
		if (MessageResult.defaultCard != null) {
			if (MessageResult.defaultCard.card != null)
				defaultCardId = MessageResult.defaultCard.card.id;
		} else {
			defaultCardId = MessageResult.defaultCardId;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Optional "bank_type" argument; it is null when newInstance got null arguments.
		bankType = getArguments() != null ? getArguments().getString("bank_type") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_list_refresh, null);

		listView = (ListView) root.findViewById(R.id.lv_list_view_data_content);
		emptyView = (LinearLayout) root.findViewById(R.id.empty_layout);
		Button emptyButton = (Button) emptyView.findViewById(R.id.empty_btn);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
		// The empty layout shows only its text, with an icon above it, and its button is hidden.
		emptyButton.setVisibility(View.GONE);
		emptyText.setText("您尚未添加任何银行卡\n点击右上角“+”进行添加");
		Resources r = getResources();
		Drawable d = r.getDrawable(R.drawable.ic_nobankcard);
		emptyText.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

		adapter = new BankCardListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new CardLongClickListener(this));
		listView.setOnItemClickListener(new BankCardItemClickListener(this));
		addButton = (Button) root.findViewById(R.id.refresh_btn);
		addButton.setOnClickListener(new ServiceOpenClickListener(this));
		
		// Created here, which is before onStart calls requestBankList in the fragment lifecycle.
		requestHelper = new RequestHelper(getActivity());
		requestHelper.setResponseListener(this);

		// The hosting activity must be a YZContentScreen, otherwise the cast throws.
		YZContentScreen activity = (YZContentScreen) getActivity();
		pageController = activity.getBackground();

		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending refresh so it cannot run while paused; onStart posts a new one.
		handler.removeCallbacks(timeoutTask);
		f.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(tag);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reset before the list request so addCardGroup works out the default position from the
		// new data.
		defaultCardPosition = -1;
		requestBankList();
		if (handler == null)
			handler = new Handler();
		if (timeoutTask == null)
			timeoutTask = new RefreshRunnable(this);
		// Schedules RefreshRunnable once, 60000 ms after each start.
		handler.postDelayed(timeoutTask, 60000);
	}
}
