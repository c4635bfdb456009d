package app.recorder.ui

import androidx.databinding.ObservableField
import com.quadelix.droiddashcam.ui.rec.RecActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.delay

internal class TimeUpdateCoroutine(
    private val activity: RecActivity,
    private val format: SimpleDateFormat
) {
    suspend fun run() {
        while (true) {
            val time = format.format(Date())
            val binding = activity.cameraView
            val timeLabel = binding?.labelText
            if (binding != null && timeLabel != null) {

                // Identity comparison: a freshly formatted string is nearly always a new object,
                // so this usually updates every tick.
                if (time !== timeLabel.get()) {
                    timeLabel.set(time)
                    timeLabel.notifyChange()
                }
            } else {
                // With no binding or label yet, a new label is built and tied into the binding.
                val label = ObservableField<String>()
                label.set(time)
                val currentBinding = activity.cameraView
                if (currentBinding != null) {
                    // Registers the new label with the binding and schedules a rebind.
                    currentBinding.setLabelText(label)
                    /* The generated setter, as the build inlined it (its fields are private to the
                       binding; setLabelText above does the same):
                    val bindingImpl = currentBinding as RecordingOverlayBinding
                    // Slot 9 is the binding's field for the time label. A different target is
                    // unregistered first so the old label stops triggering rebinds.
                    val observer = bindingImpl.localFieldObservers[9]
                    val listener = BindingAdapters.CREATE_PROPERTY_LISTENER
                    if (observer != null) {
                        if (observer.target !== label) {
                            observer.unregister()
                            bindingImpl.updateRegistration(9, label, listener)
                        }
                    } else {
                        bindingImpl.updateRegistration(9, label, listener)
                    }
                    bindingImpl.timeLabel = label
                    synchronized(bindingImpl) {
                        // Sets the dirty bit for that field under the binding's lock, the same
                        // lock its rebind reads under.
                        bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 0x200L
                    }
                    bindingImpl.notifyPropertyChanged(6)
                    bindingImpl.requestRebind()
                    */
                }
            }
            // Loops until cancelled, once a second.
            delay(1000L)
        }
    }
}
