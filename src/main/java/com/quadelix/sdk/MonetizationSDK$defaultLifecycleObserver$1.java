/*
 * Lifecycle observer bound to one MonetizationManager, where only a does any work and the other
 * callbacks are empty. When the manager holds a launcher, a asks the manager's review requester
 * for a flow task. It then attaches a listener that wraps an IndexedCallback built from the
 * manager and that launcher, run on CallbackExecutors.DEFAULT. Any Throwable raised while doing
 * this is printed and not rethrown, so it never escapes the lifecycle callback.
 */
package com.quadelix.sdk;

import androidx.activity.result.d_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import review.ReviewRequester;

import tasks.CallbackExecutors;
import tasks.PendingTask;

import callbacks.IndexedCallback;

import monetization.ListenerAdapter;
import monetization.MonetizationManager;

public final class MonetizationSDK$defaultLifecycleObserver$1 implements DefaultLifecycleObserver {
  /**
   * Set once by the constructor, and a reads resultLauncher and reviewRequester from it on each
   * call.
   */
  public final /* synthetic */ MonetizationManager owner;

  public MonetizationSDK$defaultLifecycleObserver$1(MonetizationManager owner2) {
    this.owner = owner2;
  }

  // When a launcher is registered, request the flow and pass its result on once it completes.
  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void a(LifecycleOwner lifecycleOwner) {
    MonetizationManager manager = this.owner;
    d_2 launcher = manager.resultLauncher;
    // A null launcher skips the request entirely.
    if (launcher != null) {
      try {
        // The value is cast, so an object of another type throws ClassCastException, which the
        // catch below prints.
        ReviewRequester reviewRequester = (ReviewRequester) manager.reviewRequester.getValue();
        PendingTask task = reviewRequester.requestFlow();
        // The launcher passed here is the one read above, not re-read from the manager later.
        final IndexedCallback callback = new IndexedCallback(manager, 3, launcher);
        ListenerAdapter listener = new ListenerAdapter(0, callback);
        task.addListener(CallbackExecutors.DEFAULT, listener);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  /**
   * This and the remaining callbacks do nothing.
   */
  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void b(LifecycleOwner lifecycleOwner) {
  }

  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void e(LifecycleOwner lifecycleOwner) {
  }

  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void onDestroy(LifecycleOwner lifecycleOwner) {
  }

  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void onStart(LifecycleOwner lifecycleOwner) {
  }

  @Override  // androidx.lifecycle.DefaultLifecycleObserver
  public final void onStop(LifecycleOwner lifecycleOwner) {
  }
}
