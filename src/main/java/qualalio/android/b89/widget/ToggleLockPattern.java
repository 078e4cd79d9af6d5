package qualalio.android.b89.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.lockpattern.FinishFragment;
import com.galravo.lzfinancial.view.LockPattern;
import com.galravo.lzfinancial.view.YZContentScreen;

import qualalio.songmaya.jsyl.storage.PatternStorage;

/**
 * The gesture lock switch row. The switch shows whether a pattern is stored. A tap on the row
 * turns the lock off through a pattern check (a correct pattern clears it), or on through the
 * pattern setup; the host calls refresh() when it comes back.
 */
public class ToggleLockPattern extends LinearLayout {

    private CheckBox toggle;

    public ToggleLockPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View.inflate(getContext(), R.layout.toggle_lock_pattern, this);
        toggle = (CheckBox) findViewById(R.id.toggle_lock_switch);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggle();
            }
        });
        refresh();
    }

    /**
     * Re-reads whether a gesture pattern is stored.
     */
    public void refresh() {
        toggle.setChecked(PatternStorage.hasPattern(getContext()));
    }

    void onToggle() {
        Context context = getContext();
        if (PatternStorage.hasPattern(context)) {
            LockPattern.startFrom(context, ChoosePasswordFragment.TAG_ID);
        } else {
            YZContentScreen.launch(context, FinishFragment.classId);
        }
    }
}
