package app.recorder.ui;

import display.LightMode;

/**
 * Slot 2 maps to case 1 and slot 1 to case 2. Ordinals with no entry stay 0.
 */
public abstract class EnumSwitchMap {
  public static final int[] $SwitchMap$display$LightMode;

  static {
    int[] iArr = new int[LightMode.values().length];
    try {
      LightMode mode = LightMode.DAY;
      iArr[2] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      LightMode mode = LightMode.DAY;
      iArr[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$display$LightMode = iArr;
  }
}
