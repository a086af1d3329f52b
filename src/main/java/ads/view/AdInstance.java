/*
 * Keeps two flags for one inline ad, expanded and resized, and passes each of the ad's actions to
 * one listener. expand and resize set their flag, collapse clears both, and click,
 * leaveApplication and fail change no state. Every action first updates state, then calls the
 * listener if one is set. After release the listener is gone, so actions still change the flags
 * but reach no one.
 */
package ads.view;

import ads.mobile.sdk.AdError;
import ads.mobile.sdk.AdSize;

/**
 * One inline ad shown by AdView. The ad's own actions (expand, resize, collapse, click, leaving
 * the app, failing) update its state and are reported to its listener.
 */
public class AdInstance {

    public interface AdInstanceListener {
        void onExpanded();

        void onResized();

        void onAdLeftApplication();

        void onClicked();

        void onCollapsed();

        void onError(AdError adError);
    }

    private final AdSize adSize;
    private AdInstanceListener listener;
    private boolean expanded;
    private boolean resized;

    public AdInstance(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setListener(AdInstanceListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isResized() {
        return resized;
    }

    public void release() {
        listener = null;
    }

    public void expand() {
        expanded = true;
        if (listener != null) listener.onExpanded();
    }

    public void resize() {
        resized = true;
        if (listener != null) listener.onResized();
    }

    /**
     * Clears both flags, so a resized ad that collapses reports neither state afterwards.
     */
    public void collapse() {
        expanded = false;
        resized = false;
        if (listener != null) listener.onCollapsed();
    }

    public void click() {
        if (listener != null) listener.onClicked();
    }

    public void leaveApplication() {
        if (listener != null) listener.onAdLeftApplication();
    }

    public void fail(AdError error) {
        if (listener != null) listener.onError(error);
    }
}
