/*
 * Recording start and stop outcomes; SettingsFragment.speakState maps them by ordinal, so keep
 * this order.
 */
package app.camera.util;

public enum RecordingState {
	REC_STARTED,
	REC_STOPPED,
	REC_STARTED_FAILED,
	REC_STOPPED_FAILED,
	REC_NO_MEMORY;
}
