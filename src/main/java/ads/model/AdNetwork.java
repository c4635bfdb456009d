package ads.model;

/** Ad network of a banner session; AdController builds an AdBannerManager for ADMOB. */
public enum AdNetwork {
    ADMOB
}
