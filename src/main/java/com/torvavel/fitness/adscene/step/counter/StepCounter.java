/*
 * Turns step events from its own StepDetector into a running total that only counts walking bouts
 * with at most 3 seconds between steps. The constructor makes the detector report to onStep, and
 * registering that detector for sensor events goes through getDetector. A bout adds nothing until
 * its tenth step, which adds all ten at once; each later step adds one, and every change is sent
 * to the StepCallback.
 */
package com.torvavel.fitness.adscene.step.counter;

/**
 * Counts steps provided by StepDetector
 * and passes the current step count to the listener.
 * <p>
 * 只有当连续的步数达到10步后, 才算作有效步数
 */
public class StepCounter implements StepListener {
    /**
     * consecutiveSteps 连续步数
     * totalSteps 总步数
     */
    private int consecutiveSteps = 0;
    private int totalSteps = 0;
    /**
     * previousTime 之前的时间戳
     * currentTime 当前的时间戳
     */
    private long previousTime = 0;
    private long currentTime = 0;

    private StepCallback listener;
    private StepDetector detector;

    public StepCounter() {
        detector = new StepDetector();
        detector.setListener(this);
    }

    @Override
    public void onStep() {
        previousTime  = currentTime;
        currentTime = System.currentTimeMillis();
        // After a gap, the first step sets consecutiveSteps to 1, steps two to nine raise it to 9,
        // step ten adds 10 to totalSteps, and each later step adds 1.
        if (currentTime - previousTime <= 3000) { //小于3秒内都是有效的连续步行
            if (consecutiveSteps < 9) {
                consecutiveSteps++;
            } else if (consecutiveSteps == 9) {
                consecutiveSteps++;
                totalSteps += consecutiveSteps;
                notifyListener();
            } else {
                totalSteps++;
                notifyListener();
            }
        } else {  //大于3秒不算连续步行
            consecutiveSteps = 1;
        }
    }

    public StepDetector getDetector() {
        return detector;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onSteps(totalSteps);
        }
    }

    public void setListener(StepCallback listener) {
        this.listener = listener;
    }

    /**
     * Zeroing both timestamps makes the next step look like a long gap, so counting restarts with
     * a fresh bout.
     */
    public void setTotalSteps(int steps) {
        totalSteps = steps;
        consecutiveSteps = 0;
        previousTime = 0;
        currentTime = 0;
        notifyListener();
    }
}
