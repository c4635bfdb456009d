package app.settings.items

/**
 * One product of the donation dialog: its id, price text and micros (null until the product
 * details are loaded), its type, and whether it is purchased.
 */
data class SettingsItem(
    @JvmField val productId: String,
    @JvmField var price: String? = null,
    @JvmField var priceMicros: Long? = null,
    @JvmField var type: ProductType? = null,
    @JvmField var purchased: Boolean = false,
) {
    /** The names the Java callers use for the product id. */
    @JvmField val sku: String = productId
    @JvmField val key: String = productId
    @JvmField val id: String = productId

    constructor(productId: String, isPurchased: Boolean) : this(productId, purchased = isPurchased)

    var isPurchased: Boolean
        get() = purchased
        set(value) {
            purchased = value
        }

    /** The donation amount: the digits of the product id ("donate_5" gives 5), 0 without digits. */
    val amount: Int
        get() = productId.filter { it.isDigit() }.toIntOrNull() ?: 0
}
