package videos.ui;

/** The listing is being read. */
public final class Loading extends ListState {
    public static final Loading INSTANCE = new Loading();

    private Loading() {
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
