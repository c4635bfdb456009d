package app.settings

/**
 * What a tap or a long press on the recording screen does (preferences prefUiClick /
 * prefUiLongClick hold [prefValue]); RecGestureListener acts on the ordinal.
 */
enum class ClickAction(@JvmField val prefValue: String) {
    NONE("0"),
    TOGGLE_RECORDING("1"),
    STOP_DIALOG("2"),
    LOCATION_CONSENT("3")
}
