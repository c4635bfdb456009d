package ads.model;

/** Load state of the banner of one screen: nothing loaded yet, an ad loaded, or the load failed. */
public enum BannerLoadState {
    INITIAL,
    LOADED,
    FAILED
}
