/*
 * Maps layout resource ids to the binding objects that wrap their inflated views, and maps layout
 * root tags back to layout ids. getDataBinder looks the layout id up in layoutIds to get a case
 * number from 1 to 14, checks that the root view's tag matches that layout, and then builds and
 * initialises the binding. getLayoutId reverses this from tag to layout id through tagToLayoutId.
 * collectDependencies names the other modules' mappers, so their layouts can be resolved as well.
 * Both tables are filled in static blocks, so they are complete before any method runs.
 */
package com.quadelix.droiddashcam;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.recording.ChoiceBindingImpl;
import app.databinding.recording.ClipItemBinding;
import app.databinding.recording.ConfirmDialogBindingImpl;
import app.databinding.recording.ControlPanelBinding;
import app.databinding.recording.ItemBindingImpl;
import app.databinding.recording.LocationInfoBinding;
import app.databinding.recording.RecordingOverlayBinding;
import app.databinding.recording.RecordingPanelBinding;
import app.databinding.recording.SettingsItemBindingImpl;
import app.databinding.recording.SingleViewBindingImpl;
import app.databinding.recording.SpeedTextViewBinding;
import app.databinding.recording.SwipeToolbarBinding;
import app.databinding.recording.ToggleBarBinding;
import app.databinding.recording.ViewsBinding;

import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;
import com.quadelix.droiddashcam.ui.rec.view.ControlsView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.BindingAdapters;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Keys are R.layout ids and values are the case numbers used by getDataBinder;
	 * SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to
	 * this mapper.
	 */
	public static final SparseIntArray layoutIds = new SparseIntArray(14);

	static {
		layoutIds.put(R.layout.activity_prefs, 1);
		layoutIds.put(R.layout.activity_rec, 2);
		layoutIds.put(R.layout.activity_videos, 3);
		layoutIds.put(R.layout.dialog_privacy_policy, 4);
		layoutIds.put(R.layout.layout_control_view, 5);
		layoutIds.put(R.layout.layout_dialog, 6);
		layoutIds.put(R.layout.layout_folder_back_item, 7);
		layoutIds.put(R.layout.layout_folder_item, 8);
		layoutIds.put(R.layout.layout_non_item, 9);
		layoutIds.put(R.layout.layout_overlay, 10);
		layoutIds.put(R.layout.layout_speed_text_view_floating_window, 11);
		layoutIds.put(R.layout.layout_video_file_item, 12);
		layoutIds.put(R.layout.layout_video_file_preview, 13);
		layoutIds.put(R.layout.speed_text_view, 14);
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
		// Returned mappers are also consulted for layouts outside this table; getDataBinder here
		// returns null for those.
		mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		mappers.add(new com.quadelix.sdk.DataBinderMapperImpl());
		return mappers;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// For example, R.layout.activity_videos gives 3 and goes to case 3, while an unlisted
		// layout gives 0, skips the switch and returns null.
		int localizedLayoutId = layoutIds.get(layoutId);
		if (localizedLayoutId > 0) {
			Object tag = view.getTag();
			// A listed layout whose root view has no tag fails at this point, before any binding
			// is built.
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}

			switch (localizedLayoutId) {
				case 1: {
					// The tag has to match the layout's exact "layout/<name>_0" string; any other
					// value throws IllegalArgumentException with the received tag in the message.
					if (!"layout/activity_prefs_0".equals(tag)) {
						String message = "The tag for activity_prefs is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// These cases build the binding from the root view alone, with no mapBindings
					// step in this method.
					return new SwipeToolbarBinding(view);
				}
				case 2: {
					if (!"layout/activity_rec_0".equals(tag)) {
						String message = "The tag for activity_rec is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new RecordingOverlayBinding(view);
				}
				case 3: {
					if (!"layout/activity_videos_0".equals(tag)) {
						String message = "The tag for activity_videos is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// Collects nine views into an array; slot 0 is the root, cast to
					// ConstraintLayout below, and slots 1 to 8 go to the constructor in its own
					// parameter order, not in index order.
					Object[] bindings = BindingAdapters.mapBindings(view, 9, null, RecordingPanelBinding.sViewsWithIds);
					RecordingPanelBinding binding = new RecordingPanelBinding(null, view, (FrameLayout) bindings[8], (Toolbar) bindings[7], (TextView) bindings[3], (TextOutlineView) bindings[1], (ProgressBar) bindings[6], (RecyclerView) bindings[2], (TextView) bindings[4], (AppCompatButton) bindings[5]);
					// -1L sets every bit, so every bound value counts as changed when the first
					// rebind runs.
					binding.dirtyFlags = -1L;
					((ConstraintLayout) bindings[0]).setTag((Object) null);
					// The root and mapped views have their tags set to null only after mapBindings
					// has run and the binding holds the references.
					binding.textView.setTag((Object) null);
					binding.outlineView.setTag((Object) null);
					binding.progressBar.setTag((Object) null);
					binding.recyclerView.setTag((Object) null);
					binding.secondaryTextView.setTag((Object) null);
					binding.actionButton.setTag((Object) null);
					// setRootTag stores the binding on the root view, so the binding can be found
					// from that view later.
					binding.setRootTag(view);
					// Schedules the first full rebind; it comes last so that it runs on a fully
					// set-up binding.
					binding.invalidateAll();
					return binding;
				}
				case 4: {
					if (!"layout/dialog_privacy_policy_0".equals(tag)) {
						String message = "The tag for dialog_privacy_policy is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// Five slots: slot 0 is the root, and slots 1 to 4 are only cast here, since
					// the ViewsBinding constructor receives none of them.
					Object[] bindings = BindingAdapters.mapBindings(view, 5, null, ViewsBinding.sIdsToViews);
					// The casts check the types of the mapped views.
					Button button = (Button) bindings[4];
					CheckBox checkBox = (CheckBox) bindings[2];
					Button otherButton = (Button) bindings[3];
					TextView textView = (TextView) bindings[1];
					ViewsBinding binding = new ViewsBinding(null, view, 0);
					binding.dirtyFlags = -1L;
					((ConstraintLayout) bindings[0]).setTag((Object) null);
					binding.setRootTag(view);
					binding.invalidateAll();
					return binding;
				}
				case 5: {
					if (!"layout/layout_control_view_0".equals(tag)) {
						String message = "The tag for layout_control_view is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// Nine slots, of which the constructor takes 5, 6, 1, 2 and 8; slots 3, 4 and
					// 7 are only cast.
					Object[] bindings = BindingAdapters.mapBindings(view, 9, null, ConfirmDialogBindingImpl.sIdsToViews);
					// The casts check the types of the mapped views.
					ControlsView controlsView = (ControlsView) bindings[3];
					ImageView imageView = (ImageView) bindings[4];
					ImageView otherImageView = (ImageView) bindings[7];
					ConfirmDialogBindingImpl binding = new ConfirmDialogBindingImpl(null, view, (Button) bindings[5], (Button) bindings[6], (ImageView) bindings[1], (ProgressBar) bindings[2], (Button) bindings[8]);
					binding.dirtyFlags = -1L;
					((ConstraintLayout) bindings[0]).setTag((Object) null);
					binding.imageView.setTag((Object) null);
					binding.progressBar.setTag((Object) null);
					binding.setRootTag(view);
					binding.invalidateAll();
					return binding;
				}
				case 6: {
					if (!"layout/layout_dialog_0".equals(tag)) {
						String message = "The tag for layout_dialog is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// Five slots; the constructor takes 4, 3, 2 and 1 in that order, and slot 0 is
					// the root.
					Object[] bindings = BindingAdapters.mapBindings(view, 5, null, ChoiceBindingImpl.sIdsToViews);
					ChoiceBindingImpl binding = new ChoiceBindingImpl(null, view, (Button) bindings[4], (Button) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
					binding.dirtyFlags = -1L;
					((ConstraintLayout) bindings[0]).setTag((Object) null);
					binding.setRootTag(view);
					binding.invalidateAll();
					return binding;
				}
				case 7: {
					if (!"layout/layout_folder_back_item_0".equals(tag)) {
						String message = "The tag for layout_folder_back_item is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new ItemBindingImpl(view);
				}
				case 8: {
					if (!"layout/layout_folder_item_0".equals(tag)) {
						String message = "The tag for layout_folder_item is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new SettingsItemBindingImpl(view);
				}
				case 9: {
					if (!"layout/layout_non_item_0".equals(tag)) {
						String message = "The tag for layout_non_item is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new SingleViewBindingImpl(view);
				}
				case 10: {
					if (!"layout/layout_overlay_0".equals(tag)) {
						String message = "The tag for layout_overlay is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new ControlPanelBinding(view);
				}
				case 11: {
					if (!"layout/layout_speed_text_view_floating_window_0".equals(tag)) {
						String message = "The tag for layout_speed_text_view_floating_window is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new LocationInfoBinding(view);
				}
				case 12: {
					if (!"layout/layout_video_file_item_0".equals(tag)) {
						String message = "The tag for layout_video_file_item is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new ClipItemBinding(view);
				}
				case 13: {
					if (!"layout/layout_video_file_preview_0".equals(tag)) {
						String message = "The tag for layout_video_file_preview is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					// Four slots; here slot 0 is passed to the constructor as rootLayout, so it is
					// cleared through the binding rather than by a separate cast.
					Object[] bindings = BindingAdapters.mapBindings(view, 4, null, ToggleBarBinding.VIEW_ID_INDEX);
					ToggleBarBinding binding = new ToggleBarBinding(null, view, (ImageButton) bindings[2], (ImageView) bindings[3], (ConstraintLayout) bindings[0], (ImageButton) bindings[1]);
					binding.dirtyFlags = -1L;
					binding.primaryButton.setTag((Object) null);
					binding.rootLayout.setTag((Object) null);
					binding.secondaryButton.setTag((Object) null);
					// This case stores the binding on the root view under a fixed resource-id key
					// in place of calling setRootTag.
					view.setTag(2131361951, binding);
					binding.invalidateAll();
					return binding;
				}
				case 14: {
					// speed_text_view accepts two tags: the landscape tag gives a second
					// constructor argument of 1 and the portrait tag gives 0; any other tag falls
					// through to the exception.
					if ("layout-land/speed_text_view_0".equals(tag)) {
						return new SpeedTextViewBinding(view, 1);
					}

					if (!"layout/speed_text_view_0".equals(tag)) {
						String message = "The tag for speed_text_view is invalid. Received: " + tag;
						throw new IllegalArgumentException(message);
					}

					return new SpeedTextViewBinding(view, 0);
				}
			}
		}

		// Reached for layout ids that are not in layoutIds.
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// An empty array returns null without a lookup. For a listed layout, only the first view's
		// tag is checked and a null tag throws; otherwise the method still returns null, because
		// no layout here is built from several root views.
		if (views.length != 0) {
			int localizedLayoutId = layoutIds.get(layoutId);
			if (localizedLayoutId > 0) {
				Object tag = views[0].getTag();
				if (tag == null) {
					throw new RuntimeException("view must have a tag");
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Root tags of this module's layouts, as DataBindingUtil.getLayoutId looks them up.
	 */
	private static final java.util.HashMap<String, Integer> tagToLayoutId = new java.util.HashMap<>(15);

	static {
		// Keys are the same tag strings that getDataBinder accepts, each mapped to its R.layout
		// id.
		tagToLayoutId.put("layout/activity_prefs_0", R.layout.activity_prefs);
		tagToLayoutId.put("layout/activity_rec_0", R.layout.activity_rec);
		tagToLayoutId.put("layout/activity_videos_0", R.layout.activity_videos);
		tagToLayoutId.put("layout/dialog_privacy_policy_0", R.layout.dialog_privacy_policy);
		tagToLayoutId.put("layout/layout_control_view_0", R.layout.layout_control_view);
		tagToLayoutId.put("layout/layout_dialog_0", R.layout.layout_dialog);
		tagToLayoutId.put("layout/layout_folder_back_item_0", R.layout.layout_folder_back_item);
		tagToLayoutId.put("layout/layout_folder_item_0", R.layout.layout_folder_item);
		tagToLayoutId.put("layout/layout_non_item_0", R.layout.layout_non_item);
		tagToLayoutId.put("layout/layout_overlay_0", R.layout.layout_overlay);
		tagToLayoutId.put("layout/layout_speed_text_view_floating_window_0", R.layout.layout_speed_text_view_floating_window);
		tagToLayoutId.put("layout/layout_video_file_item_0", R.layout.layout_video_file_item);
		tagToLayoutId.put("layout/layout_video_file_preview_0", R.layout.layout_video_file_preview);
		tagToLayoutId.put("layout/speed_text_view_0", R.layout.speed_text_view);
		// The landscape tag maps to the same layout id as the portrait tag, so both variants lead
		// to case 14.
		tagToLayoutId.put("layout-land/speed_text_view_0", R.layout.speed_text_view);
	}

	@Override
	public final int getLayoutId(String tag) {
		// A null tag returns 0, the same result as an unknown tag.
		if (tag == null) {
			return 0;
		}
		Integer layoutId = tagToLayoutId.get(tag);
		return layoutId == null ? 0 : layoutId;
	}

	/**
	 * No binding here looks its variables up by name, so there is no name table.
	 */
	@Override
	public final String convertBrIdToString(int localId) {
		return null;
	}
}
