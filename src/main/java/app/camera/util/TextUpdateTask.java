package app.camera.util;

import android.widget.TextView;

public final class TextUpdateTask implements Runnable {
   public final MetadataThread owner;
   public final TextView target;
   public final ClipItem file;
   public final String uriString;
   public final i6.n_2 info;

 public TextUpdateTask(MetadataThread owner2, TextView textView, ClipItem clipItem, String str, i6.n_2 ref) {
      owner = owner2;
      target = textView;
      file = clipItem;
      uriString = str;
      info = ref;

   }

   @Override
   public final void run() {
      MetadataThread owner2 = owner;
      i6.g_2.g("this$0", owner2);
      TextView textView = target;
      i6.g_2.g("$target", textView);
      ClipItem clipItem = file;
      i6.g_2.g("$file", clipItem);
      String str = uriString;
      i6.g_2.g("$uriString", str);
      i6.n_2 ref = info;
      i6.g_2.g("$info", ref);
      // The text is applied only if this view is still mapped to the same clip and the owner is
      // not quitting. A newer request for the view replaces the mapping and makes this task a
      // no-op.
      if (i6.g_2.c(owner2.cache.get(textView), clipItem) && !owner2.quitting) {
    
			owner2.cache.remove(textView);

			// The tag check skips views that were rebound to another URI while the task was
			// waiting.
			if (i6.g_2.c(textView.getTag(), str)) {
				textView.setText((CharSequence) ref.w);
			}
      }
   }
}
