/*
 * Shared stateless RxJava error consumer whose accept discards every Throwable it receives, so a
 * failing subscription that uses it reports nothing.
 */
package com.dortato.alarmamore.weather;

/**
 * Ignores errors from the clock timer.
 */
final class NoOpErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

    public static final NoOpErrorHandler INSTANCE;

    static {
        INSTANCE = new NoOpErrorHandler();
    }

    @Override
    public final void accept(Throwable error) {
    }

}
