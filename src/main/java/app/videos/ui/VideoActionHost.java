package app.videos.ui;

/**
 * Host of the file dialog (VideoActionDialog): the screen that opens and shares its files.
 */
public interface VideoActionHost {
}
