package qualalio.android.b89.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;

import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.widget.adv.CircleFlowIndicator;
import qualalio.android.b89.widget.adv.ViewFlow;

/**
 * Install guide: a ViewFlow of guide pictures with dots below. The last page carries the start
 * button, which opens the main screen and closes the guide's activity.
 */
public class GuideView extends FrameLayout {

    private static final int[] PAGES = new int[] {
            R.drawable.guide_page1,
            R.drawable.guide_page2,
            R.drawable.guide_page3
    };

    private ViewFlow viewFlow;
    List views = new ArrayList();

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.guide_view_children, this);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        initPages();
        viewFlow.setAdapter(new GuideAdapter(this));
        viewFlow.setFlowIndicator((CircleFlowIndicator) findViewById(R.id.viewflowindic));
    }

    private void initPages() {
        int count = PAGES.length;
        for (int i = 0; i < count; i++) {
            View page = View.inflate(getContext(), R.layout.guide_page, null);
            ((ImageView) page.findViewById(R.id.guide_image)).setImageResource(PAGES[i]);
            if (i == count - 1) {
                View start = page.findViewById(R.id.guide_start);
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            }
            views.add(page);
        }
    }

    /**
     * The guide ends: the main screen opens and the guide's activity closes.
     */
    void finishGuide() {
        Context context = getContext();
        MainScreen.start(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Replaces the flow's layout params with full width and the given height.
     */
    public void setViewFlowHeight(int height) {
        viewFlow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Detaches the pages and drops their pictures. Called when the guide's activity is destroyed.
     */
    public void release() {
        viewFlow.setAdapter(null);
        for (Object page : views) {
            ((ImageView) ((View) page).findViewById(R.id.guide_image)).setImageDrawable(null);
        }
        views.clear();
    }
}
