/*
 * Checks an AdView placed in a Robolectric activity, with a listener that records each callback as
 * a string and simulated time that decides when queued callbacks arrive and when a visible ad is
 * swapped. setUp attaches the view to the content frame, loads it and lets 200 ms pass so that the
 * first load reports "refreshed". The tests then drive the current AdInstance directly and compare
 * the recorded list.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.mobile.sdk.AdError;
import ads.mobile.sdk.AdSize;

import com.torvavel.fitness.LaunchApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    private final List<String> events = new ArrayList<>();
    private AdView adView;

    @Before
    public void setUp() throws Exception {
        LaunchApp.prepareHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 30 000 ms argument matches the 30 s wait after which the first test expects a new ad
        // instance.
        adView = new AdView(activity, "inline", new AdSize(320, 50), 30_000);
        adView.setListener(new AdView.AdListener() {
            public void onAdRefreshed(AdView view) { events.add("refreshed"); }
            public void onExpanded(AdView view) { events.add("expanded"); }
            public void onResized(AdView view) { events.add("resized"); }
            public void onCollapsed(AdView view) { events.add("collapsed"); }
            public void onClicked(AdView view) { events.add("clicked"); }
            public void onAdLeftApplication(AdView view) { events.add("left"); }
            public void onError(AdView view, AdError error) { events.add("error " + error.getMessage()); }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(adView);
        adView.load();
        LaunchApp.runUntil(() -> false, 200);
    }

    @Test
    public void eventsReachTheListenerAndAVisibleViewRefreshes() throws Exception {
        AdInstance first = adView.getAdInstance();
        first.expand();
        first.collapse();
        first.click();
        first.fail(new AdError("no fill"));
        // Callbacks are not delivered within the calling step, so until the main looper runs only
        // the load's event is recorded.
        assertEquals(List.of("refreshed"), events);
        LaunchApp.runUntil(() -> false, 100);
        assertEquals(List.of("refreshed", "expanded", "collapsed", "clicked", "error no fill"), events);

        // After 30 s of simulated time the view holds a different instance, still as its only
        // child, and the swap is reported as "refreshed".
        LaunchApp.runUntil(() -> false, 30_000);
        assertNotSame(first, adView.getAdInstance());
        assertEquals(1, adView.getChildCount());
        assertEquals("refreshed", events.get(events.size() - 1));
        first.expand();
        LaunchApp.runUntil(() -> false, 100);
        // Events from the replaced instance must not reach the listener.
        assertEquals("a replaced ad reports nothing", "refreshed", events.get(events.size() - 1));
    }

    @Test
    public void anExpandedOrResizedAdOrADestroyedViewIsNotRefreshed() throws Exception {
        AdInstance first = adView.getAdInstance();
        first.expand();
        // 31 s is past the 30 s period, so finding the same instance shows that an expanded ad
        // blocks the swap. The same wait is then repeated for a resized ad and for a destroyed
        // view.
        LaunchApp.runUntil(() -> false, 31_000);
        assertSame(first, adView.getAdInstance());
        first.collapse();
        first.resize();
        LaunchApp.runUntil(() -> false, 31_000);
        assertSame(first, adView.getAdInstance());
        first.collapse();
        adView.destroy();
        LaunchApp.runUntil(() -> false, 31_000);
        assertSame(first, adView.getAdInstance());
    }
}
