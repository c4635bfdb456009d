package ads.banner

import banner.BannerHolder

internal suspend fun AdBannerManager.bannerStateCoroutine(holder: BannerHolder) {
    when (val liveData = holder.liveData) {
        // Without liveData, only the banner status stream drives visibility.
        null -> (bannerStatus as u6.u_2).b(SwitchCollector(this, 0, holder))
        else -> {
            // Объединяем данные holder'а со статусом баннера
            val sourceFlow = u6.c_2(
                androidx.lifecycle.m_2(liveData, null),
                Y5.j.w,
                -2,
                1
            ).c(Y5.j.w, 0, 2)
            // Both the liveData flow and the banner status feed one combined updater, so
            // visibility reacts to either source.
            val flows = arrayOf(sourceFlow, bannerStatus)
            val block1 = u6.q_2(
                BannerVisibilityUpdater(this, holder, null),
                null
            )
            v6.r_2.a(
                u6.r_2.x,
                block1,
                v6.q_2.w,
                flows
            )
        }
    }
}
