package app.settings2;

/**
 * Marks the activities that host the settings-related screens and dialogs (PrefsActivity,
 * VideosActivity).
 */
public interface ActivityHost {
}
