/*
 * Shows one fragment at a time in a container, chosen by tag. Subclasses only supply
 * createFragment, which builds a new fragment for a tag.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class TagFragmentActivity extends LoadingActivity {

    private Fragment currentFragment ;

    /**
     * Each call opens a new transaction, which switchFragment commits or leaves unused.
     */
    protected void showFragment(int contentId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switchFragment(contentId, tag, transaction);
    }

    protected void switchFragment(int contentId, String tag, FragmentTransaction transaction) {
        // Showing the current tag again does nothing, and the transaction is left uncommitted.
        if (currentFragment != null && tag.equals(currentFragment.getTag())) { // 当前已经在显示
            return ;
        }
        if (currentFragment != null) {
            // Detaching keeps the old fragment in the manager, so a later switch finds it again by
            // tag and reattaches it.
            transaction.detach(currentFragment);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        currentFragment = fragment == null ? createFragment(tag) : fragment;
        // A fragment not yet in the manager is added with its tag; an existing one is reattached.
        if (fragment == null) {
            transaction.add(contentId, currentFragment, tag);
        } else {
            transaction.attach(currentFragment);
        }
        transaction.commit();
    }

    protected abstract Fragment createFragment(String tag);
}
