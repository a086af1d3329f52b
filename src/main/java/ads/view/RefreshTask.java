/*
 * Replaces the ad shown by an AdView with a new holder and view, then reports onAdRefreshed. The
 * refresh is abandoned if the AdView is destroyed or if its current ad is expanded or resized.
 * Otherwise the old instance is released and detached. The new holder's instance supplies the size
 * and receives the AdView's listener, and the view is swapped in.
 */
package ads.view;

import ads.mobile.sdk.AdHolder;
import ads.mobile.sdk.internal.HandlerTask;
import ads.mobile.sdk.internal.util.DisplayUtils;
import android.view.View;
import android.view.ViewGroup;

class RefreshTask extends HandlerTask {
    final AdView adView;
    final AdHolder adHolder;
    final View view;

    RefreshTask(AdView adView, AdHolder adHolder, View view) {
        this.adView = adView;
        this.adHolder = adHolder;
        this.view = view;
    }

    @Override
    public void execute() {
        if (this.adView.isDestroyed()) {
            AdView.logger.debug("Inline ad destroyed before being refreshed");
            return;
        }
        // The current ad is kept while the user has it expanded or resized.
        AdInstance adInstance = (AdInstance) this.adView.adHolder.getAd();
        if (adInstance != null) {
            if (adInstance.isExpanded() || adInstance.isResized()) {
                AdView.logger.debug("Inline ad expanded or resized. Stopping refresh.");
                return;
            } else {
                // The old instance is released and its listener cleared, so it can no longer
                // forward events to this AdView once it is replaced.
                adInstance.release();
                adInstance.setListener(null);
            }
        }
        // The holder is swapped before the size and listener are read, so the AdView and its size
        // always come from the same ad.
        this.adView.adHolder = this.adHolder;
        // The holder must already hold an AdInstance; a null here fails at getAdSize.
        AdInstance newAdInstance = (AdInstance) this.adHolder.getAd();
        this.adView.adSize = newAdInstance.getAdSize();
        newAdInstance.setListener(this.adView.adInstanceListener);
        this.adView.setupView(this.view);
        // Old children are removed so that only the new view is left inside the AdView.
        this.adView.removeAllViews();
        // The ad size is held in dp and converted to pixels here for the layout params of the new
        // view.
        this.adView.addView(this.view, new ViewGroup.LayoutParams(DisplayUtils.dpToPx(this.adView.context, this.adView.adSize.getWidth()), DisplayUtils.dpToPx(this.adView.context, this.adView.adSize.getHeight())));
        AdView.AdListener listener = this.adView.listener;
        if (listener != null) {
            // The listener is told only after the new view is attached and sized.
            listener.onAdRefreshed(this.adView);
        }
    }
}
