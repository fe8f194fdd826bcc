package com.taldetor.android;

/**
 * Click sounds the library's dialogs ask the app for.
 */
public interface SoundMethods {
	void soundClickPositive();

	void soundClickNegative();

	void soundMenuClick();
}
