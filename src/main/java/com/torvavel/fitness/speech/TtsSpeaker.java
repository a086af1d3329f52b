/*
 * Speaks workout tips in English through Android TextToSpeech unless VoiceGuide reports muted.
 * start creates the engine, which is ready only after onInit runs and sets the language; speak
 * calls start itself when no engine exists yet.
 */
package com.torvavel.fitness.speech;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.manager.VoiceGuide;

import java.util.HashMap;
import java.util.Locale;

public class TtsSpeaker implements SpeechEngine, TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private Context context;
    /**
     * One map reused by every speak call, cleared and refilled each time.
     */
    private HashMap<String, String> params = new HashMap<>();

    public TtsSpeaker(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // A restart shuts the previous engine down first.
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        Logger.debug("log ->>>", "status : " + status);
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.ENGLISH);
        }
    }

    @Override
    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void speak(String tips) {
        // Hyphens become spaces and the text is lowercased, so "Push-Ups" is spoken as "push ups".
        String msgContent = tips.replace("-"," ").toLowerCase();
        // Disabled by user
        if (VoiceGuide.getInstance(context).isMuted()) {
            return;
        }
        params.clear();
        // Speech goes to the music stream at half volume.
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(0.5f));
        // An engine created here has not run onInit yet, and speak before init returns an error
        // without speaking.
        if (tts == null) {
            start();
        }

        // QUEUE_FLUSH drops any speech still queued or playing, so the newest tip always takes
        // over.
        tts.speak(msgContent, TextToSpeech.QUEUE_FLUSH, params);
    }
}
