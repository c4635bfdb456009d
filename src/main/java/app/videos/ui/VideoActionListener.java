package app.videos.ui;

/**
 * Host contract the file dialog (VideoActionDialog) checks when it attaches.
 */
public interface VideoActionListener {
}
