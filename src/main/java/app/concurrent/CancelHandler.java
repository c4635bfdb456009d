/*
 * Cancellation action that gives back the lock held for a continuation: invoking it releases the
 * semaphore for the wrapper's owner and returns ActionResult.INSTANCE, and with a nonzero kind it
 * first writes that owner into the lock's owner field.
 */
package app.concurrent;

import core.ActionResult;
import functions.ActionHandler;
import runtime.FactoryBase;

public final class CancelHandler extends FactoryBase implements ActionHandler {
	public final int classId;
	public final OwnedLock semaphore;
	public final ContinuationWrapper wrapper;

	public CancelHandler(OwnedLock semaphore, ContinuationWrapper wrapper, int classId) {
		super(1);
		this.classId = classId;
		this.semaphore = semaphore;
		this.wrapper = wrapper;
	}

	@Override
	public final Object invoke(Object cause) {
		int kind = this.classId;
		ActionResult result;
		// ContinuationWrapper always passes kind 1.
		if (kind != 0) {
			OwnedLock.OWNER_UPDATER.set(this.semaphore, this.wrapper.owner);
			this.semaphore.release(this.wrapper.owner);
			result = ActionResult.INSTANCE;
		} else {
			Object owner = this.wrapper.owner;
			this.semaphore.release(owner);
			result = ActionResult.INSTANCE;
		}

		return result;
	}
}
