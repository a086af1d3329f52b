/*
 * Gives the tests a shared Robolectric host. prepareHost must run first in each test, before any
 * activity is built: it clears app-wide statics through reflection and describes media and frame
 * timing. runUntil advances simulated time in fixed steps while polling a condition,
 * readDuringWrite makes one thread's read wait on an object's lock while another thread writes,
 * and saveScreen renders an activity to a PNG. The launch test combines these to start the
 * launcher activity and save its screen.
 */
package com.torvavel.fitness;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvavel.fitness.workout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in Robolectric, its host here, as a launcher would: the activity the manifest
 * marks MAIN/LAUNCHER, with sound playable, then writes its screen to target/launch.png. Run it
 * with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * The host's part: Robolectric's MediaPlayer plays a data source once it is described (each
     * sound is taken to last 5 s, the looping background track an hour, since each wrap of a
     * looping track doubles the host player's queued events), and
     * screen frames come only as simulated time passes, so endless animations can't hold the
     * main looper.
     */
    public static void prepareHost() {
        resetStatics();
        // MediaInfo takes a duration and a preparation delay, so every source lasts 5000 ms and is
        // ready at once unless it is described otherwise.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // This entry is keyed by the track's android.resource URI, so it overrides the 5 s default
        // for the background track only.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.fitness_bgm), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowChoreographer.setPaused(true);
        // A scale of 1 makes animations take their nominal length in simulated time.
        ValueAnimator.setDurationScale(1f);
    }

    /**
     * Robolectric keeps one class loader for all tests of a run, so the app's singletons and
     * click timestamps would carry one test's application and clock into the next.
     */
    private static void resetStatics() {
        // Each pair names a class and one of its static fields.
        String[][] fields = {
                {"com.torvavel.fitness.db.WorkoutDatabase", "instance"},
                {"com.torvavel.fitness.adscene.step.StepDbHelper", "instance"},
                {"com.torvavel.fitness.manager.DayTracker", "instance"},
                {"com.torvavel.fitness.manager.FitnessDataLoader", "instance"},
                {"com.torvavel.fitness.manager.VoiceGuide", "instance"},
                {"com.torvavel.fitness.manager.LocaleHelper", "instance"},
                {"com.torvavel.fitness.adscene.drinkwater.DrinkRecordStore", "instance"},
                {"com.torvavel.fitness.device.AlertPlayer", "instance"},
                {"com.torvavel.fitness.device.Toaster", "toast"},
                {"com.torvavel.fitness.device.PrefsUtil", "lastClickTime"},
                {"com.torvavel.fitness.device.AlarmScheduler", "lastClickTime"},
                {"org.litepal.LitePal", "database"}};
        try {
            for (String[] field : fields) {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // Long fields are the click timestamps and go back to 0; every other field is set
                // to null.
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed class or field fails the test at once instead of leaving stale state
            // behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets simulated time pass in 100 ms steps, giving the app's worker threads a moment after
     * each, until the condition holds; false when it still fails after maxMillis.
     */
    public static boolean runUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // The condition is polled before each 100 ms step and once after the last step. A
        // maxMillis of 200 therefore allows two steps and three checks, and 250 rounds up to three
        // steps.
        for (long t = 0; t < maxMillis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Two real milliseconds give background threads a chance to post their results before
            // the next poll.
            Thread.sleep(2);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs read on another thread until it waits for the owner's lock, runs write on this thread
     * meanwhile, then lets the read go on; returns what the read threw, or null.
     */
    public static Throwable readDuringWrite(Object owner, Runnable read, Runnable write) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field named lock must be
        // declared there, not inherited.
        Field lock = owner.getClass().getDeclaredField("lock");
        lock.setAccessible(true);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread reader = new Thread(() -> {
            try {
                read.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        synchronized (lock.get(owner)) {
            reader.start();
            // The read must block on this same lock, since the loop waits for the BLOCKED state
            // and checks for nothing else.
            while (reader.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            // The write runs while the reader is held at the lock, so the read continues only
            // after the write has completed.
            write.run();
        }
        // Joining after the monitor is released lets the read finish before its failure, if any,
        // is returned.
        reader.join();
        return failure.get();
    }

    public static void saveScreen(Activity activity, String name) throws Exception {
        // One 100 ms step lets pending layout and frames settle before the decor view is drawn.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is written to target under the working directory.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to " + file);
    }

    @Test
    public void launch() throws Exception {
        prepareHost();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's MAIN/LAUNCHER activity, and its class name
        // is then loaded to build it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup takes the activity through create, start and resume before its screen is saved.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        saveScreen(activity, "launch.png");
    }
}
