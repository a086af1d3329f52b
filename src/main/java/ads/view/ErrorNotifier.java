/*
 * A handler task that passes a stored AdError to the AdView's listener. The listener is read at
 * execution time, not when the task is posted, and the error is dropped when no listener is set.
 */
package ads.view;

import ads.mobile.sdk.AdError;
import ads.mobile.sdk.internal.HandlerTask;

class ErrorNotifier extends HandlerTask {
    final AdEventForwarder forwarder;
    final AdError error;

    ErrorNotifier(AdEventForwarder adEventForwarder, AdError adError) {
        this.forwarder = adEventForwarder;
        this.error = adError;
    }

    @Override
    public void execute() {
        AdView.AdListener listener = this.forwarder.ad.listener;
        if (listener != null) {
            listener.onError(this.forwarder.ad, this.error);
        }
    }
}
