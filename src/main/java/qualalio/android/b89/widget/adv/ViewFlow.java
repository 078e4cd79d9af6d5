/*
 * Pages horizontally through an adapter by laying the attached children side by side, each exactly
 * as wide as the view, and moving scrollX across them. Only a window of pages around
 * currentPosition is attached, and firstPosition records which adapter position the first child
 * holds, so the offset of the current page is (currentPosition - firstPosition) * width.
 * setSelection jumps and rebuilds the window from scratch, while snapToScreen makes the target
 * current at once, rebuilds the window reusing views, shifts scrollX to make up for the moved
 * window, and then animates with the Scroller. Touches drag scrollX and on release pick a
 * neighbour by fling velocity or else the nearest page; each switch goes to the indicator and the
 * listener, and a posted runnable advances the page while auto flow is on.
 */
package qualalio.android.b89.widget.adv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over an Adapter, one full-width page at a time. Only the current page and
 * mSideBuffer pages on each side are attached. A wrapping adapter (huge count, position modulo the
 * real count) can be shown endlessly; its real count is given through setmSideBuffer, which is
 * also the number of dots the indicator draws.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Length in ms of the settle animation passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 400;

    /**
     * Told about the new current page after every switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    /**
     * One observer instance, so the same object can be unregistered when the adapter is replaced.
     */
    private final DataSetObserver dataSetObserver = new FlowDataSetObserver();
    /**
     * Attached children in adapter order; index i holds position firstPosition + i, and loadViews
     * fills this list and the child list in the same pass.
     */
    private final List<View> loadedViews = new ArrayList<View>();
    // adapter position of loadedViews.get(0)
    private int firstPosition;
    private int currentPosition;
    /**
     * Zero is treated as one by loadViews, so at least one neighbour on each side is attached.
     */
    private int mSideBuffer;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float lastMotionX;
    private int touchSlop;
    private int maximumVelocity;
    /**
     * Fling threshold in px/s for changing pages: four times the platform minimum fling velocity.
     */
    private int snapVelocity;

    private CircleFlowIndicator indicator;
    private ViewSwitchListener switchListener;

    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances only when no touch is in progress and there is more than one page; at the
            // last position it jumps back to 0 without animation. It reschedules itself on every
            // run, whether or not the page moved.
            int count = getCount();
            if (touchState == TOUCH_STATE_REST && count > 1) {
                if (currentPosition + 1 < count) {
                    snapToScreen(currentPosition + 1);
                } else {
                    setSelection(0);
                }
            }
            scheduleAutoFlow();
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Thresholds come from the device configuration, so they are already scaled for the
        // screen.
        snapVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter from position 0.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps the old adapter's data changes from reloading this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Also rebuilds the window and notifies the indicator and listener; with a null adapter
        // the count is 0 and the window stays empty.
        setSelection(0);
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        // Null when the window is empty, as with no adapter or a count of 0.
        int index = currentPosition - firstPosition;
        return index >= 0 && index < loadedViews.size() ? loadedViews.get(index) : null;
    }

    /**
     * Jumps to the position without animation.
     */
    @Override
    public void setSelection(int position) {
        // Stops a running snap so computeScroll cannot move the scroll away from the jump.
        scroller.forceFinished(true);
        int count = getCount();
        // Clamped to [0, count-1]; with count 0 the min gives -1 and the max lifts it back to 0.
        currentPosition = Math.max(0, Math.min(position, count - 1));
        // false: every page is requested from the adapter again, so changed data shows in the
        // attached views.
        loadViews(false);
        scrollToCurrent();
        notifySwitched();
    }

    /**
     * Pages kept on each side of the current one; for a wrapping adapter also its real count.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        if (indicator != null) {
            // The dot count can change with the buffer, so the indicator measures again.
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    /**
     * The number of distinct pages: the side buffer when it is set and smaller than the adapter.
     */
    public int getViewsCount() {
        int count = getCount();
        // Example: an adapter reporting Integer.MAX_VALUE with a buffer of 4 gives 4; a plain
        // adapter of 3 pages with a buffer of 0 or 5 gives 3.
        return mSideBuffer > 0 && mSideBuffer < count ? mSideBuffer : count;
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
            // Brings a newly set indicator to the current page at once instead of at the next
            // switch.
            indicator.onSwitched(getSelectedView(), currentPosition);
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Period of the automatic advance, in ms.
     */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Advances one page every timeSpan ms while the view is attached and not touched.
     */
    public void startAutoFlow() {
        autoFlow = true;
        scheduleAutoFlow();
    }

    private void scheduleAutoFlow() {
        // Removing first keeps at most one run pending, so repeated calls do not stack advances.
        removeCallbacks(autoFlowRunnable);
        if (autoFlow) {
            postDelayed(autoFlowRunnable, timeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the advance after reattachment; it is posted only if startAutoFlow has set
        // autoFlow.
        scheduleAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending advance so the runnable does not fire while the view is off the window.
        removeCallbacks(autoFlowRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Attaches the pages around currentPosition. With reuse, pages that stay in the window keep
     * their views; otherwise every page is asked from the adapter again.
     */
    private void loadViews(boolean reuse) {
        // Views keyed by adapter position, so pages still inside the new window keep their view
        // objects across a snap.
        SparseArray<View> kept = new SparseArray<View>();
        if (reuse) {
            for (int i = 0; i < loadedViews.size(); i++) {
                kept.put(firstPosition + i, loadedViews.get(i));
            }
        }
        loadedViews.clear();
        // The in-layout variants avoid a layout request per child; the requestLayout at the end
        // asks for one pass.
        removeAllViewsInLayout();

        int count = getCount();
        // Example: currentPosition 5, buffer 1 and count 10 attach positions 4 to 6, so
        // firstPosition becomes 4 and the current page is child 1.
        int buffer = Math.max(1, mSideBuffer);
        int first = Math.max(0, currentPosition - buffer);
        int last = Math.min(count - 1, currentPosition + buffer);
        for (int position = first; position <= last; position++) {
            View child = kept.get(position);
            if (child == null) {
                // No convertView is passed, so the adapter gets nothing to recycle.
                child = adapter.getView(position, null, this);
            }
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Children without params fill the flow; onMeasure reads params.height, so every
                // child must carry params.
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            loadedViews.add(child);
        }
        firstPosition = first;
        requestLayout();
        invalidate();
    }

    private void notifySwitched() {
        View view = getSelectedView();
        if (indicator != null) {
            indicator.onSwitched(view, currentPosition);
        }
        if (switchListener != null) {
            switchListener.onSwitched(view, currentPosition);
        }
    }

    private void scrollToCurrent() {
        // Shows the current page by its index in the window times the width; before the first
        // layout the width is 0, and onLayout repeats this once it is known.
        scrollTo((currentPosition - firstPosition) * getWidth(), 0);
    }

    /**
     * The new page becomes current at once; the scroll animates toward it.
     */
    private void snapToScreen(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, count - 1));
        int width = getWidth();
        if (position != currentPosition) {
            // Example: moving from 5 to 6 with buffer 1 moves firstPosition from 4 to 5, so
            // scrollX drops by one width and the same pixels stay visible before the animation
            // starts.
            int oldFirst = firstPosition;
            currentPosition = position;
            loadViews(true);
            // the window moved: keep what is on screen where it is
            scrollTo(getScrollX() + (oldFirst - firstPosition) * width, 0);
            // The indicator and listener hear of the switch as the animation starts, not when it
            // ends.
            notifySwitched();
        }
        // Remaining distance to the target page; it also runs when the position is unchanged, so a
        // drag that did not reach a new page animates back.
        int dx = (currentPosition - firstPosition) * width - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        invalidate();
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Picks the page under the view's centre: with width 100 and scrollX 160, (160 + 50) / 100
        // = 2, the child at index 2 of the window.
        snapToScreen(firstPosition + (getScrollX() + width / 2) / width);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps frames coming until the Scroller reports the animation finished.
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is exactly as wide as the flow, which the paging offsets rely on.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With an exact height every child gets that height; otherwise the child's own params
            // height decides.
            int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            // For wrap content the height is the tallest attached child, capped by the parent's
            // limit in AT_MOST mode.
            height = Math.min(height, maxHeight);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // Children sit side by side from x 0; the scroll offset, not the child positions,
            // decides which page is visible.
            child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
            childLeft += childWidth;
        }
        // A layout during a drag or a running animation must not pull the scroll back to the
        // current page.
        if (touchState == TOUCH_STATE_REST && !isSnapping()) {
            scrollToCurrent();
        }
    }

    /**
     * Whether a snap animation is still running. One whose time is up but that was never drawn to
     * the end is settled here.
     */
    private boolean isSnapping() {
        if (scroller.isFinished()) {
            return false;
        }
        if (scroller.timePassed() < scroller.getDuration()) {
            return true;
        }
        scroller.abortAnimation();
        scrollTo(scroller.getFinalX(), 0);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to drag, so touches go on to other views.
        if (getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                // Auto advance waits while a finger is down; up or cancel schedules it again.
                removeCallbacks(autoFlowRunnable);
                if (isSnapping()) {
                    // a touch stops the animation and takes over the scroll
                    scroller.abortAnimation();
                    touchState = TOUCH_STATE_SCROLLING;
                } else {
                    touchState = TOUCH_STATE_REST;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement past the touch slop starts a drag; vertical movement is not
                // checked here.
                if (touchState == TOUCH_STATE_REST && Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                scheduleAutoFlow();
                break;
        }
        // Returning true while scrolling sends the rest of the gesture to onTouchEvent instead of
        // the page.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isSnapping()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                removeCallbacks(autoFlowRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeated here for gestures that reach onTouchEvent directly, when no child took
                // the down event.
                if (touchState == TOUCH_STATE_REST && Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = x;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // The drag is clamped to the attached children, so it cannot pass the edge of
                    // the window.
                    int maxScroll = (getChildCount() - 1) * getWidth();
                    // A finger moving left (x falling) raises scrollX and reveals the next page.
                    int scrollX = getScrollX() + (int) (lastMotionX - x);
                    lastMotionX = x;
                    scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // Positive velocity is a rightward fling toward the previous page; a slower
                    // release, or one at either end, settles on the nearest page.
                    if (velocityX > snapVelocity && currentPosition > 0) {
                        snapToScreen(currentPosition - 1);
                    } else if (velocityX < -snapVelocity && currentPosition < getCount() - 1) {
                        snapToScreen(currentPosition + 1);
                    } else {
                        snapToDestination();
                    }
                } else if (adapter != null) {
                    // a tap on a page that does not handle clicks itself
                    performItemClick(getSelectedView(), currentPosition, adapter.getItemId(currentPosition));
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                scheduleAutoFlow();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on a page instead of stopping between two.
                snapToDestination();
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                scheduleAutoFlow();
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // One tracker spans a gesture; it is recycled on up or cancel and obtained again at
            // the next event.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Reloads the pages when the adapter's data changes.
     */
    private class FlowDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Keeps the current position, clamped to the new count, and asks the adapter for every
            // page again.
            setSelection(currentPosition);
        }

        @Override
        public void onInvalidated() {
            setSelection(currentPosition);
        }
    }
}
