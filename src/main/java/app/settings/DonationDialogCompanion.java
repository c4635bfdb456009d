package app.settings;

/** Companion of DonationDialog: the tag it is shown under. */
public final class DonationDialogCompanion {
    public static final String TAG = "F5.i";
}
