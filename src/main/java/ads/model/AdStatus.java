package ads.model;

/**
 * Ads mode derived from the purchases (BillingBase.currentState): ordinal 0 shows no ads, 1 fewer
 * ads after a donation below the threshold, 2 all ads.
 */
public enum AdStatus {
    NO_ADS,
    LIMITED_ADS,
    ALL_ADS
}
