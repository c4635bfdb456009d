/*
 * Suspends on adLoader.load and returns its result unchanged as Any?.
 */
package ads.loading

import adsource.AdAdapter

internal suspend fun LoadAdOwner.loadAdCoroutine(adData: AdAdapter): Any? {
    return adLoader.load(adData)
}
