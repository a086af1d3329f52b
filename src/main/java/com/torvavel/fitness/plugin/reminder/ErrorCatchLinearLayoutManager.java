/*
 * Wraps a RecyclerView's linear layout pass so that an index error thrown during layout is logged
 * rather than propagated.
 */
package com.torvavel.fitness.plugin.reminder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvavel.fitness.log.Logger;

/**
 * LinearLayoutManager that logs and skips a layout pass whose positions went stale while the
 * list was refilled, instead of crashing.
 */
public class ErrorCatchLinearLayoutManager extends LinearLayoutManager {

    public ErrorCatchLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; any other exception from the
            // superclass pass still propagates to the caller.
            Logger.error("log ->>>", "error : " + e);
        }
    }
}
