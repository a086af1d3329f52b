/*
 * Gives every screen one creation sequence: the optional translucent status bar, the layout from
 * getLayoutId, the toolbar and ad container lookups, and then the hooks parseIntent, readIntent,
 * initView, initViews, initListener and initData, always in that order. Each hook does nothing
 * unless it is overridden. Subclasses change behaviour by overriding the two boolean switches and
 * the hooks instead of onCreate. Every resume and pause is also reported to Analytics, so a
 * subclass that overrides onResume or onPause must call super.
 */
package com.torvavel.fitness.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.workout.R;

/**
 * Base of the app's screens: it sets the layout from getLayoutId, then calls the hooks in order,
 * reading the intent first so the views and data can use it. A layout with a view
 * R.id.toolbar gets it as the action bar when hasTitleBar is true.
 */
public abstract class LoadingActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    /**
     * Stays null when the layout has no view with id R.id.ad_container, because this class only
     * looks it up.
     */
    protected ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarTransparent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        // findViewById returns null for an id the layout lacks, so toolbar and adContainer may be
        // null in every hook.
        toolbar = findViewById(R.id.toolbar);
        adContainer = findViewById(R.id.ad_container);
        if (toolbar != null && hasTitleBar()) {
            // Titles set before setSupportActionBar are kept; set after, the action bar replaces
            // them with the activity label.
            setupToolbar();
            setSupportActionBar(toolbar);
        }
        parseIntent();
        readIntent();
        initView();
        initViews();
        initListener();
        initData();
    }

    /**
     * Called once per creation, before any hook runs, and must name a layout resource.
     */
    public abstract int getLayoutId();

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    public void setupToolbar() {
    }

    public void parseIntent() {
    }

    public void readIntent() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume report pairs with the onPause report below, so every visible period of the
        // activity is reported as a start and an end.
        Analytics.getInstance(this).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance(this).onPause(this);
    }
}
