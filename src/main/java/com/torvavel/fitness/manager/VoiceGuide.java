/*
 * Speaks numbers and text through a lazily built TtsSpeaker, gated by two stored preferences: mute
 * (default false) and voice guide enabled (default true). The first speak call reads both
 * preferences into cached fields, and the setters update both the store and the cache. Speech is
 * heard only after start has created the speaker, and stop halts it. One application-wide instance
 * holds the application context.
 */
package com.torvavel.fitness.manager;

import android.content.Context;
import android.text.TextUtils;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.speech.SpeechEngine;
import com.torvavel.fitness.speech.TtsSpeaker;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: VoiceGuide
 * @Description: 语音播报
 * 
 */
public class VoiceGuide {

	private static VoiceGuide instance;
	private Context appContext;
	private SpeechEngine speaker;
	/**
	 * Maps 1 to 50 to English words; speakNumber falls back to digits for any other value.
	 */
	private static final Map<Integer, String> numberWords = new HashMap<Integer, String>();
	static {
		numberWords.put(1, "one");
		numberWords.put(2, "two");
		numberWords.put(3, "three");
		numberWords.put(4, "four");
		numberWords.put(5, "five");
		numberWords.put(6, "six");
		numberWords.put(7, "seven");
		numberWords.put(8, "eight");
		numberWords.put(9, "nine");
		numberWords.put(10, "ten");
		numberWords.put(11, "eleven");
		numberWords.put(12, "twelve");
		numberWords.put(13, "thirteen");
		numberWords.put(14, "fourteen");
		numberWords.put(15, "fifteen");
		numberWords.put(16, "sixteen");
		numberWords.put(17, "seventeen");
		numberWords.put(18, "eighteen");
		numberWords.put(19, "nineteen");
		numberWords.put(20, "twenty");
		numberWords.put(21, "twenty-one");
		numberWords.put(22, "twenty-two");
		numberWords.put(23, "twenty-three");
		numberWords.put(24, "twenty-four");
		numberWords.put(25, "twenty-five");
		numberWords.put(26, "twenty-six");
		numberWords.put(27, "twenty-seven");
		numberWords.put(28, "twenty-eight");
		numberWords.put(29, "twenty-nine");
		numberWords.put(30, "thirty");
		numberWords.put(31, "thirty-one");
		numberWords.put(32, "thirty-two");
		numberWords.put(33, "thirty-three");
		numberWords.put(34, "thirty-four");
		numberWords.put(35, "thirty-five");
		numberWords.put(36, "thirty-six");
		numberWords.put(37, "thirty-seven");
		numberWords.put(38, "thirty-eight");
		numberWords.put(39, "thirty-nine");
		numberWords.put(40, "forty");
		numberWords.put(41, "forty-one");
		numberWords.put(42, "forty-two");
		numberWords.put(43, "forty-three");
		numberWords.put(44, "forty-four");
		numberWords.put(45, "forty-five");
		numberWords.put(46, "forty-six");
		numberWords.put(47, "forty-seven");
		numberWords.put(48, "forty-eight");
		numberWords.put(49, "forty-nine");
		numberWords.put(50, "fifty");
	}
	/**
	 * Null means the stored preference has not been read yet; syncPreferences fills it on the
	 * first speak request.
	 */
	private Boolean muted;
	private Boolean voiceEnabled;

	private VoiceGuide(Context context) {
		appContext = context.getApplicationContext();
	}

	public static VoiceGuide getInstance(Context context) {
		if (instance == null) {
			initInstance(context);
		}
		return instance;
	}

	private static void initInstance(Context context) {
		synchronized (VoiceGuide.class) {
			if (instance == null) {
				instance = new VoiceGuide(context);
			}
			return;
		}
	}

	/**
	 * Fills only the cache fields that are still null, so values set through the setters are never
	 * overwritten by a later store read.
	 */
	private void syncPreferences() {
		if (muted == null) {
			muted = isMuted();
		}
		if (voiceEnabled == null) {
			voiceEnabled = isVoiceGuideEnabled();
		}
	}

	public void release() {
	}

	/**
	 * Reads the store directly each time, bypassing the cached voiceEnabled field.
	 */
	public boolean isVoiceGuideEnabled() {
		return PrefsUtil.getBoolean(appContext, "pref_voice_guide", true);
	}

	public void stop() {
		if (speaker != null) {
			speaker.stop();
		}
	}

	/**
	 * Until start is called, speaker is null and every speak request is silently dropped. Later
	 * calls restart the same TtsSpeaker.
	 */
	public void start() {
		// The speaker is built once with the application context and reused by every later start.
		if (speaker == null) speaker = new TtsSpeaker(appContext);
		speaker.start();
	}

	/**
	 * Like isVoiceGuideEnabled, this reads the store and not the cached muted field.
	 */
	public boolean isMuted() {
		return PrefsUtil.getBoolean(appContext, "pref_mute", false);
	}

	/**
	 * Writes the store and the cache together, so the next speak call sees the change without
	 * reading the store again.
	 */
	public void setMuted(boolean value) {
		PrefsUtil.putBoolean(appContext, "pref_mute", value);
		muted = value;
	}

	public void setVoiceGuideEnabled(boolean isEnabled) {
		PrefsUtil.putBoolean(appContext, "pref_voice_guide", isEnabled);
		voiceEnabled = isEnabled;
	}

	/**
	 * speak a number, using its word where known
	 * 
	 * @param number
	 */
	public void speakNumber(int number) {
		syncPreferences();
		// Mute is checked before the voice guide flag; either one stops speech.
		if (muted) {
			return;
		}
		if (!voiceEnabled) {
			return;
		}
		// A number such as 7 becomes "seven"; 0, 51 or -3 find no entry and are spoken as the
		// digit strings "0", "51" and "-3".
		String msg = numberWords.get(number);
		if (!TextUtils.isEmpty(msg)) {
			if (speaker != null) {
				// is in the local map
				speaker.speak(msg);
			}
		} else {
			if (speaker != null) {
				// not in the local map, speak the digits directly
				speaker.speak(String.valueOf(number));
			}
		}
	}

	public void speak(String content) {
		syncPreferences();
		if (muted) {
			return;
		}
		if (!voiceEnabled) {
			return;
		}
		// An empty or null string is dropped before the speaker is touched.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (speaker != null) {
			speaker.speak(content);
		}
	}

}
