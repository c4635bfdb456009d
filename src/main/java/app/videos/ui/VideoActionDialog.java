package app.videos.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;

import alerts.AppAlertDialog;
import alerts.DialogParams;
import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.databinding.recording.BaseToggleBarBinding;
import app.databinding.recording.ToggleBarBinding;
import app.overlay.MultiActionClickListener;

import binding.LayoutBinding;
import collections.CollectionUtils;
import collections.ListFactory;
import dialogs.AlertDialogBuilder;
import fileio.FileUtils;
import fragment.BaseDialogFragment;
import runtime.Checks;
import text.FileNames;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog of actions for one recording file. The host context must implement VideoActionListener,
 * and the file path and recordings root arguments are required.
 */
public final class VideoActionDialog extends BaseDialogFragment {
	public BaseToggleBarBinding binding;
	public VideoActionListener listener;
	public static final String TITLE_KEY;
	public static final String MESSAGE_KEY;
	public static final String FILEPATH_KEY;
	public static final String REC_FOLDER_ROOT_PATH_KEY;
	public static final String VIDEO_PLAYER_ASK_WHICH_KEY;

	@Override
	public final void onAttach(Context context) {
		try {
			Checks.checkNotNullParameter("context", context);
			super.onAttach(context);
			// A host without the listener fails attach with this checked exception, rethrown
			// unchanged.
			if (!(context instanceof VideoActionListener)) {
				throw new Exception("InteractionListener implementation is needed");
			} else {
				this.listener = (VideoActionListener) context;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public final Dialog onCreateDialog() {
		Context context = this.requireContext();
		BaseBundle arguments = this.requireArguments();
		String filePath = arguments.getString(FILEPATH_KEY);
		Checks.checkNotNull(filePath);
		String recFolderRootPath = arguments.getString(REC_FOLDER_ROOT_PATH_KEY);
		Checks.checkNotNull(recFolderRootPath);
		ClipItem rootDocumentFile = StorageUtils.documentFileFromUri(context, Uri.parse(recFolderRootPath), null);
		boolean askWhich = arguments.getBoolean(VIDEO_PLAYER_ASK_WHICH_KEY);
		ClipItem found;
		// If the root cannot be resolved, both the Temporary and Locked folders stay null and the
		// clip is resolved without a parent uri.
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
		// A clip counts as locked only when its parent directory is named exactly "Locked".
		try {
			Uri uri = Uri.parse(filePath);
			Checks.checkNotNullExpressionValue("parse(...)", uri);
			File parentFile = FileUtils.toFile(uri).getParentFile();
			Checks.checkNotNull(parentFile);
			isVideoLocked = Checks.areEqual(parentFile.getName(), "Locked");
		} catch (Throwable e) {
			// Fall back to the second-to-last segment of the encoded path.
			List parts = FileNames.split(filePath, new String[]{"%2F"});

			// Document uris encode '/' as "%2F". For example, "...Locked%2Fclip.mp4" splits into
			// [..., "Locked", "clip.mp4"], so the element before the last is the folder name.
			isVideoLocked = Checks.areEqual((String) CollectionUtils.get(ListFactory.lastIndex(parts) - 1, parts), "Locked");
		}

		ClipItem folder;
		if (isVideoLocked) {
			folder = lockedFolder;
		} else {
			folder = temporaryFolder;
		}

		// The parent folder follows the lock state, so the clip resolves inside the folder it
		// lives in.
		ClipItem clipItem = StorageUtils.documentFileFromUri(context, Uri.parse(filePath), folder != null ? folder.uri : null);
		ClipItem gpxItem;
		if (clipItem != null) {
			// The GPX track is looked up next to the clip, in the clip's parent folder.
			gpxItem = StorageUtils.documentFileFromUri(context, clipItem.getGpxUri(), clipItem.parentUri);
		} else {
			gpxItem = null;
		}

		LayoutInflater layoutInflater = this.layoutInflater;
		if (layoutInflater == null) {
			layoutInflater = this.getLayoutInflater();
		}

		BaseToggleBarBinding binding = (BaseToggleBarBinding) LayoutBinding.inflate(layoutInflater, 2131558470, null, false);
		Checks.checkNotNullExpressionValue("inflate(...)", binding);
		ToggleBarBinding toggleBarBinding = (ToggleBarBinding) binding;
		// Setting the field directly bypasses the setter, so the dirty flag, the change
		// notification and the rebind are all needed for the toggle to redraw.
		toggleBarBinding.active = isVideoLocked;
		synchronized (toggleBarBinding) {
			toggleBarBinding.dirtyFlags |= 8L;
		}
		toggleBarBinding.notifyPropertyChanged(18);
		toggleBarBinding.requestRebind();
		// The bar is visible only for items whose extension ends in "jpg". It is expanded only
		// when a GPX file exists.
		binding.setVisible(clipItem != null && FileNames.endsWith(clipItem.getExtension(), "jpg"));
		binding.setExpanded(gpxItem != null);
		// This must be stored before the code below reads this.binding, or throwUninitialized
		// fires.
		this.binding = binding;
		binding.root.setOnClickListener(new VideoPlayClickListener(this, filePath, askWhich));
		if (gpxItem != null) {
			BaseToggleBarBinding currentBinding = this.binding;
			if (currentBinding != null) {
				currentBinding.gpxButton.setOnClickListener(new MultiActionClickListener(context, 6, gpxItem));
			} else {
				Checks.throwUninitialized("binding");
				throw null;
			}
		}

		BaseToggleBarBinding currentBinding = this.binding;
		if (currentBinding != null) {
			currentBinding.optionsButton.setOnClickListener(new VideoOptionsClickListener(this, clipItem, temporaryFolder, lockedFolder, gpxItem));
			AlertDialogBuilder builder = new AlertDialogBuilder(this.requireContext());
			String title = arguments.getString(TITLE_KEY);
			if (title != null) {
				// This turns a duration title into clock form, e.g. "1h 2m 3s" becomes "1:2:3".
				// Every other "s" in the title is removed too.
				Pattern pattern = Pattern.compile("h |m ");
				Checks.checkNotNullExpressionValue("compile(...)", pattern);
				Matcher matcher = pattern.matcher(title);
				Checks.checkNotNullExpressionValue("replaceAll(...)", title = matcher.replaceAll(":"));
				title = FileNames.replace(title, "s", "");
			}

			((DialogParams) builder.params).title = title;
			String buttonText = this.getString(2131952523);
			OpenVideoButtonListener positiveListener = new OpenVideoButtonListener(this, filePath, askWhich);
			DialogParams params = (DialogParams) builder.params;
			params.positiveText = buttonText;
			params.positiveListener = positiveListener;
			buttonText = this.getString(2131952522);
			ActionClickListener negativeListener = new ActionClickListener(this, filePath, 0);
			params = (DialogParams) builder.params;
			params.negativeText = buttonText;
			params.negativeListener = negativeListener;
			NoOpClickListener neutralListener = new NoOpClickListener(0);
			// The neutral button uses the platform cancel text and does nothing extra.
			params.neutralText = params.context.getText(android.R.string.cancel);
			params.neutralListener = neutralListener;
			View customView = currentBinding.root;
			((DialogParams) builder.params).view = customView;
			AppAlertDialog dialog = builder.create();
			dialog.setOnShowListener(new DialogShowListener(dialog, this, filePath));
			return dialog;
		} else {
			Checks.throwUninitialized("binding");
			throw null;
		}
	}

	static {
		// The argument keys are prefixed with the class name so they cannot clash with other
		// bundle entries.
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
