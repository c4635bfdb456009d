/*
 * Suspends on tracker.refreshAd and returns whatever it yields as Any?.
 */
package ads.tracking

internal suspend fun EventParcel.refreshAdCoroutine(): Any? {
    return tracker.refreshAd()
}
