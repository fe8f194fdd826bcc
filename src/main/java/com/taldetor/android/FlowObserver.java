package com.taldetor.android;

/**
 * Handed in by the library's caller; the library calls it once the step it guards may go on.
 */
public interface FlowObserver {
	void onContinue(Object param);
}
