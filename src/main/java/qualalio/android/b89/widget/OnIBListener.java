package qualalio.android.b89.widget;

import android.view.View;

/**
 * Click callback of BiLineRow. The argument is the row itself, so one listener can serve several
 * rows.
 */
public interface OnIBListener {

    void onClick(View row);
}
