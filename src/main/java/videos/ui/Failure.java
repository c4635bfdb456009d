package videos.ui;

/** The folder could not be read. */
public final class Failure extends ListState {
    public static final Failure INSTANCE = new Failure();

    private Failure() {
    }

    @Override
    public String toString() {
        return "Failure";
    }
}
