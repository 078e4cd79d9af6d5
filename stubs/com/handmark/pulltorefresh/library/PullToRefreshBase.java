/*
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library
 * .PullToRefreshBase): a vertical LinearLayout holding a header, the refreshable view (made by the
 * subclass) and a footer. Pulling the refreshable view down at its top, or in Mode.BOTH up at its
 * bottom, far enough and letting go starts a refresh: the header (footer) shows a spinner and the
 * listener is told, OnRefreshListener.onRefresh, or n.a for a pull down and n.b for a pull up.
 * setRefreshing() starts one from code as a pull down does, j() ends it and i() tells whether one
 * is running. Views declared inside it in a layout are added to the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public static enum Mode {
        /** Pulling down at the top only. */
        PULL_FROM_START,
        /** Pulling down at the top and up at the bottom. */
        BOTH
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far a pull must go, once divided by FRICTION, before letting go refreshes. */
    private static final int PULL_DISTANCE_DP = 60;
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final float pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private boolean scrollingWhileRefreshingEnabled = true;
    private OnRefreshListener<T> onRefreshListener;
    private n<T> onRefreshListener2;

    private boolean refreshing;
    private boolean pulling;
    /** Which end the current pull or refresh is at. */
    private boolean fromStart = true;
    private float downX;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;

        header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that scrolls inside (a ListView, a ScrollView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    /** Views added from a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(refreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("The refreshable view holds no children");
        }
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.setLastUpdatedLabel(label);
                footer.setLastUpdatedLabel(label);
            }
        };
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(n<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Starts a refresh as a pull down does. */
    public void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** True while a refresh runs (isRefreshing). */
    public boolean i() {
        return refreshing;
    }

    /** Ends the refresh and hides the spinner (onRefreshComplete). */
    public void j() {
        refreshing = false;
        header.hide();
        footer.hide();
    }

    private LoadingLayout loadingLayout() {
        return fromStart ? header : footer;
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        fromStart = start;
        loadingLayout().showRefreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.a(this);
            } else {
                onRefreshListener2.b(this);
            }
        }
    }

    private boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /** A pull starts once the finger moves past the slop, mostly up or down, at an allowed end. */
    private void checkPullStart(MotionEvent event) {
        if (pulling || refreshing) {
            return;
        }
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && isReadyForPullStart()) {
            fromStart = true;
        } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
            fromStart = false;
        } else {
            return;
        }
        pulling = true;
        loadingLayout().showPull();
    }

    private boolean isPulledFarEnough(MotionEvent event) {
        return Math.abs(event.getY() - downY) / FRICTION >= pullDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event);
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event);
                if (pulling) {
                    loadingLayout().setReleaseToRefresh(isPulledFarEnough(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && isPulledFarEnough(event)) {
                        startRefresh(fromStart);
                    } else {
                        loadingLayout().hide();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The header or footer: a spinner, what is happening, and the last-updated line. */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar spinner;
        private final TextView stateText;
        private final TextView labelText;
        private final String pullText;
        private final String releaseText;
        private final String refreshingText;

        LoadingLayout(Context context, String pullText, String releaseText, String refreshingText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            this.refreshingText = refreshingText;
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setPadding(0, padding, 0, padding);

            spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            stateText = new TextView(context);
            labelText = new TextView(context);
            labelText.setVisibility(GONE);
            texts.addView(stateText);
            texts.addView(labelText);
            LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textsParams.leftMargin = padding;
            addView(texts, textsParams);

            setVisibility(GONE);
        }

        void showPull() {
            spinner.setVisibility(GONE);
            stateText.setText(pullText);
            setVisibility(VISIBLE);
        }

        void setReleaseToRefresh(boolean release) {
            stateText.setText(release ? releaseText : pullText);
        }

        void showRefreshing() {
            spinner.setVisibility(VISIBLE);
            stateText.setText(refreshingText);
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }

        void setLastUpdatedLabel(CharSequence label) {
            labelText.setText(label);
            labelText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
