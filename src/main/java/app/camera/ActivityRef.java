package app.camera;

/**
 * Reference to the recording screen that the camera and the recorder report to while it is shown
 * (the callers cast activity to RecActivity).
 */
public final class ActivityRef {

    public final Object activity;

    public ActivityRef(Object activity) {
        this.activity = activity;
    }
}
