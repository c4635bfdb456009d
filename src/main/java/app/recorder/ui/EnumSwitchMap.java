/*
 * Maps RecorderState ordinals to switch labels, ERROR to 1 and RECORDING to 2; other states, or
 * any constant absent at run time, stay 0.
 */
package app.recorder.ui;

import app.recording.RecorderState;

public abstract class EnumSwitchMap {
  public static final int[] $SwitchMap$display$LightMode;

  static {
    int[] iArr = new int[RecorderState.values().length];
    try {
      iArr[RecorderState.ERROR.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[RecorderState.RECORDING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$display$LightMode = iArr;
  }
}
