/*
 * Runs the lucky-draw screen. On every resume it asks for the user's remaining chances. A draw
 * click, passing through LuckyClickListener and then StopRollRunnable, ends in requestDraw. Both
 * requests share one RequestHelper with this fragment as listener: parseResponse chooses a parser
 * by comparing the key with the stored request keys, and onResponse updates chanceCount, the
 * chance text and the draw image. Each frame animation is timed by adding up its frame durations,
 * and a Handler posts the completion runnable after that delay, which then lays out the result and
 * shows its buttons.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.LuckyDrawResponse;
import com.galravo.lzfinancial.galravo.response.LuckyResultResponse;

import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;

public class LuckyDrawFragment extends BaseFragment implements ResponseListener {

    private TextView chanceText;

    /**
     * Package-visible fields such as this one are read and changed by the listener and runnable
     * classes of this package.
     */
    ImageView rollView;

    public static LuckyDrawFragment newInstance(Bundle param) {

        LuckyDrawFragment f = new LuckyDrawFragment();

        if (param != null) {

            f.setArguments(param);
        }

        return f;
    }

    public final static int ID = LuckyDrawFragment.class.hashCode();

    public static String title = "我的抽奖";

    private final String TAG = "LuckyFragment";

    private String drawRequestKey;

    private String chanceRequestKey;

    private RequestHelper requestLoader;

    /**
     * Creates the loader lazily and registers this fragment for both the parse and the delivery
     * callbacks; later calls reuse it, so the progress setting chosen by the most recent request
     * applies to it.
     */
    private void initLoader() {

        if (requestLoader == null) {

            requestLoader = new RequestHelper(getActivity());

            requestLoader.setResponseListener(this);
        }
    }

    LinearLayout resultLayout;

    Button againButton;

    Button exchangeButton;

    ImageView drawButton;

    private Handler handler = new Handler();


    // Starts the frame animation once and runs completeRunnable after all frames have played
    void playAnimation(ImageView imageView, Runnable completeRunnable) {

        AnimationDrawable animDrawable = (AnimationDrawable) imageView.getBackground();

        // A drawable that is already running is left alone and its completion runnable is never
        // posted, so the caller's follow-up step does not happen in that case.
        if (!animDrawable.isRunning()) {

            // The start is posted to the view's queue instead of being called inline.
            imageView.post(new StartAnimationRunnable(this, animDrawable));

            int duration = 0;

            // Example: four frames of 100 ms each add up to 400 ms, the delay before
            // completeRunnable runs; the sum matches a single pass through the frames.
            for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {

                duration += animDrawable.getDuration(i);
            }

            handler.postDelayed(completeRunnable, duration);
        }

    }


    /**
     * Package-visible so StopRollRunnable can call it once the roll ends; the stored key lets
     * parseResponse recognise the reply, and no progress indicator is shown.
     */
    final void requestDraw() {

        drawRequestKey = ApiRequests.drawLucky(String.valueOf(AppSession.userInfo.userId));

        initLoader();

        requestLoader.setShowProgress(false);

        requestLoader.request(drawRequestKey);
    }

    /**
     * Called from onResume, so the count is fetched again whenever the screen returns; this
     * request shows progress.
     */
    private void requestChances() {

        chanceRequestKey = ApiRequests.getLuckyTimes(String.valueOf(AppSession.userInfo.userId));

        initLoader();

        requestLoader.setShowProgress(true);

        requestLoader.request(chanceRequestKey);
    }

    /**
     * Empty content, or a key that matches neither stored key, gives null, which onResponse
     * ignores.
     */
    @Override
    public Object parseResponse(String content, String key) {

        BaseResponse decodeResponse = null;

        if (!TextUtils.isEmpty(content)) {

            if (key.equals(drawRequestKey)) {

                decodeResponse = LuckyResultResponse.parse(content);

            } else if (key.equals(chanceRequestKey)) {

                decodeResponse = LuckyDrawResponse.parse(content);
            }


        }

        return decodeResponse;
    }

    @Override
    public void onResponse(Object target, String key) {

        // Any exception from the views or the parsed fields is caught below, so a malformed reply
        // only prints a stack trace.
        if (target != null) {

            try {

                if (target instanceof LuckyResultResponse) {

                    LuckyResultResponse result = (LuckyResultResponse) target;

                    if (result.success) {

                        // The text "0" in isLucky takes the empty-result path: the
                        // lucky_draw_anim_1 frames play, then ShowEmptyResultRunnable shows only
                        // the again button.
                        if ("0".equals(result.isLucky)) {
                            drawButton.setBackgroundResource(R.drawable.lucky_draw_anim_1);

                            playAnimation(drawButton, new ShowEmptyResultRunnable(this));

                        } else {

                            // Grades "1", "2" and "3" pick their own frame sequence and clear
                            // bigPrize; any other grade, null included, keeps anim_1 and sets
                            // bigPrize. Example: grade "2" gives lucky_draw_anim_3 with bigPrize
                            // false.
                            String grade = result.luckyGrade;

                            bigPrize = false;

                            int resId = R.drawable.lucky_draw_anim_1;

                            if ("1".equals(grade)) {

                                resId = R.drawable.lucky_draw_anim_2;

                            } else if ("2".equals(grade)) {

                                resId = R.drawable.lucky_draw_anim_3;

                            } else if ("3".equals(grade)) {

                                resId = R.drawable.lucky_draw_anim_4;
                            } else {

                                bigPrize = true;
                            }

                            drawButton.setBackgroundResource(resId);

                            // bigPrize is already set here, before ShowResultRunnable reads it at
                            // the end of the animation.
                            playAnimation(drawButton, new ShowResultRunnable(this));
                        }

                        // The remaining count changes only when the draw reply carries one; an
                        // empty value keeps the previous chanceCount and text.
                        String num = UriPathResolver.nullToEmpty(result.surplusLuckNum);

                        if (!TextUtils.isEmpty(num)) {
                            chanceCount = num;
                            showChances(num);
                        }
                    }
                } else if (target instanceof LuckyDrawResponse) {

                    LuckyDrawResponse judgeResult = (LuckyDrawResponse) target;

                    String begCount = UriPathResolver.nullToEmpty(judgeResult.surplusLuckNum);

                    // For the chance query an empty value counts as zero, which makes the next
                    // draw click show the share prompt.
                    if (TextUtils.isEmpty(begCount)) {

                        begCount = "0";
                    }

                    chanceCount = begCount;

                    showChances(begCount);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Starts as "0" so the chance text has a value before the first reply; LuckyClickListener
     * reads it to decide whether a draw may start.
     */
    String chanceCount = "0";

    /**
     * Written for each prize result before its animation starts and read by ShowResultRunnable
     * when it ends.
     */
    boolean bigPrize;

    @Override
    public void onRequestError(Exception exception) {

    }

    /**
     * Builds the prefix, then the count coloured yellow at an absolute size of 60 px, then the
     * suffix.
     */
    private void showChances(String begCount) {
        
        chanceText.setText("你有");

        SpannableStringBuilder wrapWindow = AppUtils.colorText(getActivity(), begCount, R.color.yellow);

        // The span runs to chanceCount's length rather than begCount's; every call site passes a
        // value equal to chanceCount, so both lengths agree.
        wrapWindow.setSpan(new AbsoluteSizeSpan(60), 0, chanceCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chanceText.append(wrapWindow);

        chanceText.append("次抽奖机会");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.lucky_fragment_layout, null);

        chanceText = (TextView) rootView.findViewById(R.id.lucky_chance_text);

        rollView = (ImageView) rootView.findViewById(R.id.lucky_flod_iv);

        drawButton = (ImageView) rootView.findViewById(R.id.lucky_draw_iv);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.lucky_draw_result);

        againButton = (Button) rootView.findViewById(R.id.draw_again_button);

        exchangeButton = (Button) rootView.findViewById(R.id.exchange_button);

        // Each button gets its own listener instance; the listener tells the buttons apart by
        // comparing views.
        drawButton.setOnClickListener(new LuckyClickListener(this));

        exchangeButton.setOnClickListener(new LuckyClickListener(this));

        againButton.setOnClickListener(new LuckyClickListener(this));

        // Shows the starting "0" count until the chance reply arrives.
        showChances(chanceCount);

        // Plays the draw image's starting frame sequence once; its completion step does nothing.
        playAnimation(drawButton, new EmptyRunnable2(this));

        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(TAG);
        // Asked again on every resume, so coming back from the share screen refreshes the count.
        requestChances();
    }

}
