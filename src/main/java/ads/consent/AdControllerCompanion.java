package ads.consent;

/** Empty companion of AdController (its static Companion field). */
public final class AdControllerCompanion {
}
