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
        assertEquals(0, SavedSettingsUtils.getColumnCount(app))
        assertEquals("°C", SavedSettingsUtils.getTemperatureUnit(app))
        assertEquals(Locale.getDefault().toString(), SavedSettingsUtils.getLanguage(app))
        assertTrue(SavedSettingsUtils.isFeatureThirteenEnabled(app))
        assertFalse(SavedSettingsUtils.isFeatureFifteenEnabled(app))
        assertNull(SavedSettingsUtils.getCityName(app))
    }

    @Test
    fun oneValueIsSharedByEveryContextAndNullRemovesIt() {
        val screen = LocaleContextWrapper.applyLocale(app, "pl_PL")
        assertEquals("pl_PL", SavedSettingsUtils.getLanguage(app))
        SavedSettingsUtils.setCityName(screen, "QR-123")
        assertEquals("QR-123", SavedSettingsUtils.getCityName(app))
        SavedSettingsUtils.setCityName(app, null)
        assertNull(SavedSettingsUtils.getCityName(screen))
    }
}
