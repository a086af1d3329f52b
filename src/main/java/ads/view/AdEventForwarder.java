/*
 * Receives lifecycle callbacks from an AdInstance and relays each one to the owning AdView's
 * listener. Every callback first logs the AdView's placement id, but only when AdLog.isLoggable(3)
 * passes, so the format string is not built otherwise. It then posts a matching notifier task to
 * the shared AdView.handler. The AdView.AdListener is therefore called from that handler, not from
 * whichever thread raised the event.
 */
package ads.view;

import ads.mobile.sdk.AdError;
import ads.mobile.sdk.AdLog;

class AdEventForwarder implements AdInstance.AdInstanceListener {
    final AdView ad;

    AdEventForwarder(AdView adView) {
        this.ad = adView;
    }

    @Override
    public void onExpanded() {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad expanded for placement Id '%s'", this.ad.placementId));
        }
        AdView.handler.post(new ExpandedNotifier(this));
    }

    @Override
    public void onResized() {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad resized for placement Id '%s'", this.ad.placementId));
        }
        AdView.handler.post(new ResizedNotifier(this));
    }

    @Override
    public void onAdLeftApplication() {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad left application for placement Id '%s'", this.ad.placementId));
        }
        AdView.handler.post(new LeftApplicationNotifier(this));
    }

    @Override
    public void onClicked() {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad clicked for placement Id '%s'", this.ad.placementId));
        }
        AdView.handler.post(new ClickedNotifier(this));
        // Unlike the listener notification, the AdView's own click handling runs directly on the
        // calling thread, so it does not go through the handler queue.
        this.ad.handleClick();
    }

    @Override
    public void onCollapsed() {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad collapsed for placement Id '%s'", this.ad.placementId));
        }
        AdView.handler.post(new CollapsedNotifier(this));
    }

    @Override
    public void onError(AdError adError) {
        if (AdLog.isLoggable(3)) {
            AdView.logger.debug(String.format("Ad error for placement Id '%s'", this.ad.placementId));
        }
        // The AdError is stored in the task so the listener later receives the same error object
        // that was reported here.
        AdView.handler.post(new ErrorNotifier(this, adError));
    }
}
