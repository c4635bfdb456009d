package videos.ui;

import java.util.List;
import java.util.Objects;

import app.camera.util.ClipItem;

/**
 * The rows of the shown folder: outside the root the first row is the parent folder (the "up"
 * row), then the folders, then the files.
 */
public final class Loaded extends ListState {
    public final List<ClipItem> items;

    public Loaded(List<ClipItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Loaded && Objects.equals(((Loaded) other).items, items);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(items);
    }

    @Override
    public String toString() {
        return "Loaded(items=" + items + ")";
    }
}
