/*
 * Wraps a ContinuationDelegate for an OwnedLock waiter and forwards every call to the delegate
 * except tryResumeWith. That method attaches a CancelHandler, so a cancellation after a successful
 * resume releases the lock, and it records the owner once the resume succeeds.
 */
package app.concurrent;

import contexts.ExecutionContext;
import functions.ActionHandler;

import tasks.CompletionState;
import tasks.ContinuationDelegate;
import tasks.ContinuationHandle;
import tasks.Resumption;

import support.ListSegment;

import tokens.Token;

public final class ContinuationWrapper implements Resumption, ContinuationHandle {
	public final OwnedLock semaphore;
	public final ContinuationDelegate delegate;
	public final Object owner;

	public ContinuationWrapper(OwnedLock semaphore, ContinuationDelegate delegate) {
		this.semaphore = semaphore;
		this.delegate = delegate;
		// Owner is always null here, so both the cancel handler and tryResumeWith store and
		// release a null owner.
		this.owner = null;
	}

	@Override
	public final void dispatchResume(ListSegment segment, int index) {
		this.delegate.dispatchResume(segment, index);
	}

	@Override
	public final void dispatch(CompletionState delegate) {
		this.delegate.dispatch(delegate);
	}

	@Override
	public final ExecutionContext getContext() {
		return this.delegate.context;
	}

	@Override
	public final void resumeWith(Object input) {
		this.delegate.resumeWith(input);
	}

	@Override
	public final boolean cancel(Throwable cause) {
		return this.delegate.cancel(cause);
	}

	@Override
	public final Token tryResumeWith(Object value, ActionHandler onCancellation) {
		OwnedLock semaphore;
		CancelHandler wrapper = new CancelHandler(semaphore = this.semaphore, this, 1);
		Token token = this.delegate.tryResumeWith(value, wrapper);
		// A null token means the resume did not happen, so the lock's owner field is left
		// untouched.
		if (token != null) {
			OwnedLock.OWNER_UPDATER.set(semaphore, this.owner);
		}

		return token;
	}

	@Override
	public final void completeResume(Object token) {
		this.delegate.completeResume(token);
	}
}
