/*
 * Holds the NO_OWNER token and creates new OwnedLock instances, passing false.
 */
package app.concurrent;

import tokens.Token;

public abstract class SemaphoreSupport {
	public static final Token NO_OWNER_TOKEN;

	static {
		NO_OWNER_TOKEN = new Token("NO_OWNER", 7);
	}

	public static OwnedLock newSemaphore() {
		return new OwnedLock(false);
	}
}
