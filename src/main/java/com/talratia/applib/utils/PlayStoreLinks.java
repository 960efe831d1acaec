/*
 * Opens a Play Store app page or search through an ACTION_VIEW intent. It tries the market scheme
 * first and falls back to the web address when no activity handles that scheme. A null context or
 * argument does nothing.
 */
package com.talratia.applib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreLinks {

    public static void openAppPage(Context context, String packageName) {
        if (context != null && packageName != null) {
            String uri;
            try {
                // The package name is inserted as given, without encoding.
                uri = String.format("market://details?id=%s", packageName);
                launch(context, uri);
            } catch (ActivityNotFoundException e) {
                // The fallback launch is not guarded, so an ActivityNotFoundException from it
                // reaches the caller.
                uri = String.format("https://play.google.com/store/apps/details?id=%s", packageName);
                launch(context, uri);
            }
        }
    }

    public static void openSearch(Context context, String query) {
        if (context != null && query != null) {
            String uri;
            try {
                // The query is URI-encoded, so spaces and reserved characters survive inside the q
                // parameter.
                uri = String.format("market://search?q=%s", Uri.encode(query));
                launch(context, uri);
            } catch (ActivityNotFoundException e) {
                uri = String.format("http://play.google.com/store/search?q=%s", Uri.encode(query));
                launch(context, uri);
            }
        }
    }

    private static void launch(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
