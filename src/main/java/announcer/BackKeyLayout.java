/*
 * Root view for the call overlay window. It swallows every Back key event, so pressing Back cannot
 * act on the call screen, while other keys dispatch normally.
 */
package announcer;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public final class BackKeyLayout extends RelativeLayout {
    public BackKeyLayout(final Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.i("accessiError", " Back Press parent");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
