/*
 * Gives fragments a fixed setup order. onCreateView inflates the layout, and onViewCreated then
 * runs initViews before initData, so data code can use the views found in initViews. Both hooks
 * run again each time the fragment's view is recreated.
 */
package com.torvavel.fitness.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: it inflates getLayoutId, then calls initViews and initData once
 * the view exists.
 */
public abstract class VisibilityAwareFragment extends Fragment {

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }
}
