package com.galravo.lzfinancial.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.MyAccountLineRow;
import com.galravo.lzfinancial.widget.UnReadMessageView;
import com.galravo.lzfinancial.widget.ViewClickListener;
import com.galravo.lzfinancial.galravo.response.ApiResponse;
import com.galravo.lzfinancial.galravo.response.BalanceResult;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ItemInfo;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.UnreadCountResult;
import com.galravo.lzfinancial.galravo.model.UserInfo;
import com.galravo.lzfinancial.galravo.response.UserInfoResult;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 我的账户
 */
public class MyAccountFragment extends BaseFragment implements ViewClickListener, ResponseListener {

    /**
     * Identity hash of the Class object. It can differ between process runs, so use it only as a
     * key within one run.
     */
    public static final int CLASS_ID = MyAccountFragment.class.hashCode();
    public static String TITLE = "我的账户";
    /**
     * Page name for the analytics start/end pair in onResume and onPause. Both calls must use this
     * same value.
     */
    private final String TAG = "MyAccountFragment3";
    private final int resourceId = 2131296401;
    private PullToRefreshScrollView refreshLayout;
    private TextView totalBalanceView;
    private TextView luckNumView;
    private TextView balanceView;
    RelativeLayout serviceLayout;
    RelativeLayout tradeLayout;
    private UnReadMessageView unreadMessageView;
    TextView rechargeProcessingText;
    private String inviteCode;
    private String referrerName;
    private ImageView serviceIcon;
    private String bankNum;
    private TextView pendingAmountView;
    private String surplusLuckNum; //可抽奖次数
    // 请求数据
    private String userInfoRequest;
    private String unreadCountUrl;
    private String balanceUrl;
    TextView rechargeButton;
    TextView withdrawButton;

    private ImageSelector thumbLoader;
    private RequestHelper httpHelper;
    private LinearLayout rechargeProcessingLayout;
    private Space emptyRechargeSpace;
    String availableBalance; // 可用余额
    String userType; //用户类型  推荐人用户（type = 2）要隐藏充值提现按钮
    private MyAccountLineRow tradeRow; // 我的交易
    private MyAccountLineRow couponRow; // 我的卡券
    private MyAccountLineRow settingsRow; // 我的设置
    private MyAccountLineRow inviteRow; // 邀请有奖
    private String cardListUrl;
    private String userInfoUrl;
    private String frozenBalance;
    private String realName;
    private String totalIncome;
    String mobile;
    public static MyAccountFragment newInstance(int simple) {
        final MyAccountFragment fragment = new MyAccountFragment();
        return fragment;
    }

    private void applyStyle(TextView view) {
    }
    public static MyAccountFragment createInstance() {
        return new MyAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.start_main_myaccount_frame, null);
        this.unreadMessageView = (UnReadMessageView) v.findViewById(R.id.user_msg_count);
        this.rechargeProcessingLayout = (LinearLayout) v.findViewById(R.id.layout_recharge_process);
        this.emptyRechargeSpace = (Space) v.findViewById(R.id.space_no_process);
        this.rechargeProcessingText = (TextView) v.findViewById(R.id.tv_process_prompt);
        
        this.unreadMessageView.setOnClickListener(new MessageClickListener(this));
        this.serviceIcon = (ImageView) v.findViewById(R.id.iv_service);
        this.serviceIcon.setOnClickListener(new HeaderClickListener(this));
        // Needs getActivity() to be non-null, so it must run while the fragment is attached, as it
        // does here.
        this.setupThumbnail();
        this.refreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(new PullRefreshListener2(this));
        
        this.totalBalanceView = (TextView) v.findViewById(R.id.tv_total_balance);
        this.luckNumView = (TextView) v.findViewById(R.id.tv_luck_num);
        this.pendingAmountView = (TextView) v.findViewById(R.id.tv_waiting_amount);
        this.balanceView = (TextView) v.findViewById(R.id.tv_account_balance);
        this.rechargeButton = (TextView) v.findViewById(R.id.tv_recharge);
        this.withdrawButton = (TextView) v.findViewById(R.id.tv_withdraw);
        
        this.tradeRow = (MyAccountLineRow) v.findViewById(R.id.row_trade_record);
        this.couponRow = (MyAccountLineRow) v.findViewById(R.id.row_coupons);
        this.settingsRow = (MyAccountLineRow) v.findViewById(R.id.row_setup);
        this.inviteRow = (MyAccountLineRow) v.findViewById(R.id.row_invite_friends);
        
        this.tradeRow.setOnMyAccountClickListener(this);
        this.couponRow.setOnMyAccountClickListener(this);
        this.settingsRow.setOnMyAccountClickListener(this);
        this.inviteRow.setOnMyAccountClickListener(this);
        this.setupMenuRows();
        this.rechargeButton.setOnClickListener(new ActionClickListener(this));
        this.withdrawButton.setOnClickListener(new ActionClickListener(this));
        
        applyStyle(this.pendingAmountView);
        applyStyle(this.luckNumView);
        return v;
    }

    /**
     * Stores a getAccountInfo address in userInfoUrl, and parseResponse turns its reply into a
     * MessageResult. The user comes from AppSession.getUserInfo(getActivity()), not AppSession.userInfo.
     * It never calls setShowProgress, so it uses whatever the last request left on the shared
     * loader.
     */
    private void loadUserInfo() { // 用户信息
        this.userInfoUrl = ApiRequests.getAccountInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        this.ensureHttpHelper();
        httpHelper.request(this.userInfoUrl);
    }

    /**
     * Sent as a POST with progress off. The reply is parsed as an ApiResponse.
     */
    private void loadCardList(){  // 卡券数量
        this.cardListUrl = ApiRequests.downloadAttachment(
                String.valueOf(AppSession.userInfo.userId), "00150100");
        
        this.ensureHttpHelper();
        this.httpHelper.setShowProgress(false);
        this.httpHelper.request(this.cardListUrl, "http_post");
    }
    
    /**
     * Builds the thumbnail fetcher. Its edge is one tenth of the longer screen side, and it uses a
     * memory cache set with setMemCacheSizePercent(0.25).
     */
    private void setupThumbnail() {
        // get the screen size
        final DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // thumbnail size is one tenth of the longer screen side
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;
        // A 1080x1920 screen gives 1920 / 10 = 192 px. Integer division drops any remainder.
        final int size = Math.max(height, width) / 10;

        final ImageCache imageCache = new ImageCache(this.getActivity(),
                "thumbs_589564716209823750");
        imageCache.setMemCacheSizePercent(this.getActivity(), 0.25f);

        this.thumbLoader = new ImageSelector(this
                .getActivity(), size);
        this.thumbLoader.setLoadingImage((Bitmap) null);
        this.thumbLoader.addImageCache(this.getActivity()
                .getSupportFragmentManager(), imageCache);
    }

    private void setupMenuRows() {
       
        this.tradeRow.setName("我的交易");
        this.tradeRow.setDescDrawLeft(null);
        this.tradeRow.setPicImage(R.drawable.account_trade_record_arrow);
        
        // The trade, coupon and settings rows share this one params object, so a later change to
        // it affects all three. The invite row keeps its own.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(  
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);  
        params.gravity  = android.view.Gravity.RIGHT;
        this.tradeRow.setDescLayoutParams(params);  
        
        this.couponRow.setName("我的卡券");
        this.couponRow.setDescDrawLeft(null);
        this.couponRow.setPicImage(R.drawable.account_coupons_arrow);
        this.couponRow.setDescLayoutParams(params);  
        
        this.settingsRow.setName("我的设置");
        this.settingsRow.setDescDrawLeft(null);
        this.settingsRow.setPicImage(R.drawable.account_setup_arrow);
        this.settingsRow.setDescLayoutParams(params);
        
        this.inviteRow.setName("邀请有奖");
        this.inviteRow.setDescDrawLeft(null);
        this.inviteRow.setPicImage(R.drawable.account_invite_arrow);
    }

    /**
     * One loader serves every request in this fragment, and this fragment is its listener.
     * parseResponse tells the replies apart by URL.
     */
    private void ensureHttpHelper() {
        if (this.httpHelper == null) {
            this.httpHelper = new RequestHelper(this.getActivity());
            this.httpHelper.setResponseListener(this);
        }
    }

    /**
     * Each request saves its URL in a field before loading. parseResponse matches replies against
     * these fields, so the field must be set first.
     */
    final void requestUserInfo() {
        this.userInfoRequest = ApiRequests.getAccountInfoNew(
                String.valueOf(AppSession.userInfo.userId), "");
        this.ensureHttpHelper();
        this.httpHelper.setShowProgress(true);
        this.httpHelper.request(this.userInfoRequest);
    }

    final void requestUnreadCount() {
        this.unreadCountUrl = ApiRequests.getUnreadMessageCount(
                String.valueOf(AppSession.userInfo.userId));
        this.ensureHttpHelper();
        this.httpHelper.setShowProgress(true);
        this.httpHelper.request(this.unreadCountUrl);
    }

    final void requestBalance() {
        this.balanceUrl = ApiRequests.getFortuneDetail(
                String.valueOf(AppSession.userInfo.userId), "2");
        this.ensureHttpHelper();
        this.httpHelper.setShowProgress(true);
        this.httpHelper.request(this.balanceUrl);
    }

    // 隐藏消息未读数量
    private void hideUnreadCount() {
        // INVISIBLE keeps the badge's space in the layout, so the header does not shift.
        this.unreadMessageView.setCountTextViewVisable(View.INVISIBLE);
    }

    /**
     * An empty or null reply returns null, and onResponse ignores null. aUrl must be non-null.
     * Each URL is checked against the stored fields in order, so if two fields hold the same URL,
     * the earlier branch wins.
     */
    @Override
    public Object parseResponse(String aResp, String aUrl) {
        BaseResponse result = null;
        if (!TextUtils.isEmpty(aResp)) {
            if (aUrl.equals(this.userInfoRequest)) {
                result = UserInfoResult.parse(aResp);
            }else if (aUrl.equals(this.cardListUrl)) {
                result = ApiResponse.parse(aResp);
            }else if (aUrl.equals(this.userInfoUrl)) {
                result = MessageResult.parse(aResp);
            } else if (aUrl.equals(this.unreadCountUrl)) {
                result = UnreadCountResult.parse(aResp);
            } else if (aUrl.equals(this.balanceUrl)) {
                result = BalanceResult.parse(aResp, Integer.parseInt("2"));
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        final Bundle b = new Bundle();
        if(v == this.couponRow){ // 我的卡券
            RedPackageFragment.title = "我的卡券";
            YZContentScreen.launch(getActivity(), RedPackageFragment.ID);
        }else if(v == this.inviteRow) { // 邀请有奖
            b.putString("recomCode", this.inviteCode);
            YZContentScreen.launchWithExtras(getActivity(), InviteFragment.FRAGMENT_ID, b);
       
        } else if(v == this.tradeRow) { // 我的交易
            YZContentScreen.launch(getActivity(), TransactionRecordsFragment.FRAGMENT_ID);
     
        } else if (v == this.settingsRow) {  // 我的设置
            b.putString("bankNum", this.bankNum);
            YZContentScreen.launchWithExtras(getActivity(), ChoosePasswordFragment.TAG_ID, b);
            
        } else {
            b.putString("surplusLuckNum", this.surplusLuckNum);
            YZContentScreen.launchWithExtras(getActivity(), LoanDetailFragment.CLASS_ID, b);
        }
    }

    @Override
    public void onRequestError(Exception e) {
    }

    @Override
    public void onResponse(Object aResult, String aUrl) {
        // Runs for every reply, null included, so the pull-to-refresh spinner stops even when
        // parsing gave nothing.
        this.refreshLayout.j();
        if (aResult != null) {
            // Any exception in this block is caught silently. The updates after the failing line
            // are skipped for that reply.
            try {
                if (aResult instanceof BalanceResult) { // 余额
                    final BalanceResult result = (BalanceResult) aResult;
                    if (result.success) {
                        // The balance request's value is shown in luckNumView.
                        this.luckNumView.setText(result.balance);
                        applyStyle(this.luckNumView);
                    }
                }

                if (aResult instanceof UnreadCountResult) { // 未读消息
                    final UnreadCountResult result = (UnreadCountResult) aResult;
                    
                    if (result.success) {
                        final int count = result.unreadCount;
                        if (count > 0) {
                            this.unreadMessageView.setCount(count);
                        } else {
                            this.hideUnreadCount();
                        }
                    }
                }
                
                if (aResult instanceof ApiResponse) {
                    ApiResponse result = (ApiResponse) aResult;
                    if(result.success){
                        if(result.items!=null&&result.items.size()>0){
                            String tit = ((ItemInfo)result.items.get(0)).title;
                        }
                    }
                }
                if (aResult instanceof UserInfoResult) { // userinfo
                    final UserInfoResult result = (UserInfoResult) aResult;
                    // Taken from result.type before the success check. ActionClickListener uses it
                    // to route recharge, while button visibility below uses info.userType.
                    this.userType = UriPathResolver.nullToEmpty(result.type);
                    if (result.success) {
                        final UserInfo info = result.info;
                        if(info!=null){
                            
                            //昵称
                            String nickName = UriPathResolver.nullToEmpty(info.nickname);
                            this.inviteCode = UriPathResolver.nullToEmpty(info.inviteCode); //邀请码
                            this.realName = UriPathResolver.nullToEmpty(info.realName);
                            this.mobile = UriPathResolver.nullToEmpty(info.mobile);
                            
                            if(!TextUtils.isEmpty(nickName)){
                               
                            }else{
                                if(!TextUtils.isEmpty(this.mobile)){
                                    nickName = AppUtils.maskText(this.mobile);
                            
                                }
                            }
                            // Index 6 is the length of the prefix "我的推荐码:", so the colour span
                            // covers only the code. With code "AB12" it spans 6 to 10. Adjust 6 if
                            // the prefix changes.
                            String tempContent = "我的推荐码:" + this.inviteCode;
                            SpannableStringBuilder  style = new SpannableStringBuilder(tempContent);
                            style.setSpan(new ForegroundColorSpan(this.getResources().
                                    getColor(R.color.top_bar_title_text_color)),6,tempContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       
                            this.referrerName = UriPathResolver.nullToEmpty(info.referrerName);
                            if(!TextUtils.isEmpty(this.referrerName)){
                                this.referrerName = AppUtils.maskText(this.referrerName);
                                // This prefix is also 6 characters, so the same span start
                                // applies.
                                tempContent = "推荐我的人:" + this.referrerName;
                                style = new SpannableStringBuilder(tempContent);
                                style.setSpan(new ForegroundColorSpan(this.getResources().
                                        getColor(R.color.top_bar_title_text_color)),6,tempContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                           
                             
                            }
                           
                   
                            final String level = UriPathResolver.nullToEmpty(info.level); //用户等级
                            if (!TextUtils.isEmpty(level)) {
                                if ("V0002".equals(level)) {
       
                                } else if ("V0003".equals(level)) {
                       
                                } else if ("V0004".equals(level)) {

                                } else if ("V0005".equals(level)) {

                                } else if ("V0006".equals(level)) {

                                }
                            }
                            
                            final String totalBalance = UriPathResolver.nullToEmpty(info.availableBalance); // 可用余额
                            if (!TextUtils.isEmpty(totalBalance)) {
                                final String rmbValue = AppUtils.formatMoney(totalBalance);
                                
                                this.totalBalanceView.setText(rmbValue);
                                this.availableBalance = rmbValue;//可用余额
                            }else{
                                // Empty balance falls back to "0.00". This value is passed on as
                                // user_avlBal.
                                this.availableBalance = "0.00";
                            }
                            
                            // A count of 3 shows "有3笔充值正在处理中". Zero or less hides the prompt and
                            // shows the spacer instead.
                            int pendingCount = info.pendingCount; // 充值处理中的录数
                            if(pendingCount > 0){
                                this.rechargeProcessingLayout.setVisibility(View.VISIBLE);
                                this.emptyRechargeSpace.setVisibility(View.GONE);
                                
                                String processing = "有" + pendingCount + "笔充值正在处理中";
                                this.rechargeProcessingText.setText(processing);
                
                            }else{
                                this.rechargeProcessingLayout.setVisibility(View.GONE);
                                this.emptyRechargeSpace.setVisibility(View.VISIBLE);
                            }
                            
                            String frozenAmt = UriPathResolver.nullToEmpty(info.frozenBalance); // 已冻结
                     
                            if (!TextUtils.isEmpty(frozenAmt)) {
                                final String formatAmt = AppUtils.formatMoney(frozenAmt, "0.00");
                                final double value = AppUtils.parseAmount(formatAmt);
                                
                                this.frozenBalance = formatAmt;
                                
                            }
                            
                            String luckAmount = UriPathResolver.nullToEmpty(info.luckAmount); // 未抽奖次数
                            if (!TextUtils.isEmpty(luckAmount)) {
                                final String formatAmt = AppUtils.formatMoney(luckAmount, "0.00");
                                final double value = AppUtils.parseAmount(formatAmt);
                                if (value > 0.0) {
                              
                                }
                            }
                            
                            String totalIncome = UriPathResolver.nullToEmpty(info.totalIncome); // 累计收益(元)
                            if (!TextUtils.isEmpty(totalIncome)) {
                                final String formatAmt = AppUtils.formatMoney(totalIncome, "0.00");
                                this.totalIncome = formatAmt;
                                final double value = AppUtils.parseAmount(formatAmt);
                                
                            }
                            
                            String fortuneAmt = UriPathResolver.nullToEmpty(info.fortuneAmount);
                            if (!TextUtils.isEmpty(fortuneAmt)) {
                                final String formatAmt = AppUtils.formatMoney(fortuneAmt);
                                
                            }
                            
                            String pendingAmount = UriPathResolver.nullToEmpty(info.pendingAmount); // 待收金额(元)
                            if (!TextUtils.isEmpty(pendingAmount)) {
                                final String rmbValue = AppUtils.formatMoney(pendingAmount);
                                this.pendingAmountView
                                        .setText(rmbValue);
                                applyStyle(this.pendingAmountView);
                            }
                            
                            final String luckNum = UriPathResolver.nullToEmpty(info.balance);
                            
                            if (!TextUtils.isEmpty(luckNum)) {
                                final String rmbValue = AppUtils.formatMoney(luckNum);
                                this.balanceView.setText(rmbValue);
                                applyStyle(this.balanceView);
                                if (AppUtils.parseAmount(rmbValue) > 0.0) {
                                  
                                }
                            }
                            String couponCount = UriPathResolver.nullToEmpty(info.couponCount); // 卡券数量
                            if (!TextUtils.isEmpty(couponCount)) {
                                this.couponRow.setDescVisibility(View.VISIBLE);
                                // A count of "5" shows "5个".
                                this.couponRow.setDescText(couponCount+"个");
                            
                                this.couponRow.setDescTextColor(this.getResources().getColor(R.color.my_coupons_text_color));
                                
                            } else {
                                this.couponRow.setDescVisibility(View.INVISIBLE);
                                // An empty count hides the description and resets the row title.
                                this.couponRow.setName("我的卡券");
                            }
                        
                            
                            this.bankNum = UriPathResolver.nullToEmpty(result.bankNum); // 银行卡
                            
                            final String lucknum = UriPathResolver.nullToEmpty(result.luckNum); // 幸运币
                            
                            if (!TextUtils.isEmpty(lucknum)) {
                                // A value that is not an integer throws here. The catch then skips
                                // the rest, so surplusLuckNum and the button visibility keep their
                                // previous values.
                                Integer num = Integer.valueOf(lucknum);
                                if (num > 0) {
                                    
                                }
                                this.surplusLuckNum = lucknum;
                            }

                            String type = UriPathResolver.nullToEmpty(info.userType);
                            // Only type "2" hides both recharge and withdraw. Any other value,
                            // empty included, shows them.
                            if("2".equals(type)){
                                
                                this.rechargeButton.setVisibility(View.GONE);
                                this.withdrawButton.setVisibility(View.GONE);
               
                            }else{
                                
                                this.rechargeButton.setVisibility(View.VISIBLE);
                                this.withdrawButton.setVisibility(View.VISIBLE);
                            
                            }
                        }
                   
                    }
                
                }
                
                if (aResult instanceof MessageResult) {
                    final MessageResult result = (MessageResult) aResult;
                    // data is read through the MessageResult class, not through this result
                    // instance.
                    if (result.success&&MessageResult.data!=null&&MessageResult.data.content!=null) {
                        String title = MessageResult.data.content.title;
                        String content = MessageResult.data.content.body;
                        StringBuffer sb = new StringBuffer();
                        // The literal text "null" is treated like an empty value.
                        if(!TextUtils.isEmpty(title)&&!title.equals("null")){
                            sb.append(title);
                        }
                        if(!TextUtils.isEmpty(content)&&!content.equals("null")){
                            content = AppUtils.format(content);
                            sb.append("\n").append(content);
                        }
                    }
                }
            } catch (final Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(this.TAG);
    }

    @Override
    public void onResume() {
        // These three requests turn progress on. loadUserInfo runs last and inherits that setting.
        super.onResume();
        f.a(this.TAG);

        this.requestUserInfo();
        this.requestUnreadCount();
        this.requestBalance();

        
        this.loadUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume. The badge stays hidden until a count above zero arrives,
        // and the card list is sent with progress off before the onResume requests turn it on.
        this.hideUnreadCount();
        
        this.loadCardList();
    
    }
}
