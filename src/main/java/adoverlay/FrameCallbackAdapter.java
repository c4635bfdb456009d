/*
 * Lets a Runnable be posted to Choreographer, running it on each frame callback and ignoring the
 * frame time.
 */
package adoverlay;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
	public final Runnable action;

	public FrameCallbackAdapter(Runnable action) {
		this.action = action;
	}

	@Override
	public final void doFrame(long frameTimeNanos) {
		this.action.run();
	}
}
