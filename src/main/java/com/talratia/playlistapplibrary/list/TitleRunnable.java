/*
 * Runnable that, when run, sets the list activity's action bar subtitle to the given title. A null
 * title clears the subtitle.
 */
package com.talratia.playlistapplibrary.list;

final class TitleRunnable implements Runnable {

    private final ListActivity activity;
    private final String title;

    private TitleRunnable(ListActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public static Runnable create(ListActivity activity, String title) {
        return new TitleRunnable(activity, title);
    }

    @Override
    public void run()  {
        activity.setActionBarTitle(title);
    }
}
