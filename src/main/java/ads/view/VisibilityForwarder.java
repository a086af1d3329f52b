/*
 * Adapts VisibilityTracker callbacks to the AdView by passing each visibility change straight to
 * handleVisibilityChange.
 */
package ads.view;

import ads.mobile.sdk.internal.util.VisibilityTracker;

class VisibilityForwarder implements VisibilityTracker.VisibilityListener {
    final AdView ad;

    VisibilityForwarder(AdView adView) {
        this.ad = adView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.ad.handleVisibilityChange(visible);
    }
}
