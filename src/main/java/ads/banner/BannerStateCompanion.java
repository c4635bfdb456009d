package ads.banner;

/** Empty companion of BannerState (its static Companion field). */
public final class BannerStateCompanion {
}
