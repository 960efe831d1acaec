/*
 * Title-less dialog with a transparent window that shows two promoted app icons; tapping an app
 * opens its store page by package name, the more-apps icon opens a store search, and close or back
 * cancels it. Only the back key reports onDismiss to the listener.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talratia.applib.R;
import com.talratia.applib.utils.PlayStoreLinks;

public class OtherAppsDialog extends Dialog {

    /**
     * Kept for starting store screens from the click handlers.
     */
    private Context context;
    private DialogProvider.DialogListener listener;
    private DialogResources resources;

    public OtherAppsDialog(Context context, DialogProvider.DialogListener listener, DialogResources resources) {
        super(context);
        this.context = context;
        this.resources = resources;
        this.listener = listener;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_other_apps);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        final ImageView close = (ImageView) findViewById(R.id.close_other_apps);
        final FrameLayout first = (FrameLayout) findViewById(R.id.other_apps_first);
        final FrameLayout sec = (FrameLayout) findViewById(R.id.other_apps_sec);
        final ImageView firstIcon = (ImageView) findViewById(R.id.other_apps_first_icon);
        final ImageView secIcon = (ImageView) findViewById(R.id.other_apps_sec_icon);
        final ImageView moreApps = (ImageView) findViewById(R.id.more_apps);

        // Reads indexes 0 and 1, so both resource arrays need at least two entries, with the icon
        // and package name at the same index describing the same app.
        firstIcon.setImageResource(resources.getIconResIds()[0]);
        secIcon.setImageResource(resources.getIconResIds()[1]);

        close.setOnClickListener(createCloseListener());
        first.setOnClickListener(createFirstAppListener());
        sec.setOnClickListener(createSecondAppListener());
        moreApps.setOnClickListener(createMoreAppsListener());
    }

    private View.OnClickListener createMoreAppsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed developer name is the search term handed to PlayStoreLinks.openSearch.
                PlayStoreLinks.openSearch(context, "Example Developer");
            }
        };
    }

    private View.OnClickListener createFirstAppListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched at click time, so the resources object is read again on each tap.
                final String pckName = resources.getPackageNames()[0];
                PlayStoreLinks.openAppPage(context, pckName);
            }
        };
    }

    private View.OnClickListener createSecondAppListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pckName = resources.getPackageNames()[1];
                PlayStoreLinks.openAppPage(context, pckName);
            }
        };
    }

    private View.OnClickListener createCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels without notifying the listener, unlike the back key.
                OtherAppsDialog.this.cancel();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog because it is cancelable; the listener then hears onDismiss.
        super.onBackPressed();
        listener.onDismiss();
    }
}
