/*
 * Switches one container between child fragments chosen by tag. The fragment on screen is
 * detached, and the target is reattached if the child fragment manager still holds it, or else
 * built by createFragment and added under that tag. currentFragment remembers which one is
 * showing, for later switches and for getCurrentFragment.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 支持标签的BaseFragment实现, 主要用于显示多个tag切换的Fragment
 */
public abstract class BaseTagFragment extends BaseFragment {

    private Fragment currentFragment;

    protected void showTaggedFragment(int containerId, String tag) {
        // 如果要显示的fragment不是当前正在显示fragment
        if (null == currentFragment || !tag.equals(currentFragment.getTag())) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentFragment != null) {
                ft.detach(currentFragment);
            }
            Fragment fragment = fm.findFragmentByTag(tag);
            currentFragment = fragment;
            if (null == fragment) {
                fragment = createFragment(tag);
                currentFragment = fragment;
                ft.add(containerId, fragment, tag);
            } else {
                ft.attach(fragment);
            }
            ft.commit();
        }
    }

    protected abstract Fragment createFragment(String tag);

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
