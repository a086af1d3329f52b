/*
 * A handler task that tells the AdView's listener about an expansion. The listener is read when
 * the task runs, and the event is dropped if it is null.
 */
package ads.view;

import ads.mobile.sdk.internal.HandlerTask;

class ExpandedNotifier extends HandlerTask {
    final AdEventForwarder forwarder;

    ExpandedNotifier(AdEventForwarder adEventForwarder) {
        this.forwarder = adEventForwarder;
    }

    @Override
    public void execute() {
        AdView.AdListener listener = this.forwarder.ad.listener;
        if (listener != null) {
            listener.onExpanded(this.forwarder.ad);
        }
    }
}
