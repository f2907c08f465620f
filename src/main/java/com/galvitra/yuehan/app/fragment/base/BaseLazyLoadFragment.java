package com.galvitra.yuehan.app.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data only once the user can see it: in a pager that is when its page
 * becomes the current one, elsewhere as soon as it is created.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    /**
     * Whether the user sees this fragment (its page is the current one).
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pager marks the pages it does not show before they are created; any other fragment
        // keeps the default hint, true.
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Loads the data when the fragment is ready and visible; called again whenever it becomes
     * visible.
     */
    protected abstract void lazyLoad();
}
