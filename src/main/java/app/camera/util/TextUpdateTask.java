/*
 * Runnable that writes text loaded for a clip into a TextView, but only while that result is still
 * current. The owner's pending map must still pair the view with this clip, the owner must not be
 * quitting, and the view's tag must still equal uriString; otherwise a newer request owns the view
 * and its text is left unchanged.
 */
package app.camera.util;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TextUpdateTask implements Runnable {
   public final MetadataThread owner;
   public final TextView target;
   public final ClipItem file;
   public final String uriString;
   public final Ref.ObjectRef info;

 public TextUpdateTask(MetadataThread owner2, TextView textView, ClipItem clipItem, String str, Ref.ObjectRef ref) {
      owner = owner2;
      target = textView;
      file = clipItem;
      uriString = str;
      info = ref;

   }

   @Override
   public final void run() {
      MetadataThread owner2 = owner;
      // Each captured value must be non-null; a null one throws before the view is touched.
      Intrinsics.checkNotNullParameter(owner2, "this$0");
      TextView textView = target;
      Intrinsics.checkNotNullParameter(textView, "$target");
      ClipItem clipItem = file;
      Intrinsics.checkNotNullParameter(clipItem, "$file");
      String str = uriString;
      Intrinsics.checkNotNullParameter(str, "$uriString");
      Ref.ObjectRef ref = info;
      Intrinsics.checkNotNullParameter(ref, "$info");
      // The pending entry is removed as soon as it matches, even if the tag check below then fails
      // and no text is set.
      if (Intrinsics.areEqual(owner2.pendingRequests.get(textView), clipItem) && !owner2.quitting) {
    
			owner2.pendingRequests.remove(textView);

			if (Intrinsics.areEqual(textView.getTag(), str)) {
				textView.setText((CharSequence) ref.element);
			}
      }
   }
}
