package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadelix.droiddashcam.R;

import app.databinding.recording.ChoiceBinding;
import app.overlay.MultiActionClickListener;

/**
 * The app's message dialog (layout_dialog): a title, a message and up to two buttons. The left
 * button shares the log (with the message) or opens the app details page; the right one closes.
 * Shown under {@link #TAG}; a host that implements {@link MessageDialogListener} is kept in
 * {@link #listener}.
 */
public final class MessageDialog extends DialogFragment {
    public static final String TAG = "i5.c";

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SHARE_LOG = "shareLog";
    private static final String ARG_APP_DETAILS = "appDetails";
    private static final String ARG_CLOSE_BUTTON = "closeButton";
    private static final String ARG_CANCELABLE = "cancelable";

    public MessageDialogListener listener;

    /**
     * @param shareLog    left button shares the log, with the message
     * @param appDetails  left button opens this app's details settings (when shareLog is false)
     * @param closeButton right button closes the dialog
     * @param cancelable  back and outside taps close the dialog
     */
    public static MessageDialog newInstance(String title, String message, boolean shareLog, boolean appDetails,
                                            boolean closeButton, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHARE_LOG, shareLog);
        args.putBoolean(ARG_APP_DETAILS, appDetails);
        args.putBoolean(ARG_CLOSE_BUTTON, closeButton);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessageDialogListener) {
            listener = (MessageDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(requireArguments().getBoolean(ARG_CANCELABLE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ChoiceBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_dialog, container, false);
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        binding.titleText.setText(title);
        binding.titleText.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        binding.messageText.setText(message);

        if (args.getBoolean(ARG_SHARE_LOG)) {
            binding.leftButton.setText(R.string.dialog_share_log);
            binding.leftButton.setOnClickListener(new MultiActionClickListener(this, MultiActionClickListener.SHARE_LOG, message));
        } else if (args.getBoolean(ARG_APP_DETAILS)) {
            binding.leftButton.setText(R.string.dialog_app_details);
            binding.leftButton.setOnClickListener(new MultiActionClickListener(this, MultiActionClickListener.SHOW_DETAILS, requireContext()));
        } else {
            binding.leftButton.setVisibility(View.GONE);
        }

        if (args.getBoolean(ARG_CLOSE_BUTTON)) {
            binding.rightButton.setText(android.R.string.ok);
            binding.rightButton.setOnClickListener(v -> dismissDialog(false, false));
        } else {
            binding.rightButton.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean(ARG_CANCELABLE));
        return dialog;
    }

    /**
     * Closes the dialog; allowStateLoss dismisses even after the host saved its state, and
     * dropListener forgets the host before closing.
     */
    public void dismissDialog(boolean allowStateLoss, boolean dropListener) {
        if (dropListener) {
            listener = null;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    // The same members under the names some callers use.
    public static MessageDialog newMessageDialog(String title, String message, boolean shareLog, boolean appDetails,
                                                 boolean closeButton, boolean cancelable) {
        return newInstance(title, message, shareLog, appDetails, closeButton, cancelable);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    public boolean isAttached() {
        return isAdded();
    }

    public void close(boolean allowStateLoss, boolean dropListener) {
        dismissDialog(allowStateLoss, dropListener);
    }
}
