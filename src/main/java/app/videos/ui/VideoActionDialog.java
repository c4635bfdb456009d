/*
 * Action dialog for one recorded clip. onAttach requires the host to implement VideoActionListener
 * and also casts it to VideoActionHost. onCreateDialog reads the clip path and recording root from
 * the arguments, finds the root's Temporary and Locked subfolders and decides from the path
 * whether the clip is locked. It then resolves the clip and its GPX file inside the matching
 * folder and fills a custom bound layout. The AlertDialog gets play, second-action and cancel
 * buttons, the custom view and a show listener, all of which receive the path or the resolved
 * files.
 */
package app.videos.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.net.UriKt;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.databinding.recording.BaseToggleBarBinding;
import app.databinding.recording.ToggleBarBinding;
import app.overlay.MultiActionClickListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoActionDialog extends DialogFragment {
	public static final String TAG = "z5.n";
	public BaseToggleBarBinding binding;
	public VideoActionListener listener;
	/** The host, which opens and shares the files. */
	public VideoActionHost activity;
	public static final String TITLE_KEY;
	public static final String MESSAGE_KEY;
	public static final String FILEPATH_KEY;
	public static final String REC_FOLDER_ROOT_PATH_KEY;
	public static final String VIDEO_PLAYER_ASK_WHICH_KEY;

	@Override
	public final void onAttach(Context context) {
		try {
			Intrinsics.checkNotNullParameter(context, "context");
			super.onAttach(context);
			if (!(context instanceof VideoActionListener)) {
				throw new Exception("InteractionListener implementation is needed");
			} else {
				this.listener = (VideoActionListener) context;
				// Only VideoActionListener is checked, so a host that is not also a
				// VideoActionHost throws ClassCastException, which sneakyThrow passes on
				// unchanged.
				this.activity = (VideoActionHost) context;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = this.requireContext();
		BaseBundle arguments = this.requireArguments();
		String filePath = arguments.getString(FILEPATH_KEY);
		// A missing path or root argument throws here rather than later.
		Intrinsics.checkNotNull(filePath);
		String recFolderRootPath = arguments.getString(REC_FOLDER_ROOT_PATH_KEY);
		Intrinsics.checkNotNull(recFolderRootPath);
		// The root is resolved without a parent URI, and if it resolves to null both subfolders
		// below stay null.
		ClipItem rootDocumentFile = StorageUtils.documentFileFromUri(context, Uri.parse(recFolderRootPath), null);
		boolean askWhich = arguments.getBoolean(VIDEO_PLAYER_ASK_WHICH_KEY);
		ClipItem found;
		if (rootDocumentFile != null) {
			found = rootDocumentFile.findChild(context, "Temporary");
		} else {
			found = null;
		}

		ClipItem temporaryFolder = found;
		if (rootDocumentFile != null) {
			found = rootDocumentFile.findChild(context, "Locked");
		} else {
			found = null;
		}

		ClipItem lockedFolder = found;
		boolean isVideoLocked;
		try {
			Uri uri = Uri.parse(filePath);
			Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
			File parentFile = UriKt.toFile(uri).getParentFile();
			Intrinsics.checkNotNull(parentFile);
			isVideoLocked = Intrinsics.areEqual(parentFile.getName(), "Locked");
		} catch (Throwable e) {
			// Fall back to the second-to-last segment of the encoded path.
			List parts = StringsKt.split(filePath, new String[]{"%2F"}, false, 0);

			// Example: "...%2FLocked%2Fa.mp4" splits into [..., "Locked", "a.mp4"] and picks
			// "Locked". A path with no %2F gives one part and index -1, so getOrNull returns null
			// and the clip counts as unlocked.
			isVideoLocked = Intrinsics.areEqual((String) CollectionsKt.getOrNull(parts, CollectionsKt.getLastIndex(parts) - 1), "Locked");
		}

		ClipItem folder;
		if (isVideoLocked) {
			folder = lockedFolder;
		} else {
			folder = temporaryFolder;
		}

		// The clip is looked up under the Locked or Temporary folder, and with no folder the
		// parent URI is null.
		ClipItem clipItem = StorageUtils.documentFileFromUri(context, Uri.parse(filePath), folder != null ? folder.uri : null);
		ClipItem gpxItem;
		if (clipItem != null) {
			// The GPX companion is resolved against the clip's parent, and it stays null when the
			// clip itself was not found.
			gpxItem = StorageUtils.documentFileFromUri(context, clipItem.getGpxUri(), clipItem.parentUri);
		} else {
			gpxItem = null;
		}

		LayoutInflater layoutInflater = LayoutInflater.from(this.requireContext());

		BaseToggleBarBinding binding = (BaseToggleBarBinding) DataBindingUtil.inflate(layoutInflater, 2131558470, null, false);
		Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
		ToggleBarBinding toggleBarBinding = (ToggleBarBinding) binding;
		// A locked clip hides the lock button.
		toggleBarBinding.setActive(isVideoLocked);
		// True only when the clip exists and its extension ends with "jpg", e.g. "jpg" gives true
		// and "mp4" gives false.
		binding.setVisible(clipItem != null && clipItem.getExtension().endsWith("jpg"));
		// Expanded only when a GPX file was found, which is also the only case in which the
		// primary button listener below is set.
		binding.setExpanded(gpxItem != null);
		this.binding = binding;
		// Tapping the root view uses the same path and askWhich flag as the play button.
		binding.getRoot().setOnClickListener(new FileActionClickListener(this, filePath, askWhich));
		if (gpxItem != null) {
			BaseToggleBarBinding currentBinding = this.binding;
			if (currentBinding != null) {
				currentBinding.primaryButton.setOnClickListener(new MultiActionClickListener(context, 6, gpxItem));
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}
		}

		BaseToggleBarBinding currentBinding = this.binding;
		if (currentBinding != null) {
			// Gets the clip, both folders and the GPX item, any of which may be null.
			currentBinding.secondaryButton.setOnClickListener(new VideoOptionsClickListener(this, clipItem, temporaryFolder, lockedFolder, gpxItem));
			AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
			String title = arguments.getString(TITLE_KEY);
			if (title != null) {
				Pattern pattern = Pattern.compile("h |m ");
				Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
				Matcher matcher = pattern.matcher(title);
				Intrinsics.checkNotNullExpressionValue(title = matcher.replaceAll(":"), "replaceAll(...)");
				// Same title cleanup as the delete dialog: "4m 10s" becomes "4:10".
				title = title.replace("s", "");
			}

			builder.setTitle(title);
			String buttonText = this.getString(2131952523);
			VideoPlayClickListener positiveListener = new VideoPlayClickListener(this, filePath, askWhich);
			builder.setPositiveButton(buttonText, positiveListener);
			buttonText = this.getString(2131952522);
			// The second action gets the raw path and kind 0.
			ActionClickListener negativeListener = new ActionClickListener(this, filePath, 0);
			builder.setNegativeButton(buttonText, negativeListener);
			NoOpClickListener neutralListener = new NoOpClickListener(0);
			builder.setNeutralButton(android.R.string.cancel, neutralListener);
			View customView = currentBinding.getRoot();
			builder.setView(customView);
			AlertDialog dialog = builder.create();
			dialog.setOnShowListener(new DialogShowListener(dialog, this, filePath));
			return dialog;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
	}

	static {
		// Argument keys share the class-name prefix, e.g. "<class>.ARG_FILEPATH", which keeps them
		// distinct from other dialogs' keys.
		String name = VideoActionDialog.class.getName();
		TITLE_KEY = name.concat(".ARG_TITLE");
		MESSAGE_KEY = name.concat(".ARG_MESSAGE");
		FILEPATH_KEY = name.concat(".ARG_FILEPATH");
		REC_FOLDER_ROOT_PATH_KEY = name.concat(".ARG_REC_FOLDER_ROOT_PATH");
		VIDEO_PLAYER_ASK_WHICH_KEY = name.concat(".ARG_VIDEO_PLAYER_ASK_WHICH");
	}

	// Rethrows the original throwable without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
