/*
 * Draws a centred row of dots for a ViewFlow, one per distinct page as reported by getViewsCount,
 * with the current page's dot in the opaque colour and the rest in the translucent one. The flow
 * hands itself in through setViewFlow and then reports each switch through onSwitched. The
 * indicator keeps the position and redraws, and it measures again only when the dot count differs
 * from the one used at the last measure. Radius and spacing are pixels scaled by display density.
 */
package qualalio.android.b89.widget.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per distinct page (ViewFlow.getViewsCount()); the dot of the
 * current page is filled white.
 */
public class CircleFlowIndicator extends View {

    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0x66FFFFFF;

    private ViewFlow viewFlow;
    /**
     * Raw adapter position as the flow reports it; for a wrapping adapter it can far exceed the
     * dot count, so drawing reduces it modulo the count.
     */
    private int currentPosition;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float spacing;
    // dot count of the last measure
    private int measuredCount;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        activePaint.setColor(ACTIVE_COLOR);
        inactivePaint.setColor(INACTIVE_COLOR);
    }

    public void setViewFlow(ViewFlow flow) {
        viewFlow = flow;
        requestLayout();
        invalidate();
    }

    public void onSwitched(View view, int position) {
        currentPosition = position;
        if (getDotCount() != measuredCount) {
            requestLayout();
        }
        invalidate();
    }

    private int getDotCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        measuredCount = count;
        // Example: 3 dots at density 2 give radius 8 and spacing 16, so 3*2*8 + 2*16 = 80 px plus
        // horizontal padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // Example: position 7 of a flow with 3 distinct pages lights dot 1.
        int current = currentPosition % count;
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
