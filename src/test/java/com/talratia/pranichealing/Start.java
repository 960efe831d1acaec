package com.talratia.pranichealing;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talratia.playlistapplibrary.list.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start in Robolectric, its host: PranicApp from the manifest, ListActivity launched,
 * and what the list screen shows printed. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Start {

    /**
     * Prints rather than asserts, so it fails only if the launch itself throws.
     */
    @Test
    public void start() {
        ListActivity activity = AppHost.launchList().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        System.out.println("== " + activity.getApplication().getClass().getSimpleName() + ": " + toolbar.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.titleText)).getText().toString();
            // A visible playingIndicator marks a locked row, as in ListScreenTest.
            boolean locked = row.findViewById(R.id.playingIndicator).getVisibility() == View.VISIBLE;
            // Rows are numbered from 1 in the printout.
            System.out.println((i + 1) + ". " + name + (locked ? "  [locked]" : ""));
        }
    }
}
