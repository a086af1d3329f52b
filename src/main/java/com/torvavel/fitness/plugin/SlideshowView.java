/*
 * Cycles through a list of asset images in an ImageView, loading each on a single background
 * thread and displaying it on the thread whose looper created the handler. setPaused(false)
 * submits a SlideTask, which decodes the image at the current index and posts it as a delayed
 * message. handleMessage then shows it, fires listener events, advances the index and submits the
 * next task, so the loop repeats until paused. index, delay and currentPath are written by the
 * worker and read on the handler thread.
 */
package com.torvavel.fitness.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.model.UriInfo;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlideshowView implements Handler.Callback {
    private Context context = null;
    private Handler handler = null;
    /**
     * Position in items of the next frame; it is written on both threads and wrapped back to 0 by
     * SlideTask when it runs past the end.
     */
    private volatile int index = 0;
    private ExecutorService executor;
    private List<UriInfo> items = null;
    /**
     * Pending loads keyed by task, so pausing can both flag each task and cancel its future.
     */
    private Map<SlideTask, Future<?>> tasks;
    private ImageView imageView;
    private boolean paired = false;
    /**
     * Starts true, so nothing runs until setPaused(false).
     */
    private boolean paused = true;
    /**
     * Counts frames since construction or setItems, starting at 1; it gives the first frame a zero
     * delay and feeds the TIME check in timed mode.
     */
    private int round = 0;
    /**
     * URI of the last image a task loaded, checked before a result is shown.
     */
    private String currentPath = null;
    /**
     * Display time in ms of the last frame a task loaded; it is 1000 when the item gives no
     * positive speed.
     */
    private long delay = 0;
    private boolean timedMode = false;

    private SlideListener listener;

    public enum SlideEvent {
        START, END, TIME
    }

    public SlideshowView(Context context, ImageView imageView) {
        this(context, imageView, null);
    }

    public SlideshowView(Context context, ImageView imageView, List<UriInfo> items) {
        executor = Executors.newSingleThreadExecutor();
        tasks = new ConcurrentHashMap<>();
        this.context = context;
        this.imageView = imageView;
        this.items = items;
        round = 1;
        createHandler();
    }

    public interface SlideListener {
        void onEvent(SlideEvent event);
    }

    private Bitmap currentBitmap() {
        if (items == null || items.isEmpty()) return null;
        // Loads synchronously on the calling thread, at the current index.
        UriInfo info = items.get(index);
        if (info != null) {
            String uri = info.getUri();
            if (!TextUtils.isEmpty(uri)) {
                return loadBitmap(uri);
            }
        }
        return null;
    }

    /**
     * get delay
     *
     * @return delay ms
     */
    public long getDelay() {
        return delay;
    }

    /**
     * update index
     */
    private void advance() {
        index++;
        round++;
    }

    /**
     * init handler
     */
    private void createHandler() {
        handler = new Handler(this);
    }

    /**
     * With paired set, half the list counts as one cycle. For 4 items unpaired, START fires when
     * the shown index is 1 and END when it is 3; paired, size becomes 2, so index 1 and 3 each
     * fire both START and END.
     */
    private void notifyStartEnd() {
        if (items != null) {
            int size = items.size();
            if (paired) {
                size = size / 2;
            }
            if (listener != null && index % size == 1) {
                listener.onEvent(SlideEvent.START);
            }
            if (listener != null && index % size == (size - 1)) {
                listener.onEvent(SlideEvent.END);
            }
        }
    }

    private void notifyTime() {
        if (listener != null) {
            listener.onEvent(SlideEvent.TIME);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        int what = msg.what;
        // Normal mode: show, notify, then advance and queue the next load, which keeps the
        // slideshow going.
        if (what == 10000) {
            handleResult(msg.obj);
            notifyStartEnd();
            // update index
            advance();
            // schedule task
            scheduleTask();
        } else if (what == 10001) {//timed mode
            handleResult(msg.obj);
            // arg1 is the frame's speed in ms and arg2 its round, so TIME fires when their product
            // is a multiple of 1000: at 1000 ms on every frame, at 500 ms on even rounds, at 250
            // ms on every fourth.
            int arg = (msg.arg1 * msg.arg2);
            if (arg % 1000 == 0) {
                notifyTime();
            }
            // update index
            advance();
            // schedule task
            scheduleTask();


        }
        // Every non-null message is reported as handled, including unknown what values.
        return true;
    }

    private void handleResult(Object obj) {
        if (obj instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) obj;
            // A null result is never shown, and a bitmap is shown only while currentPath is still
            // one of the items, so after setItems swaps in a list without that URI it is not
            // displayed.
            if (containsCurrent()) {
                showBitmap(bitmap);
            }
        }
    }

    private boolean containsCurrent() {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (UriInfo info : items) {
            if (info != null && TextUtils.equals(info.getUri(), currentPath)) {
                return true;
            }
        }
        return false;
    }

    private void showBitmap(Bitmap bitmap) {
        try {
            // The previous bitmap is recycled before the new one is set; if the drawable is
            // missing or not a BitmapDrawable, the exception is swallowed and the new bitmap is
            // still set.
            Bitmap old = ((BitmapDrawable) (imageView.getDrawable())).getBitmap();
            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
        } catch (Exception e) {
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Each task is flagged off and its future cancelled with interruption before the map is
     * emptied.
     */
    private void cancelTasks() {
        if (tasks != null) {
            Iterator<Map.Entry<SlideTask, Future<?>>> entries = tasks.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<SlideTask, Future<?>> entry = entries.next();
                SlideTask key = entry.getKey();
                Future<?> val = entry.getValue();
                if (key != null) {
                    key.cancel();
                }
                if (val != null) {
                    val.cancel(true);
                }
            }
            tasks.clear();
        }
    }

    private void scheduleTask() {
        // Nothing is queued while paused or after the executor is shut down.
        if (executor != null && !executor.isShutdown() && !paused) {
            // Finished loads are dropped, so the map holds only the ones still pending.
            for (Iterator<Future<?>> done = tasks.values().iterator(); done.hasNext(); ) {
                if (done.next().isDone()) done.remove();
            }
            SlideTask task = new SlideTask();
            Future<?> future = executor.submit(task);
            tasks.put(task, future);
        }
    }

    public void setTimedMode(boolean timed) {
        timedMode = timed;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    /**
     * Shows the first image at once on the calling thread; round and the running state are left as
     * they are.
     */
    public void reset() {
        index = 0;
        imageView.setImageBitmap(currentBitmap());
    }

    public boolean isRunning() {
        return !paused;
    }

    /**
     * pause
     *
     * @param value true pause
     */
    public void setPaused(boolean value) {
        // Only a pause, or a call made while already paused, takes effect; setPaused(false) while
        // running changes nothing, so the loop is not restarted. Each call that takes effect drops
        // pending frame messages and tasks, and resuming queues a fresh task.
        if (paused || value) {
            paused = value;
            if (handler != null) {
                handler.removeMessages(10000);
                handler.removeMessages(10001);
            }
            cancelTasks();
            if (!paused) {
                scheduleTask();
            }
        }
    }

    /**
     * Leaves index and pending tasks alone; SlideTask wraps index to 0 if the new list is shorter.
     */
    public void setItems(List<UriInfo> items) {
        this.items = items;
        this.round = 1;
    }

    /**
     * Runs once per frame on the executor thread; running is read once before loading, so cancel()
     * only stops a task that has not yet reached that check.
     */
    class SlideTask implements Runnable {
        private AtomicBoolean running;

        public SlideTask() {
            super();
            this.running = new AtomicBoolean(true);
        }

        public void cancel() {
            running.set(false);
        }

        @Override
        public void run() {
            if (items == null) {
                return;
            }
            if (items.isEmpty()) {
                return;
            }
            if (running.get()) {
                // Wrapping here after the last item is what makes the slideshow loop.
                if (index >= items.size()) {
                    index = 0;
                }
                if (handler == null) {
                    Logger.log("log ->>>", "mHandler == null");
                    return;
                }

                if (items.isEmpty()) {
                    Logger.log("log ->>>", "mImageList is empty");
                    return;
                }
                String uri = null;
                long speed = 0;
                UriInfo info = items.get(index);
                if (info != null) {
                    uri = info.getUri();
                    speed = info.getSpeed();
                }
                // Items with no positive speed fall back to 1000 ms.
                if (speed <= 0) {
                    speed = 1000;
                }
                delay = speed;
                if (timedMode) {
                    Bitmap bitmap = null;
                    // With a single item no bitmap is loaded, so the message carries null and
                    // nothing is shown, yet the cycle still advances and reschedules.
                    if (items.size() > 1 && !TextUtils.isEmpty(uri)) {
                        bitmap = loadBitmap(uri);
                        currentPath = uri;
                    }

                    Message message = Message.obtain();
                    message.what = 10001;
                    message.arg1 = (int) (speed);
                    message.arg2 = round;
                    message.obj = bitmap;
                    // At most one frame message of each kind is pending; an older one is replaced.
                    if (handler.hasMessages(10001)) {
                        handler.removeMessages(10001);
                    }
                    handler.sendMessageDelayed(message, speed);
                } else {
                    // the first frame after setItems is shown without delay
                    long delay = round == 1 ? 0 : speed;
                    // An item with an empty URI posts no message, so no further task is queued and
                    // the loop stops there until setPaused(true) then setPaused(false) restarts
                    // it.
                    if (!TextUtils.isEmpty(uri)) {
                        Bitmap bitmap = loadBitmap(uri);
                        currentPath = uri;
                        Message message = Message.obtain();
                        message.what = 10000;
                        message.obj = bitmap;

                        if (handler.hasMessages(10000)) {
                            handler.removeMessages(10000);
                        }
                        handler.sendMessageDelayed(message, delay);
                    }
                }
            }
        }
    }

    private Bitmap loadBitmap(String uri) {
        return decodeBitmap(uri, 1);
    }

    /**
     * Reads name as an asset path and decodes it at 16 bits per pixel, subsampled by scale. Other
     * exceptions and errors return null after logging, while an OutOfMemoryError retries at twice
     * the scale, 1 then 2 then 4, each step halving width and height.
     */
    private Bitmap decodeBitmap(String name, int scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            InputStream inputStream = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();
        } catch (Exception e) {
            Logger.error("log ->>>", "error : " + e);
        } catch (OutOfMemoryError e) {
            Logger.error("log ->>>", "error : " + e);
            // retry with a coarser sample size
            return decodeBitmap(name, scale * 2);
        } catch (Error e) {
            Logger.error("log ->>>", "error : " + e);
        }
        return bitmap;
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

}
