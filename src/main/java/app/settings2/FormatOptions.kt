package app.settings2

/**
 * Time formats offered for the subtitles (a SimpleDateFormat pattern; "" = the system format).
 * The settings list shows a preview of each (LoadTimeOptionsTask, LocalePreferenceLoader).
 */
enum class TimeOption(@JvmField val label: String) {
    SYSTEM(""),
    H24_SECONDS("HH:mm:ss"),
    H24("HH:mm"),
    H12_SECONDS("hh:mm:ss a"),
    H12("hh:mm a"),
}

/** Date formats offered for the subtitles (a SimpleDateFormat pattern; "" = the system format). */
enum class DateOption(@JvmField val label: String) {
    SYSTEM(""),
    DAY_MONTH_YEAR_DOTS("dd.MM.yyyy"),
    DAY_MONTH_YEAR_SLASHES("dd/MM/yyyy"),
    MONTH_DAY_YEAR("MM/dd/yyyy"),
    ISO("yyyy-MM-dd"),
    DAY_MONTH_NAME_YEAR("dd MMM yyyy"),
}
