/*
 * Detects steps from three-axis sensor readings. Each event's vector magnitude is compared with
 * the previous one to track rising and falling runs: a change from falling to rising records a
 * valley, and one from rising to falling may record a peak. A peak counts as a step when the
 * peak-minus-valley swing reaches stepFactor and 250 ms have passed since the last step time.
 * stepFactor starts at 2 and later follows the banded average of recent swings. All state lives in
 * fields, so readings must arrive in order, and setListener must be called before the first step
 * because onStep is called directly.
 */
package com.torvavel.fitness.adscene.step.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 脚步检测
 */
public class StepDetector implements SensorEventListener {
    int aboveCount = 0;
    int lastAboveCount = 0;
    float peak = 0;
    float valley = 0;
    float lastMagnitude = 0;
    float magnitude = 0;

    /**
     * 重力感应器--上次记录值
     */
    float[] lastValues = new float[3];
    final float minDelta = 1.3f;

    boolean aboveThreshold = false;
    boolean wasAbove = false;

    /**
     * 参与计算的数据个数(range)
     */
    final int windowSize = 4;

    /**
     * 历史记录
     */
    float[] history = new float[windowSize];
    int historyCount = 0;

    /**
     * 两步的最小跨度时间
     */
    long lastStepTime = 0;
    long previousStepTime = 0;
    int minInterval = 250;
    long now = 0;

    /**
     * 过滤系数(为判断波峰提供依据)
     */
    float stepFactor = 2f;

    private StepListener listener;

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * @param currentNum 当前获取的速率
     * @return 步数因子
     * @function 间隔采点的速率平均值
     */
    public float pushAndAverage(float currentNum) {
        // 如果不足四组, 使用默认值
        float average = stepFactor;
        // Until four swings are stored, the current stepFactor comes back unchanged. After that,
        // the average covers the four stored swings before the new one is shifted in: history
        // 5,5,5,5 and a new 9 give band 2.3 and leave history 5,5,5,9.
        if (historyCount < windowSize) {
            // 填充数组
            history[historyCount] = currentNum;
            historyCount++;
        } else {
            // 计算速率的平均值
            average = calculateStepFactor(history, windowSize);

            // 后移一位使得最早的记录被覆盖
            for (int i = 1; i < windowSize; i++) {
                history[i -1] = history[i];
            }

            // 填充数组
            history[windowSize - 1] = currentNum;
        }
        return average;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int i = 0; i < 3; i++) {
            lastValues[i] = event.values[i];
        }
        magnitude = (float) Math.sqrt(lastValues[0] * lastValues[0] + lastValues[1] * lastValues[1] + lastValues[2] * lastValues[2]);
        processMagnitude(magnitude);
    }

    public void processMagnitude(float magnitude) {
        // A zero previous magnitude means there is no reading yet, so the first sample only seeds
        // the comparison.
        if (lastMagnitude == 0) {
            lastMagnitude = magnitude;
        } else {
            if (detectPeak(magnitude, lastMagnitude)) {
                // previousStepTime is taken before either check, so the second check still sees
                // the old step time after the first one moves lastStepTime.
                previousStepTime = lastStepTime;
                now = System.currentTimeMillis();
                // 波峰值 - 波谷值 >= 动态计算的步数因子
                if(now - previousStepTime >= minInterval && (peak - valley) >= stepFactor) {
                    lastStepTime = now;
                    listener.onStep();
                }
                // Swings between 1.3 and stepFactor feed the threshold average without counting a
                // step, yet they still move lastStepTime forward.
                if (now - previousStepTime >= minInterval && (peak - valley) >= minDelta) {
                    lastStepTime = now;
                    stepFactor = pushAndAverage(peak - valley);
                }
            }

        }
        lastMagnitude = magnitude;
    }


    public boolean detectPeak(float newMagnitude, float lastMagnitude) {
        wasAbove = aboveThreshold;
        // A rising or equal sample extends the upward run; a drop saves the run length in
        // lastAboveCount before clearing it.
        if (newMagnitude >= lastMagnitude) {
            aboveThreshold = true;
            aboveCount++;
        } else {
            lastAboveCount = aboveCount;
            aboveCount = 0;
            aboveThreshold = false;
        }

        if (!aboveThreshold && wasAbove) { // 波峰
            // 连续采点计数不少于2 或者 震动强度 >= 20
            if (lastAboveCount >= 2 || lastMagnitude >= 20f) {
                peak = lastMagnitude;
                return true;
            }
            return false;
        } else if (!wasAbove && aboveThreshold) // 波谷
            valley = lastMagnitude;

        return false;
    }

    public float calculateStepFactor(float[] history, int range) {
        float result = 0;
        for (int i = 0; i < range; i++) {
            result += history[i];
        }
        // The sum is divided by windowSize, which equals range at the only call.
        result = result / windowSize;
        // Maps the mean swing to a threshold band: 8 or more gives 4.3, 7 to 8 gives 3.3, 4 to 7
        // gives 2.3, 3 to 4 gives 2, and anything lower gives 1.3.
        if (result >= 8f) {
            result = 4.3f;
        } else if (result >= 7f && result < 8f) {
            result = 3.3f;
        } else if (result >= 4f && result < 7f) {
            result = 2.3f;
        } else if (result >= 3f && result < 4f) {
            result = 2f;
        } else {
            result = minDelta;
        }
        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
