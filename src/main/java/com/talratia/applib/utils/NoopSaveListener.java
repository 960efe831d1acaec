/*
 * Shared do-nothing SaveListener that ImageSaver uses by default and whenever null is set, so
 * results are delivered without null checks.
 */
package com.talratia.applib.utils;

final class NoopSaveListener implements ImageSaver.SaveListener {

    private static final NoopSaveListener instance = new NoopSaveListener();

    private NoopSaveListener() {

    }

    public static ImageSaver.SaveListener getInstance() {
        return instance;
    }

    @Override
    public void onSaveResult(boolean saved) {
        // noop
    }
}
