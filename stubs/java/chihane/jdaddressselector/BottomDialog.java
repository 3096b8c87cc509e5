// Stand-in for the address selector (chihane.jdaddressselector): a dialog at the bottom of the
// screen hosting an AddressSelector. minCount is the fewest levels it accepts as a selection (the
// selector's own minimum still holds if higher). It does not close itself: the listener dismisses it.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class BottomDialog extends Dialog {
    private final AddressSelector mSelector;

    public BottomDialog(Context context, AddressSelector selector, int minCount) {
        super(context);
        mSelector = selector;
        selector.raiseMinLevels(minCount);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mSelector.setOnAddressSelectedListener(listener);
    }
}
