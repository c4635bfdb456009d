/*
 * Confirmation dialog for deleting a video, hosted by an activity that must implement
 * DeleteVideoListener and is then treated as VideosActivity. onCreateDialog builds the title from
 * the arguments and wires the positive button to ActionClickListener with those arguments. While
 * deleteStarted is false, onResume calls applyDeletion(false), which only redraws the row at the
 * stored position. applyDeletion(true) shows Loading, replaces the scan job with a new
 * ScanFilesCoroutine over the current items and refreshes the adapter.
 */
package app.videos.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelKt;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.jvm.internal.Intrinsics;
import com.quadelix.droiddashcam.R;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import videos.ui.Loading;
import videos.ui.VideosAdapter;
import videos.ui.ScanFilesCoroutine;
import videos.ui.VideoListState;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeleteVideoDialog extends DialogFragment {
	public static final String TAG = "z5.p";
	public DeleteVideoListener listener;
	public boolean deleteStarted;
	public static final String TITLE_KEY;
	public static final String MESSAGE_KEY;
	public static final String POSITION_KEY;

	@Override
	public final void onAttach(Context context) {
		try {
			Intrinsics.checkNotNullParameter(context, "context");
			super.onAttach(context);
			if (!(context instanceof DeleteVideoListener)) {
				// A host without the listener fails attach with a checked Exception, which
				// sneakyThrow rethrows unchecked.
				throw new Exception("InteractionListener implementation is needed");
			} else {
				this.listener = (DeleteVideoListener) context;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public final void onResume() {
		if (!this.deleteStarted) {
			Bundle arguments = this.requireArguments();
			this.applyDeletion(arguments, false);
		}

		super.onResume();
	}

	@Override
	public final void onDetach() {
		// Cleared so that applyDeletion does nothing once the dialog is detached.
		this.listener = null;
		super.onDetach();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		BaseBundle arguments = this.requireArguments();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.requireContext());
		String title = arguments.getString(TITLE_KEY);
		if (title != null) {
			// Example: "1h 2m 3s" becomes "1:2:3s" after the replace, and "1:2:3" once every "s"
			// is removed.
			Pattern pattern = Pattern.compile("h |m ");
			Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
			Matcher matcher = pattern.matcher(title);
			Intrinsics.checkNotNullExpressionValue(title = matcher.replaceAll(":"), "replaceAll(...)");
			title = title.replace("s", "");
		}

		alertDialog.setTitle(title);
		alertDialog.setMessage(arguments.getString(MESSAGE_KEY));
		alertDialog.setPositiveButton(R.string.videos_delete, new ActionClickListener(this, arguments, 1));
		alertDialog.setNegativeButton(android.R.string.cancel, new NoOpClickListener(1));
		return alertDialog.create();
	}

	public final void applyDeletion(Bundle arguments, boolean doDelete) {
		DeleteVideoListener listener = this.listener;
		if (listener != null) {
			int adapterPosition = arguments.getInt(POSITION_KEY);
			// Casts the listener to VideosActivity, so any other host implementing
			// DeleteVideoListener throws ClassCastException here.
			VideosActivity activity = (VideosActivity) listener;
			if (doDelete) {
				VideoListState viewModelState = activity.getViewModel();
				ArrayList files = activity.getViewModel().items;
				Intrinsics.checkNotNullParameter(files, "files");
				viewModelState.statusLiveData.setValue(Loading.INSTANCE);
				Job job = viewModelState.scanJob;
				// The earlier scan is cancelled before scanJob is overwritten; otherwise it would
				// keep running with no reference left to stop it.
				if (job != null) {
					job.cancel(null);
				}

				// The scan runs on the Default dispatcher in the view model's scope, so it is
				// cancelled when the view model is cleared.
				viewModelState.scanJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModelState), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new ScanFilesCoroutine(files, viewModelState, null));
				VideosAdapter videosAdapter = activity.videosAdapter;
				if (videosAdapter != null) {
					videosAdapter.refresh();
				} else {
					// Reading videosAdapter before it is assigned throws here instead of returning
					// null.
					Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
					throw null;
				}
			} else {
				VideosAdapter videosAdapter = activity.videosAdapter;
				if (videosAdapter != null) {
					// Redraws only the row at the stored position and leaves the list contents
					// unchanged.
					videosAdapter.notifyItemChanged(adapterPosition);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
					throw null;
				}
			}

		}
	}

	static {
		// Keys are prefixed with the class name, e.g. "<class>.ARG_TITLE", so they do not collide
		// with other fragments' argument keys.
		String name = DeleteVideoDialog.class.getName();
		TITLE_KEY = name.concat(".ARG_TITLE");
		MESSAGE_KEY = name.concat(".ARG_MESSAGE");
		POSITION_KEY = name.concat(".ARG_POSITION");
	}

	// Rethrows the original throwable without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
