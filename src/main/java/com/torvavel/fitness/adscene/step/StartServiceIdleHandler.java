/*
 * Defers starting the step service until the message queue has no pending work; returning false
 * from queueIdle removes the handler after its single run.
 */
package com.torvavel.fitness.adscene.step;

import android.content.Context;
import android.os.MessageQueue;

final class StartServiceIdleHandler implements MessageQueue.IdleHandler {

    final Context context;

    StartServiceIdleHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean queueIdle() {
        StepServiceStarter.startStepService(context);
        return false;
    }
}
