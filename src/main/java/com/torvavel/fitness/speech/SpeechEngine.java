/*
 * Speech output contract: start prepares the engine, speak reads a tip aloud, and stop silences
 * it.
 */
package com.torvavel.fitness.speech;

public interface SpeechEngine {

    void start();

    void speak(String tips);

    void stop();
}
