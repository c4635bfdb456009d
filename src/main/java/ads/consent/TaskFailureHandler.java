package ads.consent;

import com.google.android.gms.tasks.OnFailureListener;

/** Failure of a Play task the ads code does not act on: the error is only printed. */
public final class TaskFailureHandler implements OnFailureListener {
    public final int kind;

    public TaskFailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }
}
