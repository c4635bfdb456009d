/*
 * Dialog button handler that does nothing for any kind. Both branches only read a TAG constant and
 * return.
 */
package app.videos.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NoOpClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                String str = VideoActionDialog.TAG;
                return;
            }
            default: {
                String str = DeleteVideoDialog.TAG;
                return;
            }
        }
    }
}
