package com.dortato.alarmamore.settings

import android.content.Context

/** The last price the store gave, shown before the store answers again. */
object PriceStore {
    /**
     * Shares its settings file with SavedSettingsUtils, so this key must not clash with any key
     * used there.
     */
    private const val KEY = "premium_price"

    @JvmStatic
    fun getPrice(context: Context?): String =
        context!!.getSharedPreferences("alarmamore_settings", Context.MODE_PRIVATE).getString(KEY, "")!!

    @JvmStatic
    fun setPrice(context: Context, price: String?) {
        context.getSharedPreferences("alarmamore_settings", Context.MODE_PRIVATE).edit().putString(KEY, price).apply()
    }
}
