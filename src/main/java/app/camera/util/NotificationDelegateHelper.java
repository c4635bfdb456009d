/*
 * Thin static wrappers over platform calls: app-op mode checks for camera and microphone use,
 * setting or clearing the notification delegate, building WindowInsets one inset type at a time,
 * and saving CoordinatorLayout styleable attribute data. Each method passes its arguments straight
 * through and keeps no state, so callers may use them in any order.
 */
package app.camera.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class NotificationDelegateHelper {
   
   /**
    * Returns the app-op mode for microphone recording by uid i and package s; the no-throw variant
    * reports an error mode instead of throwing.
    */
   public static int checkRecordAudioOp(AppOpsManager manager, int i, String s) {
      return manager.unsafeCheckOpNoThrow("android:record_audio", i, s);

   }



   public static int checkCameraOp(AppOpsManager manager, int i, String s) {
      return manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_CAMERA, i, s);

   }

   /**
    * Lets a fixed other package post notifications on this app's behalf; clearNotificationDelegate
    * undoes it by passing null.
    */
   public static void enableNotificationDelegate(NotificationManager manager) {
      manager.setNotificationDelegate("com.google.android.gms");
   }

   public static void clearNotificationDelegate(NotificationManager manager) {
      manager.setNotificationDelegate((String) null);
   }

   public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemGestureInsets(insets);
   }

   public static WindowInsets.Builder newInsetsBuilder() {
      return new WindowInsets.Builder();
   }

   /**
    * Starts from a copy of every inset type in windowInsets, so the apply methods replace only the
    * types they set.
    */
   public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
      return new WindowInsets.Builder(windowInsets);
   }

   public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemWindowInsets(insets);
   }

   public static void applyMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setMandatorySystemGestureInsets(insets);
   }

   public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }

   public static void applyTappableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setTappableElementInsets(insets);
   }

   /**
    * Passes a fixed default style attribute id and no default style resource.
    */
   public static void saveCoordinatorAttributes(CoordinatorLayout layout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
      layout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 2130968923, 0);
   }
   
}
