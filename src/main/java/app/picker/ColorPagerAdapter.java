package app.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.zenlabex.ZenlaBexFragment;
import app.zenlabex.CustomScreenFragment;

/**
 * Page 0 is ZenlaBexFragment and page 1 is CustomScreenFragment. getItem and getPageTitle must
 * keep this same order, and getCount answers their two pages.
 */
public final class ColorPagerAdapter extends FragmentPagerAdapter {
    public ColorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return 2;
    }


    @Override
    public final Fragment getItem(int position) {
        // Any index other than 0 or 1 yields null, and getPageTitle does the same.
        if (position != 0) {
            if (position != 1) {
                return null;
            }
            return new CustomScreenFragment();
        }
        return new ZenlaBexFragment();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Color Calling";
        }
        if (position != 1) {
            return null;
        }
        return "Custom Screen";
    }
}
