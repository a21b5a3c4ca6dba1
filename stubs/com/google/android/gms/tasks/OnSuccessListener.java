package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (not served by the registry): told the result of
 * a Task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
