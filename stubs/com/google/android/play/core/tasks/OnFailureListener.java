package com.google.android.play.core.tasks;

/**
 * Stand-in for Play In-App Review (Play Core, not served by the registry): every request completes at once and no review is ever shown.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
