/*
 * Fixed-size block of waiter slots, linked to the previous segment through ListSegment, whose slot
 * count comes from SEGMENT_SIZE.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicReferenceArray;

import contexts.ExecutionContext;

import support.ListSegment;

import tokens.Token;

/**
 * A segment of semaphore slots; a cancelled slot is marked as CANCELLED.
 */
public final class SemaphoreSegment extends ListSegment {
	/**
	 * Length matches getSize because both read SEGMENT_SIZE, and all slots start as null.
	 */
	public final AtomicReferenceArray<Object> slots = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);

	public SemaphoreSegment(long id, SemaphoreSegment prev, int count) {
		super(id, prev, count);
	}

	@Override
	public final int getSize() {
		return SemaphoreConstants.SEGMENT_SIZE;
	}

	@Override
	public final void onSlotCancelled(int index, ExecutionContext context) {
		Token cancelled = SemaphoreConstants.CANCELLED;
		this.slots.set(index, cancelled);
		// Called after the write, so the slot already holds CANCELLED when the segment records the
		// cleanup.
		onSlotCleaned();
	}

	@Override
	public final String toString() {
		return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
	}
}
