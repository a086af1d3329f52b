/*
 * A Runnable that only calls runScheduledWork on its AdView whenever it is run.
 */
package ads.view;

class DelayedAdTask implements Runnable {
    final AdView ad;

    DelayedAdTask(AdView adView) {
        this.ad = adView;
    }

    @Override
    public void run() {
        this.ad.runScheduledWork();
    }
}
