package com.taldetor.android;

/**
 * SinContext's default sounds, for an app that sets none: silent.
 */
public class SoundAdapter implements SoundMethods {
	public void soundClickPositive() {
	}

	public void soundClickNegative() {
	}

	public void soundMenuClick() {
	}
}
