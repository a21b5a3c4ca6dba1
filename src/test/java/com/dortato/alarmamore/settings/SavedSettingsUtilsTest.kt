/*
 * Checks SavedSettingsUtils on a fresh application. It covers the defaults of several settings,
 * and confirms that a value written through one Context is read through another, including a
 * locale-wrapped one.
 */
package com.dortato.alarmamore.settings

import com.dortato.alarmamore.ui.settings.language.LocaleContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SavedSettingsUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun defaultsAreThoseTheCallersNeed() {
        assertEquals(0, SavedSettingsUtils.getColorTheme(app))
        assertEquals("°C", SavedSettingsUtils.getTemperatureUnit(app))
        assertEquals(Locale.getDefault().toString(), SavedSettingsUtils.getLanguage(app))
        // A fresh install starts with the tutorial pending, which is why the UI tests clear this
        // flag first.
        assertTrue(SavedSettingsUtils.isTutorialPending(app))
        assertFalse(SavedSettingsUtils.isFeatureFifteenEnabled(app))
        assertNull(SavedSettingsUtils.getQrCode(app))
    }

    @Test
    fun oneValueIsSharedByEveryContextAndNullRemovesIt() {
        // applyLocale saves the language as well as returning a wrapped context, and the check
        // reads that saved language through the plain app.
        val screen = LocaleContextWrapper.applyLocale(app, "pl_PL")
        assertEquals("pl_PL", SavedSettingsUtils.getLanguage(app))
        SavedSettingsUtils.setQrCode(screen, "QR-123")
        assertEquals("QR-123", SavedSettingsUtils.getQrCode(app))
        // Writing null removes the value, so the read through the other context returns null.
        SavedSettingsUtils.setQrCode(app, null)
        assertNull(SavedSettingsUtils.getQrCode(screen))
    }
}
