package app.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n0_2;

import app.zenlabex.ZenlaBexFragment;
import app.zenlabex.CustomScreenFragment;

/**
 * Page 0 is ZenlaBexFragment and page 1 is CustomScreenFragment. l and d must keep this same
 * order.
 */
public final class ColorPagerAdapter extends n0_2 {
    public ColorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final void c() {
    }


    @Override
    public final Fragment l(int i) {
        // Any index other than 0 or 1 yields null, and d does the same.
        if (i != 0) {
            if (i != 1) {
                return null;
            }
            return new CustomScreenFragment();
        }
        return new ZenlaBexFragment();
    }

    @Override
    public final CharSequence d(int i) {
        if (i == 0) {
            return "Color Calling";
        }
        if (i != 1) {
            return null;
        }
        return "Custom Screen";
    }
}
