/*
 * Shared singleton that PermissionRequester uses as its default callback; the interface declares
 * no methods, so it carries no behavior.
 */
package com.talratia.applib.utils;

final class NoopPermissionCallback implements PermissionRequester.PermissionCallback {

    private static final NoopPermissionCallback instance = new NoopPermissionCallback();

    private NoopPermissionCallback() {

    }

    public static PermissionRequester.PermissionCallback getInstance() {
        return instance;
    }
}
