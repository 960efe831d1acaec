/*
 * Shared do-nothing FinishListener that LoopingSoundPlayer uses by default, so completion can
 * notify it without a null check.
 */
package com.talratia.applib.utils;

final class NoopFinishListener implements LoopingSoundPlayer.FinishListener {

    private static final NoopFinishListener instance = new NoopFinishListener();

    private NoopFinishListener() {
        // noop
    }

    public static LoopingSoundPlayer.FinishListener getInstance() {
        return instance;
    }

    @Override
    public void onFinished() {
        // noop
    }
}
