/*
 * Copies a value observed through androidx Observer into a field of the floating window's data
 * bindings, with the kind picking the field. Every branch follows the same steps: cast the value,
 * assign the binding field, set that field's dirty bit while holding the binding's lock, notify
 * the property change, then execute pending bindings at once so the views update before onChanged
 * returns. FLAG and any unknown kind expect a Boolean, and LOCATION expects a Location. A null
 * Boolean fails while being unboxed.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;

import androidx.lifecycle.Observer;

import app.databinding.recording.ControlPanelBinding;
import app.databinding.recording.LocationInfoBinding;

// Pushes an observed value into the overlay's bindings; the kind picks the field.
public final class StateObserver implements Observer<Object> {
   /**
    * FLAG (0) sets isFocused and LOCATION (1) sets the location panel. Every other value is
    * treated as the recording state.
    */
   public final int kind;
    public final FloatingWindow host;

    static final int FLAG = 0;
    static final int LOCATION = 1;

    public StateObserver(FloatingWindow host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
         default: {
            FloatingWindow this$0 = this.host;
            boolean recording = ((Boolean)value).booleanValue();
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            ControlPanelBinding binding = (ControlPanelBinding) this$0.binding;
            binding.isRecording = recording;
            // Each field has its own dirty bit: 4 for isRecording, 2 for isFocused. Reusing a bit
            // would refresh the wrong field.
            synchronized(binding) {
               binding.dirtyFlags |= 4L;
            }

            binding.notifyPropertyChanged(36);
            binding.executePendingBindings();
            break;
         }
         case LOCATION: {
            FloatingWindow this$0 = this.host;
            Location location = (Location)value;
            Intrinsics.checkNotNullParameter(this$0, "this$0");

            LocationInfoBinding locationInfo = this$0.binding.scrollControls;
            // The Location goes into the location-info binding's field named settings and is
            // marked with that binding's dirty bit 2.
            locationInfo.settings = location;
            synchronized(locationInfo) {
               locationInfo.dirtyFlags |= 2L;
            }

            locationInfo.notifyPropertyChanged(26);
            locationInfo.executePendingBindings();
            break;
         }
         case FLAG: {
            FloatingWindow this$0 = this.host;
            boolean flag = ((Boolean)value).booleanValue();
            Intrinsics.checkNotNullParameter(this$0, "this$0");

            ControlPanelBinding binding = (ControlPanelBinding) this$0.binding;
            binding.isFocused = flag;
            synchronized(binding) {
               binding.dirtyFlags |= 2L;
            }

            binding.notifyPropertyChanged(28);
            binding.executePendingBindings();
            break;
         }
      }
   }
}
