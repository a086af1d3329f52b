/*
 * Forwards step counts from the counter callback into the service, storing the count in its
 * currentSteps field before asking it to update.
 */
package com.torvavel.fitness.adscene.step;

import com.torvavel.fitness.adscene.step.counter.StepCallback;

class ServiceStepListener implements StepCallback {
    final StepService service;

    ServiceStepListener(StepService stepService) {
        this.service = stepService;
    }

    @Override
    public void onSteps(int steps) {
        service.currentSteps = steps;
        service.updateSteps();
    }
}
