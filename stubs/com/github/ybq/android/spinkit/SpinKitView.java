package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for ybq's SpinKitView (Android-SpinKit, not served by the registry): a plain
 * indeterminate progress spinner.
 */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        // SpinKit style attributes are ignored.
        super(context, attrs);
        setIndeterminate(true);
    }
}
