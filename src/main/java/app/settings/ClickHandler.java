package app.settings;

/* Material text-field and date-picker internals (kinds 1-4, which nothing of the app builds)
import input.ActionHolder;
import input.EditFieldHolder;
import input.TextFieldHolder;
*/

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.coroutines.EmptyCoroutineContext;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ClickHandler(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        // The kind value picks which cast of target applies, so a kind must always be paired with
        // a target of the matching type or the cast fails.
        switch (kind) {

            case 0:

                DonationDialog owner = ((DonationDialog) target);

                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ManageSubscriptionsContinuation(owner, null));

                return;

            /* Material text-field and date-picker internals
            case 1:

                final EditFieldHolder holder1 = ((EditFieldHolder) target);

                if (holder1.editText != null) {

                    Editable txt = holder1.editText.getText();

                    if (txt != null) {

                        txt.clear();
                    }

                    // Runs after clearing so the end icon reflects the now empty text.
                    holder1.refreshEndIcon();
                }

                return;

            case 2:

                ((ActionHolder) target).performAction();

                return;

            case 3:

                final TextFieldHolder holder2 = (TextFieldHolder) target;

                if (holder2.passwordField != null) {

                    // The caret position is read before swapping the transformation method and
                    // restored after it, so toggling visibility keeps the cursor in place.
                    int selectionEnd = holder2.passwordField.getSelectionEnd();

                    if (holder2.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {

                        holder2.passwordField.setTransformationMethod(null);

                    } else {

                        holder2.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // A negative selection end means there is no selection, so the caret is left
                    // alone.
                    if (selectionEnd >= 0) {

                        holder2.passwordField.setSelection(selectionEnd);
                    }

                    holder2.refreshToggle();
                }

                return;

            case 4:

                ((l_2) target).p0();

                // This branch always ends by throwing, so it never returns normally.
                throw null;
            */

            case 5:

                final boolean kk = PrefsActivity.settingsVisible;

                ((PrefsActivity) target).onBackPressed();

                return;

            default:

                final boolean kk2 = VideosActivity.isInForeground;

                ((VideosActivity) target).onBackPressed();
        }
    }
}
