package app.dialogs;

/**
 * Implemented by a host activity that a {@link MessageDialog} reports to (RecActivity); the dialog
 * keeps the host in {@link MessageDialog#listener} while it is attached.
 */
public interface MessageDialogListener {
}
