/*
 * Shows the remaining draw count, a winner list and a referral list, and runs a draw. The starting
 * count comes from the surplusLuckNum argument in onCreate and is displayed in onCreateView before
 * loadTimes refreshes it. A draw click posts drawLuckyNew and disables the button until the result
 * or an error arrives. A result may update the count, shows the prize text and reloads the lists
 * through loadTimes. timesKey and drawKey tell the two replies apart, and both requests send
 * luckyType.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.LuckyDrawResponse;
import com.galravo.lzfinancial.galravo.response.LuckyResultResponse;
import com.galravo.lzfinancial.galravo.response.RecommendEntry;
import com.galravo.lzfinancial.galravo.response.WinRecord;
import com.galravo.lzfinancial.session.AppSession;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 旧版幸运抽奖页（从我的账户打开，参数 surplusLuckNum 为剩余抽奖次数）：显示剩余次数、
 * 中奖名单和推荐榜，点击抽奖后显示结果。标题栏带分享按钮。
 */
public class LoanDetailFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    public static final int CLASS_ID = LoanDetailFragment.class.hashCode();
    public static String TITLE = "幸运抽奖";

    public static LoanDetailFragment newInstance(Bundle args) {
        LoanDetailFragment f = new LoanDetailFragment();
        if (args != null)
            f.setArguments(args);
        return f;
    }

    private final String tag = "LoanDetailFragment";
    // 抽奖接口的类型参数
    private final String luckyType = "2";
    private TextView chanceText, resultText, winListText, recommendListText;
    private Button drawButton;
    private RequestHelper requester;
    /**
     * Each key is replaced by its next request, so only the latest reply of each kind is parsed.
     */
    private String timesKey, drawKey;
    private String surplusLuckNum;

    private void showChances() {
        // A null or empty count is shown as 0.
        String count = TextUtils.isEmpty(surplusLuckNum) ? "0" : surplusLuckNum;
        chanceText.setText("剩余抽奖次数：" + count + "次");
    }

    private void loadTimes() {
        timesKey = ApiRequests.getLuckyTimesNew(String.valueOf(AppSession.getUserInfo(getActivity()).userId), luckyType);
        // This refresh runs in the background, without a progress indicator, both on first load
        // and after each draw.
        requester.setShowProgress(false);
        requester.request(timesKey);
    }

    @Override
    public Object parseResponse(String body, String key) {
        if (TextUtils.isEmpty(body))
            return null;
        if (key.equals(timesKey))
            return LuckyDrawResponse.parse(body);
        if (key.equals(drawKey))
            return LuckyResultResponse.parse(body);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        // Re-enables the draw button so the user can retry after a failed request.
        drawButton.setEnabled(true);
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String key) {
        // Anything that is not a BaseResponse is dropped, including the null returned for unknown
        // keys.
        if (!(result instanceof BaseResponse) || getActivity() == null)
            return;
        try {
            if (result instanceof LuckyDrawResponse) {
                LuckyDrawResponse response = (LuckyDrawResponse) result;
                // A failed list reply keeps the previous count and lists on screen.
                if (!response.success)
                    return;
                // A missing count becomes "", which showChances displays as 0.
                surplusLuckNum = UriPathResolver.nullToEmpty(response.surplusLuckNum);
                showChances();
                StringBuilder wins = new StringBuilder();
                if (response.winList != null) {
                    for (int i = 0; i < response.winList.size(); i++) {
                        WinRecord win = (WinRecord) response.winList.get(i);
                        // One line per winner: date, grade and name separated by two spaces.
                        wins.append(win.winData).append("  ").append(win.winGrade).append("  ")
                                .append(win.winName).append("\n");
                    }
                }
                // trim removes the final newline; an empty list shows a placeholder instead.
                winListText.setText(wins.length() > 0 ? wins.toString().trim() : "暂无中奖记录");
                StringBuilder recommends = new StringBuilder();
                if (response.recommendList != null) {
                    for (int i = 0; i < response.recommendList.size(); i++) {
                        RecommendEntry entry = (RecommendEntry) response.recommendList.get(i);
                        // One line per referrer: the mobile value and how many people it referred.
                        recommends.append(entry.mobile).append("  推荐").append(entry.number).append("人\n");
                    }
                }
                recommendListText.setText(recommends.length() > 0 ? recommends.toString().trim() : "暂无推荐记录");
            } else if (result instanceof LuckyResultResponse) {
                LuckyResultResponse response = (LuckyResultResponse) result;
                // Enabled before the success check, so a refused draw also frees the button.
                drawButton.setEnabled(true);
                // The count is updated even when the draw fails, but only if the server sent one.
                if (!TextUtils.isEmpty(response.surplusLuckNum)) {
                    surplusLuckNum = response.surplusLuckNum;
                    showChances();
                }
                if (!response.success) {
                    DialogUtil.showMessageDialog(getActivity(), response.message);
                    return;
                }
                // Only the string "1" counts as a win; any other value shows the consolation text.
                if ("1".equals(response.isLucky)) {
                    resultText.setText("恭喜您抽中" + UriPathResolver.nullToEmpty(response.luckyContent)
                            + "，奖金" + AppUtils.formatMoney(response.luckyAmount) + "元已转入账户余额");
                } else {
                    resultText.setText("谢谢参与，再接再厉！");
                }
                // 中奖名单随之更新
                loadTimes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == drawButton) {
            // Only the exact string "0" blocks a draw locally; a null or empty count still sends
            // the request and leaves the decision to the server.
            if ("0".equals(surplusLuckNum)) {
                DialogUtil.showMessageDialog(getActivity(), "您的抽奖次数已用完，投资或邀请好友可获得抽奖机会");
                return;
            }
            // Disabled so a second tap cannot post another draw while one is pending.
            drawButton.setEnabled(false);
            drawKey = ApiRequests.drawLuckyNew(String.valueOf(AppSession.getUserInfo(getActivity()).userId), luckyType);
            requester.setShowProgress(true);
            requester.request(drawKey, RequestHelper.HTTP_POST);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the argument is absent, which showChances displays as 0.
            surplusLuckNum = getArguments().getString("surplusLuckNum");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_detail, null);
        chanceText = (TextView) view.findViewById(R.id.lucky_old_chance_text);
        resultText = (TextView) view.findViewById(R.id.lucky_old_result_text);
        winListText = (TextView) view.findViewById(R.id.lucky_old_win_list);
        recommendListText = (TextView) view.findViewById(R.id.lucky_old_recommend_list);
        drawButton = (Button) view.findViewById(R.id.lucky_old_draw_button);
        drawButton.setOnClickListener(this);
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        showChances();
        // The list request starts as soon as the view exists, using the user id from AppSession.
        loadTimes();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
    }
}
