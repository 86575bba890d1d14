package com.melverex.busticket.app;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the tab fragments. init() does its work only once the view exists (isPrepared) and the
 * fragment is shown to the user (isVisible), so a tab loads when it is first shown.
 */
public abstract class BaseFragment extends Fragment {
    // The inflated view, kept and reused when the fragment's view is created again.
    protected View view;
    protected boolean isPrepared;
    protected boolean isVisible;

    /**
     * Called by the tab host (a ViewPager, or setUserVisibleHint(true) by hand) when the tab is
     * shown or hidden; showing it runs init().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            init();
        }
    }

    protected abstract void init();
}
