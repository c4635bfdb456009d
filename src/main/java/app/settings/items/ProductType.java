package app.settings.items;

/** Kind of a billing product: a one-time purchase (donation) or a subscription. */
public enum ProductType {
    IAP,
    SUBS
}
