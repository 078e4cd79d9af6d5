package qualalio.android.b89.widget;

import com.galravo.lzfinancial.fragment.IdCardFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * Positive button of the real-name dialog: opens the ID card screen.
 */
class GoAuthenticateAction implements Runnable {

    final FlowPanelView owner;

    GoAuthenticateAction(FlowPanelView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YZContentScreen.launch(owner.getContext(), IdCardFragment.classHash);
    }
}
