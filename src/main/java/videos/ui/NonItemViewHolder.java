package videos.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.recording.SingleViewBindingImpl;

/**
 * Holder of the empty row at the end of the list (layout_non_item). It cannot be swiped away.
 */
public final class NonItemViewHolder extends RecyclerView.ViewHolder {
    public final SingleViewBindingImpl binding;

    public NonItemViewHolder(SingleViewBindingImpl binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
