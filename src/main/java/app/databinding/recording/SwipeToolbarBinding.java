/*
 * Binds a swipe-to-refresh layout under a toolbar with two frames, driving only the refresh
 * indicator from the inherited refreshing field. setRefreshing stores the value and sets bit 1,
 * and invalidateAll sets bit 2. executeBindings applies the value to the SwipeRefreshLayout when
 * either bit is set.
 */
package app.databinding.recording;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeToolbarBinding extends ToolbarFramesBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131362379, 2);
    sViewsWithIds.put(2131362026, 3);
    sViewsWithIds.put(2131361863, 4);
  }

  public long mDirtyFlags = -1L;
  public final SwipeRefreshLayout swipeRefresh;

  public SwipeToolbarBinding(View root) {
    // The views are mapped before the base constructor runs, so they can be passed to it. There
    // are five slots: 0 is the CoordinatorLayout root, 1 the SwipeRefreshLayout, and 2 to 4 the
    // toolbar and the two frames from the id map.
    this(null, root, mapBindings(root, 5, null, sViewsWithIds));
  }

  private SwipeToolbarBinding(Object bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        ((FrameLayout) bindings[4]),
        ((FrameLayout) bindings[3]),
        ((Toolbar) bindings[2])
    );
    this.swipeRefresh = ((SwipeRefreshLayout) bindings[1]);
    this.swipeRefresh.setTag(null);
    ((CoordinatorLayout) bindings[0]).setTag(null);
    bindRoot(root);
    // The field initialiser has set -1 by now; invalidateAll narrows it to 2, so the first rebind
    // pushes the refreshing value.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean refreshing = this.refreshing;
    if ((dirtyFlags & 0x3L) != 0) {
        this.swipeRefresh.setRefreshing(refreshing);
    }
  }

  /**
   * Shows or hides the refresh indicator of the settings screen.
   */
  public final void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns false for all ids, so refreshing can be changed only by calling setRefreshing.
    return false;
  }
}
