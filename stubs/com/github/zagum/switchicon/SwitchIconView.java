package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for zagum's SwitchIconView (Android-SwitchIcon, not served by the registry): an image
 * that is shown full when enabled and faded when disabled.
 */
public class SwitchIconView extends AppCompatImageView {
    /**
     * Starts off: the callers that read the state (the torch buttons of the QR screens) start
     * with the torch off; the other callers only set it.
     */
    private boolean iconEnabled = false;

    public SwitchIconView(Context context) {
        this(context, null);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        // Fades at once; the real view animates the switch.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
