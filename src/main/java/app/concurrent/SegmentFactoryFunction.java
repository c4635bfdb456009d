/*
 * Builds a new SemaphoreSegment from a segment id and the preceding segment, exposed as a
 * two-argument function reference.
 */
package app.concurrent;

import functions.ObservableValue;
import runtime.FunctionReferenceBase;

public final class SegmentFactoryFunction extends FunctionReferenceBase implements ObservableValue {
	public static final SegmentFactoryFunction INSTANCE = new SegmentFactoryFunction(2, SemaphoreConstants.class, "createSegment",
			"createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

	@Override
	public final Object invoke(Object id, Object prev) {
		// The id arrives boxed, so any Number is accepted and narrowed to long; a non-Number
		// argument throws ClassCastException.
		long segmentId = ((Number) id).longValue();
		SemaphoreSegment previous = (SemaphoreSegment) prev;
		int spinCycles = SemaphoreConstants.MAX_SPIN_CYCLES;
		// New segments start with a count of 0.
		return new SemaphoreSegment(segmentId, previous, 0);
	}

	public SegmentFactoryFunction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
