package ads.mobile.sdk.internal;

/** Stand-in for an ad SDK's task for a Handler: running it executes it. */
public abstract class HandlerTask implements Runnable {
    @Override
    public final void run() {
        execute();
    }

    public abstract void execute();
}
