/*
 * Drives the home screen: a notice flow panel, two navigation cells, a list of recent loans with a
 * borrower count, and a product carousel with an invest button. onCreateView binds the views,
 * registers listeners and sends the first product request through one RequestHelper. The helper
 * calls parseResponse, which picks a parser by request tag, and then onResponse, which branches on
 * the response type. Loan data replaces the shared loans list that LoanListAdapter reads and
 * clears listSized so GlobalLayoutListener resizes the list. Product data fills products, and
 * currentIndex selects which product showProduct renders.
 */
package com.galravo.lzfinancial.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.paging.InvestDetailFragment;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.UserLoginScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.ClickCallback;
import com.galravo.lzfinancial.widget.HomePageCell;
import com.galravo.lzfinancial.widget.PicLineRow;
import com.galravo.lzfinancial.widget.ProductCircleView;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.LoanListResponse;
import com.galravo.lzfinancial.galravo.response.NoticeResponse;
import com.galravo.lzfinancial.galravo.response.ProductListResponse;
import com.galravo.lzfinancial.galravo.response.ProductSummary;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.FlowPanelView;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ClickCallback, ResponseListener {
    public HomeFragment() {
    }

    /**
     * Derived from the class object's hash, so it is stable within one process run but not across
     * runs.
     */
    public static final int classTag = HomeFragment.class.hashCode();
    public static String title = "指尖贷";
    /**
     * Static, so it stays true for the whole process once any instance has shown a notice popup.
     */
    public static boolean popupShown = false;

    /**
     * Request tags returned by ApiRequests; parseResponse compares incoming tags against these to
     * choose a parser.
     */
    private String noticeRequestTag;
    private String listRequestTag;

    private FlowPanelView noticeFlow;
    private TextView noticeView;

    private HomePageCell cellOne;
    private HomePageCell cellTwo;
    private TextView successText;

    /**
     * Package-private so GlobalLayoutListener can read the list and reset its layout params.
     */
    ListView listView;
    private LoanListAdapter listAdapter;
    /**
     * Raw list shared with LoanListAdapter; the adapter casts each element to LoanRecord.
     */
    List loans;

    private int screenWidth;
    private int flowHeight;

    private String productRequestTag;

    private PicLineRow bannerRow;
    private TextView remainText;
    private Button investButton;
    private ProductCircleView circleView;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private TextView cardText;
    private ArrayList products = new ArrayList();
    /**
     * Index into products used by showProduct, the arrows and the invest button; it starts at 0.
     */
    private int currentIndex;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Creates the shared RequestHelper on first use so every request goes through one instance with
     * this fragment as its listener.
     */
    private void ensureRequestTask() {
        if (requestTask == null) {
            requestTask = new RequestHelper(getActivity());
            requestTask.setResponseListener(this);
        }
    }

    @Override
    public void onResponse(Object data, String tag) {

        // parseResponse returns null for an empty body or an unmatched tag, and those responses
        // are ignored here.
        if (data != null) {
            try {
                if (data instanceof LoanListResponse) {
                    LoanListResponse response = (LoanListResponse) data;
                    if (!response.success) {
                    }
                    // Replaces the contents in place instead of assigning a new list, because
                    // LoanListAdapter reads this same list through owner.loans.
                    loans.removeAll(loans);
                    loans.addAll(response.records);
                    refreshNotice(response.borrowerCount);
                } else if (data instanceof NoticeResponse) {
                    NoticeResponse response = (NoticeResponse) data;
                    if (response.success) {
                        String version = response.version;
                        version = UriPathResolver.decode(version);
                        String prevValue = AppSession.getNoticeVersion(getActivity());
                        // A version of "-1" always shows the notice; any other version shows it
                        // only when it differs from the version saved in AppSession.
                        if ("-1".equals(version)
                                || !version.equals(prevValue)) {
                            String content = response.content;
                            content = UriPathResolver.decode(content);
                            // Each run of four tab characters becomes seven spaces before the text
                            // is displayed.
                            content = content.replaceAll("\t\t\t\t", "       ");

                            if (!TextUtils.isEmpty(content)) {
                                // The version is saved only when there is content to show, so an
                                // empty notice does not mark its version as seen.
                                AppSession.saveNoticeVersion(getActivity(), version);
                                popupShown = true;
                                showPopup(content);
                            }
                        }
                    }
                } else if (data instanceof ProductListResponse) {
                    ProductListResponse response = (ProductListResponse) data;
                    if (response.success) {
                        // The list is replaced wholesale; get(currentIndex) below throws on an
                        // empty list, and the catch prints the trace.
                        products = response.products;
                        String cur = ((ProductSummary) products
                                .get(currentIndex)).investName;
                        // The banner is made visible and styled only when the current product has
                        // a name.
                        if (!TextUtils.isEmpty(cur)) {
                            bannerRow.setVisibility(View.VISIBLE);
                            bannerRow.setNameTextColor(getResources().getColor(
                                    R.color.blue));
                            // Right-gravity, full-height params so the banner's description text
                            // sits at the right edge of the row.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                    android.view.ViewGroup.LayoutParams.FILL_PARENT);
                            layoutParams.gravity = Gravity.RIGHT;
                            bannerRow.setDescDrawLeft(null);
                            bannerRow.setDescVisibility(View.VISIBLE);
                            bannerRow.setDescText("更多列表");
                            bannerRow.setDescTextColor(getResources().getColor(
                                    R.color.primary_text));
                            bannerRow.setDescLayoutParams(layoutParams);
                            showProduct(currentIndex);
                            cardText.setText("是否支持卡券:是");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void refreshNotice(int notice) {
        // Notifies the adapter first, then clears listSized so the layout pass this triggers lets
        // GlobalLayoutListener resize the list to the new rows.
        listAdapter.notifyDataSetChanged();
        listSized = false;
        setNoticeText(String.valueOf(notice));
    }

    @Override
    public void onRequestError(Exception e) {

    }

    @Override
    public Object parseResponse(String value, String tag) {
        BaseResponse response = null;
        // Dispatch is by tag, not by body content; the returned object is what onResponse later
        // receives as data.
        if (!TextUtils.isEmpty(value)) {
            if (tag.equals(listRequestTag)) {
                response = LoanListResponse.parse(value);
            } else if (tag.equals(noticeRequestTag)) {
                response = NoticeResponse.parse(value);
            } else if (tag.equals(productRequestTag)) {
                response = ProductListResponse.parse(value);
            }
        }
        return response;
    }

    private final int pageSize = 10;
    private int pageIndex = 1;
    private final int maxRows = 3;
    private final int delayMillis = 2000;
    private RequestHelper requestTask;

    /**
     * Assigns productRequestTag before the request goes out, so parseResponse can match the reply
     * to ProductListResponse.
     */
    private void requestProducts(int pageIndex, int pageSize) {
        String userId = AppSession.userInfo.userId;
        productRequestTag = ApiRequests.listProductsByPage(pageIndex, pageSize,
                "", "001");
        ensureRequestTask();
        requestTask.request(productRequestTag);
    }


    /**
     * Renders products[index] into the banner name, progress circle and remaining-amount text;
     * index must be within the list.
     */
    private void showProduct(int index) {
        ProductSummary product = (ProductSummary) products.get(index);
        NumberFormat nf = NumberFormat.getInstance();
        // Fractions become percentages: a schedual of 0.35 gives progress 35.0, and an annualRate
        // of 0.085 gives the rate text "8.5%".
        double progress = product.schedual * 100;
        String rate = nf.format(product.annualRate * 100) + '%';
        String days = product.timeLimit + "天";
        bannerRow.setName(product.investName);
        circleView.setProgressTexts(progress, rate, days);

        // 计算剩余投资：
        String remain = AppUtils.formatMoney(product.surplus);
        // An empty formatted amount clears the text rather than showing the labels around nothing.
        if (!TextUtils.isEmpty(remain)) {
            remainText.setText("剩余可投:" + remain + "元");
        } else {
            remainText.setText("");
        }
    }

    /**
     * Package-private so PopupDismissListener and PopupKeyListener can dismiss it.
     */
    PopupWindow popupWindow;

    private void showPopup(String notice) {
        // A new popup is built only when none is showing, so repeated notices do not stack
        // windows.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.popup, null);
            LinearLayout outer = (LinearLayout) view.findViewById(R.id.linearLayout);
            TextView text = (TextView) view.findViewById(R.id.textView);
            ImageView close = (ImageView) view.findViewById(R.id.close);

            text.setText(notice);

            Rect outRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The top of the visible display frame equals the status bar height in a normal
            // window.
            int statusBarHeight = outRect.top;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 50;
            layoutParams.rightMargin = 50;
            // Top and bottom margins keep the card between the host's title bar and bottom menu;
            // the cast requires the host activity to be a MainScreen.
            layoutParams.topMargin = (int) (((MainScreen)getActivity()).getTitleBar().getMeasuredHeight()+statusBarHeight);
            layoutParams.bottomMargin = (int) (((MainScreen) getActivity()).getBottomMenu().getMeasuredHeight());
            outer.setLayoutParams(layoutParams);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            // Focusable, so the popup window takes key events and PopupKeyListener can react to
            // back.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // The root view must be focusable in touch mode to receive the key events passed to
            // PopupKeyListener.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new PopupKeyListener(this));

            close.setOnClickListener(new PopupDismissListener(this));
        }
    }

    /**
     * Clears the text, then appends the highlighted count between tab separators and a fixed
     * suffix label.
     */
    public void setNoticeText(String message) {
        successText.setText("");
        SpannableString span = buildHighlight(message);
        successText.append("\t\t");
        successText.append(span);
        successText.append("\t\t");
        successText.append("用户已成功借款");
    }


    /**
     * Styles the whole string at 24 dip (the true argument selects dip) in the secondary text
     * colour; an empty string gets zero-length spans.
     */
    public SpannableString buildHighlight(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(24, true), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(R.color.secondary_text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onClick(View view) {

        // Filled only on the invest path, where it carries the product extras.
        Bundle bundle = new Bundle();

        // The banner and the invest button both send a logged-out user to the login screen with
        // MainScreen.REQUEST_CODE.
        if (view == bannerRow) {
            if (!AppSession.loggedIn) {
                UserLoginScreen.startScreen(getActivity(), MainScreen.REQUEST_CODE);
            } else {
                YZContentScreen.launch(getActivity(), BlankFragment.ID);
            }
        } else if (view == prevArrow) {
            // This guard means the list is non-empty; the index wraps, so with three products,
            // prev from 0 goes to 2.
            if (products.size() - 1 >= 0) {
                if (currentIndex <= 0) {
                    currentIndex = products.size() - 1;
                } else {
                    currentIndex--;
                }
                showProduct(currentIndex);
            }
        } else if (view == nextArrow) {
            if (products.size() - 1 >= 0) {
                int len = products.size() - 1;
                // Next wraps the other way: with three products, next from 2 goes back to 0.
                if (currentIndex >= len) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                showProduct(currentIndex);
            }
        } else if (view == investButton) {
            if (!AppSession.loggedIn) {
                UserLoginScreen.startScreen(getActivity(), MainScreen.REQUEST_CODE);
            } else {
                // Uses the product currently shown in the carousel.
                ProductSummary product = (ProductSummary) products.get(currentIndex);
                // Only this combination of isCommon and flowId opens the coupon screen; every
                // other product opens the invest detail screen.
                if ("2".equals(product.isCommon) && "13000002".equals(product.flowId)) {
                    YZContentScreen.launch(getActivity(), RedPackageFragment.ID);
                } else {
                    // Passes the product's id, isCommon flag and name under these exact keys to
                    // the invest detail screen.
                    bundle.putString("fortuneProductId", product.fortuneProductId);
                    bundle.putString("isCommon", product.isCommon);
                    bundle.putString("investName", product.investName);
                    YZContentScreen.launchWithExtras(getActivity(),
                            InvestDetailFragment.CLASS_ID, bundle);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout params are not applied here.
        View view = (View) inflater.inflate(
                R.layout.home_fragment, null);
        Activity attached = getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        attached.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The flow panel height scales with screen width; for example, a width of 1000 pixels
        // gives 624.
        flowHeight = (int) (0.6240741f * screenWidth);

        // The flow panel comes from its own layout and is added into the chart_view frame, with
        // the page's chart_text view as its notice text.
        noticeFlow = (FlowPanelView) inflater.inflate(R.layout.chart_notice_view, null);
        noticeView = (TextView) view.findViewById(R.id.chart_text);

        // bind views to flow panel
        noticeFlow.setNoticeTextView(noticeView);
        noticeFlow.setViewFlowHeight(flowHeight);

        FrameLayout noticeLayout = (FrameLayout) view.findViewById(R.id.chart_view);
        noticeLayout.addView(noticeFlow);
        cellOne = (HomePageCell) view.findViewById(R.id.cellOne);
        cellTwo = (HomePageCell) view.findViewById(R.id.cellTwo);
        // The two cells get states 0 and 1 so that each renders as a different cell.
        cellOne.setCurrState(0);
        cellTwo.setCurrState(1);
        cellOne.setClickable(true);
        cellTwo.setClickable(true);

        cellOne.setOnClickListener(new CellOneClickListener(this));
        cellTwo.setOnClickListener(new CellTwoClickListener(this));
        successText = (TextView) view.findViewById(R.id.toast_message);
        // Created only when missing, so loaded loans survive view recreation while this fragment
        // instance lives; the adapter needs the list before it counts rows.
        if (loans == null) {
            loans = new ArrayList();
        }
        listAdapter = new LoanListAdapter(this);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setCacheColorHint(0);
        listView.setAdapter(listAdapter);
        // The listener is never removed; listSized keeps it from resizing on every pass.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));


        // The banner registers this fragment through setOnPicListener rather than
        // setOnClickListener.
        bannerRow = (PicLineRow) view.findViewById(R.id.recommend);
        bannerRow.setOnPicListener(this);
        circleView = (ProductCircleView) view.findViewById(R.id.rateProgress);
        prevArrow = (ImageView) view.findViewById(R.id.prevArrow);
        nextArrow = (ImageView) view.findViewById(R.id.nextArrow);
        cardText = (TextView) view.findViewById(R.id.cardText);
        remainText = (TextView) view.findViewById(R.id.remainSols);
        investButton = (Button) view.findViewById(R.id.invest);

        prevArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        investButton.setOnClickListener(this);

        ensureRequestTask();
        // Requests page 1 with a page size of 10.
        requestProducts(pageIndex, pageSize);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeFlow != null) {
            // Clears the flow panel's cache when the fragment itself is destroyed, not when only
            // its view is.
            noticeFlow.clearCache();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shared with GlobalLayoutListener: true once the list height has been applied for the current
     * data; refreshNotice sets it back to false.
     */
    boolean listSized;

}
