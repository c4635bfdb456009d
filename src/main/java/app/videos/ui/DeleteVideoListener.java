package app.videos.ui;

/**
 * Host contract the delete confirmation (DeleteVideoDialog) checks when it attaches.
 */
public interface DeleteVideoListener {
}
