/*
 * Background step of the drink reminder. Each start loads an interstitial, and once
 * AlarmAdListener reports the load it opens DrinkAlarmActivity as a new task and stops. Failed
 * loads are retried through AlarmHandler every 60 seconds. After the tenth retry fails, the
 * service stops without showing anything. onDestroy drops pending retries and the ad listener, so
 * nothing fires once the service has stopped.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import adkit.mediation.ads.api.AdFactory;
import adkit.mediation.ads.api.InterstitialAd;
import adkit.mediation.ads.api.InterstitialListener;


public class DrinkWaterAlarmService extends Service {

    private InterstitialAd ad;
    private InterstitialListener adCallback;
    /**
     * Counts failed loads since the last start; onStartCommand resets it.
     */
    private int retryCount = 0;
    AlarmHandler alarmHandler;
    boolean adLoaded = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A retry or a late load must not open the dialog from a stopped service.
        if (alarmHandler != null) {
            alarmHandler.removeCallbacksAndMessages(null);
        }
        if (ad != null) {
            ad.setListener(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start builds a fresh handler on the main looper and resets the retry state before
        // loading again.
        alarmHandler = new AlarmHandler(Looper.getMainLooper());
        retryCount = 0;
        adLoaded = false;
        loadAlarmAd();
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadAlarmAd() {
        ad = AdFactory.getInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        adCallback = new AlarmAdListener(this);
        ad.setListener(adCallback);
        ad.loadAd();
    }

    class AlarmHandler extends Handler {

        public AlarmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message reloads the same ad object; scheduleRetry posts what=1, which
            // AlarmAdListener removes on success.
            ad.loadAd();
        }
    }

    final void showAlarmDialog() {
        Intent intent = new Intent(this, DrinkAlarmActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        stopSelf();
    }

    final void scheduleRetry() {
        // A failure reported after a successful load is ignored.
        if (adLoaded)
            return;
        ++this.retryCount;
        // The 11th failure stops the service, so at most 10 retries are scheduled, about 10
        // minutes in all.
        if (this.retryCount > 10) {
            stopSelf();
            return;
        }
        alarmHandler.sendEmptyMessageDelayed(1, 60000);
    }
}
