package com.torvavel.fitness.adscene.step.counter;

/**
 * 脚步回调
 */
public interface StepCallback {
    /**
     * step 统计的步数
     */
    void onSteps(int step);
}
