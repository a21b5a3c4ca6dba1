package com.dortato.alarmamore.weather;

/**
 * Ignores errors from the clock timer.
 */
final class NoOpErrorHandler<T> implements j.a.m.c<Throwable> {

    /**
     * A single shared instance is enough because the handler holds no state.
     */
    public static final NoOpErrorHandler INSTANCE;

    static {
        INSTANCE = new NoOpErrorHandler();
    }

    @Override
    public final void a(Throwable error) {
    }

}
