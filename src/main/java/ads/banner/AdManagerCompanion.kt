package ads.banner

/** Type of AdBannerManager's companion object (the name ActionFunction uses for it); no members of its own. */
open class AdManagerCompanion
