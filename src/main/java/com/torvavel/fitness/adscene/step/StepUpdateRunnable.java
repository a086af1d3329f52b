/*
 * Runnable that asks the step service to flush its steps when run.
 */
package com.torvavel.fitness.adscene.step;

class StepUpdateRunnable implements Runnable {
    final StepService service;

    StepUpdateRunnable(StepService stepService) {
        service = stepService;
    }

    @Override
    public void run() {
        service.flushSteps();
    }
}
