/*
 * Timer task that counts ticks in an idle mode kept in the service's shared fields, leaving that
 * mode after idleLimit ticks.
 */
package com.torvavel.fitness.adscene.step;

import java.util.TimerTask;

class StepTimerTask extends TimerTask {
    final StepService service;

    StepTimerTask(StepService stepService) {
        this.service = stepService;
    }

    @Override
    public void run() {
        // A pending resume outside idle mode starts idle mode with zero ticks; within idle mode it
        // instead adds the ticks counted so far to totalSteps, so three ticks add 3.
        if (service.resumePending && !service.idleMode) {
            service.idleMode = true;
            service.resumePending = false;
            service.idleTicks = 0;
        }
        if (service.idleMode) {
            service.idleTicks = service.idleTicks + 1;
            if (service.resumePending) {
                service.totalSteps = service.totalSteps + service.idleTicks;
                service.idleTicks = 0;
                service.resumePending = false;
            }
            if (service.idleTicks >= StepService.idleLimit) {
                service.idleMode = false;
                service.idleTicks = 0;
            }
        }
    }
}
