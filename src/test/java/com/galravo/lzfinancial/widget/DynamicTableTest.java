/*
 * Builds a DynamicTable in code and checks the rows it makes. setData adds a title row and a value
 * row, and a colour id in setData colours its value cell. addRow adds a name/value row whose
 * fourth argument is appended to the value on a second line inside a bracketed fee note.
 */
package com.galravo.lzfinancial.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicTableTest {

    /**
     * The row index picks a child row and the column index a TextView in it, so row 0 holds the
     * titles and row 1 the values.
     */
    private static String cell(DynamicTable table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void buildsATitleRowAValueRowAndNamedRowsFromTheData() {
        Context context = RuntimeEnvironment.getApplication();
        DynamicTable table = new DynamicTable(context);

        table.setData(new String[] {"期数", "本金"}, new String[] {"1", "500.00"}, new int[] {0, R.color.lz_red});
        table.addRow("到账金额", "980.00", R.color.lz_red, "20.00");

        assertEquals(3, table.getChildCount());
        assertEquals("本金", cell(table, 0, 1));
        assertEquals("500.00", cell(table, 1, 1));
        assertEquals(context.getResources().getColor(R.color.lz_red),
                ((TextView) ((ViewGroup) table.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        assertEquals("到账金额", cell(table, 2, 0));
        assertEquals("980.00\n（服务费20.00元）", cell(table, 2, 1));
    }
}
