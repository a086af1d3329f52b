/*
 * Passes the alarm service's ad results back to DrinkWaterAlarmService: a failed load asks for a
 * retry, and a load cancels the retries and opens the alarm screen.
 */
package com.torvavel.fitness.adscene.drinkwater;

import adkit.mediation.ads.api.InterstitialListenerAdapter;

class AlarmAdListener extends InterstitialListenerAdapter {
    final DrinkWaterAlarmService service;

    AlarmAdListener(DrinkWaterAlarmService service) {
        this.service = service;
    }

    @Override
    public void onInterstitialFailed() {
        this.service.scheduleRetry();
    }

    @Override
    public void onInterstitialLoaded() {
        // Message 1 is the delayed retry posted by scheduleRetry, so a loaded ad is not reloaded.
        service.alarmHandler.removeMessages(1);
        service.adLoaded = true;
        service.showAlarmDialog();
    }
}
