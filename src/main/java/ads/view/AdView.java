/*
 * Holds one inline ad slot and refreshes it on a timer. load posts a RefreshTask to the main
 * thread, carrying a new AdInstance of the current size and a new placeholder View.
 * scheduleRefresh keeps at most one scheduledWork pending, and only while the view is visible and
 * not destroyed. Visibility changes, clicks and each scheduled run restart the wait, and destroy
 * stops the timer, the VisibilityTracker and the current ad's listener.
 */
package ads.view;

import ads.mobile.sdk.AdError;
import ads.mobile.sdk.AdHolder;
import ads.mobile.sdk.AdLog;
import ads.mobile.sdk.AdSize;
import ads.mobile.sdk.internal.util.VisibilityTracker;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An inline ad slot. load() shows a first ad; while the view is visible a new ad is loaded every
 * refresh interval and swapped in by RefreshTask. The current ad's events reach the AdListener on
 * the main thread.
 */
public class AdView extends FrameLayout {

    public interface AdListener {
        void onAdRefreshed(AdView adView);

        void onExpanded(AdView adView);

        void onResized(AdView adView);

        void onCollapsed(AdView adView);

        void onClicked(AdView adView);

        void onAdLeftApplication(AdView adView);

        void onError(AdView adView, AdError adError);
    }

    static final AdLog logger = new AdLog("AdView");
    /**
     * One main-thread Handler is shared by every AdView; removeCallbacks still acts per view
     * because each view posts its own scheduledWork object.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    final Context context;
    final String placementId;
    final AdInstance.AdInstanceListener adInstanceListener = new AdEventForwarder(this);
    AdListener listener;
    AdHolder adHolder = new AdHolder(null);
    AdSize adSize;
    private final long refreshMillis;
    private final Runnable scheduledWork = new DelayedAdTask(this);
    private final VisibilityTracker visibilityTracker;
    private boolean visible;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize, long refreshMillis) {
        super(context);
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
        this.refreshMillis = refreshMillis;
        visibilityTracker = new VisibilityTracker(this, new VisibilityForwarder(this));
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** The ad on show, or null before the first load. */
    public AdInstance getAdInstance() {
        return (AdInstance) adHolder.getAd();
    }

    /** Loads a new ad and swaps it in on the main thread. */
    public void load() {
        // The new ad takes the adSize held at this moment, so a change to adSize applies from the
        // next load onward.
        handler.post(new RefreshTask(this, new AdHolder(new AdInstance(adSize)), new View(context)));
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Marks destroyed first, so any later scheduleRefresh cancels instead of reposting.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(scheduledWork);
        visibilityTracker.destroy();
        AdInstance current = getAdInstance();
        if (current != null) {
            current.release();
        }
    }

    void setupView(View view) {
        view.setBackgroundColor(Color.LTGRAY);
        view.setContentDescription(placementId);
    }

    /** A click restarts the wait, so an ad the user just used stays a full interval. */
    void handleClick() {
        scheduleRefresh();
    }

    /**
     * Going invisible cancels the pending refresh; becoming visible starts a full refreshMillis
     * wait from now.
     */
    void handleVisibilityChange(boolean visible) {
        this.visible = visible;
        scheduleRefresh();
    }

    /**
     * Loads right away, then queues the next run, so a visible view refreshes once every
     * refreshMillis.
     */
    void runScheduledWork() {
        load();
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one run pending; with refreshMillis 30000, a click 10 s
        // into the wait moves the next refresh to 30 s after the click.
        handler.removeCallbacks(scheduledWork);
        if (visible && !destroyed) {
            handler.postDelayed(scheduledWork, refreshMillis);
        }
    }
}
