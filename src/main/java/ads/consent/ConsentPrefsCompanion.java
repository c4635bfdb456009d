package ads.consent;

/** Empty companion of ConsentPrefs (its static Companion field). */
public final class ConsentPrefsCompanion {
}
