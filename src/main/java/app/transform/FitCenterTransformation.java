/*
 * Scales a bitmap with TransformationUtils.fitCenter to the requested width and height. Every
 * instance writes the same fixed ID bytes into the cache-key digest. All instances are also equal
 * to one another, so caches treat any two of them as one transformation.
 */
package app.transform;

import android.graphics.Bitmap;

import app.load.Key;
import app.pool.BitmapPool;

import java.security.MessageDigest;

public final class FitCenterTransformation extends BitmapTransformation {
   public static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

   @Override
   public final void updateDigest(MessageDigest messageDigest) {
      messageDigest.update(ID);
   }

   @Override
   public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
      return TransformationUtils.fitCenter(pool, bitmap, i, i2);
   }

   @Override
   public final boolean equals(Object object) {
      return object instanceof FitCenterTransformation;
   }

   @Override
   public final int hashCode() {
      // A constant hash code matches equals, which treats every instance as equal.
      return 1572326941;
   }
}
