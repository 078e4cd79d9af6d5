/*
 * Feeds synthetic touches to a LockPatternViewOfYZ laid out at 300 by 300 px and reads the cell
 * list its listener reports on detection. Cells are numbered row by row from 0 to 8, and a stroke
 * between two cells that skips one in line is expected to include the skipped cell. The second
 * test stores a drawing's string through PatternStorage and compares the strings of later drawings
 * with it.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qualalio.songmaya.jsyl.storage.PatternStorage;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is a field because the anonymous listener sets it, and it is not cleared between draw
     * calls.
     */
    private List drawn;

    /** Swipes through the centres of the given cells of a 300 px view (cells are 100 px). */
    private List draw(int... cells) {
        LockPatternViewOfYZ view = new LockPatternViewOfYZ(context);
        // The raw 300 is a MeasureSpec of size 300 in UNSPECIFIED mode; the layout call is what
        // fixes the bounds.
        view.measure(300, 300);
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new PatternEventListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List cells) {
            }

            public void onPatternDetected(List cells) {
                drawn = cells;
            }
        });
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The touch lands at the centre of a cell, x = 50 + column*100 and y = 50 + row*100,
            // so cell 5 (row 1, column 2) is touched at (250, 150).
            view.onTouchEvent(MotionEvent.obtain(t, t, action, 50 + cells[i] % 3 * 100, 50 + cells[i] / 3 * 100, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 250, 0));
        return drawn;
    }

    @Test
    public void aCrossedCellIsAddedOnTheWay() {
        // From 0 to 2 the stroke runs along the top row through 1, and from 2 to 8 it runs down
        // the right column through 5.
        assertEquals(Arrays.asList(0, 1, 2, 5, 8), draw(0, 2, 8));
    }

    @Test
    public void theStoredPatternAcceptsTheSameDrawingOnly() {
        assertFalse(PatternStorage.hasPattern(context));
        PatternStorage.savePattern(context, LockPatternUtils.toPatternString(draw(0, 1, 2, 5)));

        assertTrue(PatternStorage.hasPattern(context));
        String saved = PatternStorage.getSavedPattern(context);
        assertEquals(saved, LockPatternUtils.toPatternString(draw(0, 1, 2, 5)));
        assertFalse(saved.equals(LockPatternUtils.toPatternString(draw(0, 1, 2, 4))));
    }
}
