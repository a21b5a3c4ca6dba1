package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review (Play Core, not served by the registry): every request completes at once and no review is ever shown.
 */
public class ReviewInfo {
}
