/*
 * A handler task that tells the AdView's listener that the ad left the application. The listener
 * is read when the task runs, and the event is dropped if null.
 */
package ads.view;

import ads.mobile.sdk.internal.HandlerTask;

class LeftApplicationNotifier extends HandlerTask {
    final AdEventForwarder forwarder;

    LeftApplicationNotifier(AdEventForwarder adEventForwarder) {
        this.forwarder = adEventForwarder;
    }

    @Override
    public void execute() {
        AdView.AdListener listener = this.forwarder.ad.listener;
        if (listener != null) {
            listener.onAdLeftApplication(this.forwarder.ad);
        }
    }
}
