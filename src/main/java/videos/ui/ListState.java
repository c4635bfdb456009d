package videos.ui;

/**
 * State of the folder listing on the videos screen: {@link Loading}, {@link Loaded} with the
 * rows, or {@link Failure}.
 */
public abstract class ListState {
    ListState() {
    }
}
