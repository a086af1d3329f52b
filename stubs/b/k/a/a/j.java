package b.k.a.a;

import android.view.ViewGroup;

/** Stand-in for an ad SDK's banner: it places nothing in its container. */
public class j {
    private ViewGroup container;

    public void a(ViewGroup container) {
        this.container = container;
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
