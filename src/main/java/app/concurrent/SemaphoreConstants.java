/*
 * Shared tuning values and marker tokens for the semaphore, read once when the class loads.
 */
package app.concurrent;

import tokens.Token;

import support.SystemProps;

public abstract class SemaphoreConstants {
	public static final int MAX_SPIN_CYCLES;

	public static final int SEGMENT_SIZE;

	public static final Token BROKEN;
	public static final Token CANCELLED;
	public static final Token PERMIT;
	public static final Token TAKEN;

	static {
		// Defaults to 100 when the system property is not set.
		MAX_SPIN_CYCLES = SystemProps.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
		PERMIT = new Token("PERMIT", 7);
		TAKEN = new Token("TAKEN", 7);
		BROKEN = new Token("BROKEN", 7);
		CANCELLED = new Token("CANCELLED", 7);
		// Default 16; it sizes each SemaphoreSegment's slot array.
		SEGMENT_SIZE = SystemProps.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
	}
}
