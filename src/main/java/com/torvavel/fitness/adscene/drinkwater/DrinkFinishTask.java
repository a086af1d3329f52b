/*
 * Runnable that recordDrink posts with a one-second delay; it opens the finished page.
 */
package com.torvavel.fitness.adscene.drinkwater;

class DrinkFinishTask implements Runnable {
    final DrinkWaterActivity activity;

    DrinkFinishTask(DrinkWaterActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.openFinishedPage();
    }
}
