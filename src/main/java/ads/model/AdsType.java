package ads.model;

/** Source of the ads a screen shows; only Google ads are handled. */
public enum AdsType {
    Google
}
