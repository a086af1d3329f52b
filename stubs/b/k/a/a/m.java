package b.k.a.a;

import android.view.ViewGroup;

/** Stand-in for an ad SDK's native ad: it places nothing in its container. */
public class m {
    public void a(ViewGroup container) {
    }
}
