package ads.mobile.sdk.internal.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for an ad SDK's visibility tracker: before each draw it checks whether the view is
 * shown with some part on screen, and reports each change.
 */
public class VisibilityTracker implements ViewTreeObserver.OnPreDrawListener {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private final View view;
    private final VisibilityListener listener;
    private boolean visible;

    public VisibilityTracker(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        boolean now = view.isShown() && view.getGlobalVisibleRect(new Rect());
        if (now != visible) {
            visible = now;
            listener.onVisibilityChanged(now);
        }
        return true;
    }

    public void destroy() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
