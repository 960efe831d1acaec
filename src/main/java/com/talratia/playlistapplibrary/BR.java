package com.talratia.playlistapplibrary;

/**
 * Bindable property ids, as a data binding build generates them.
 */
public class BR {
    public static final int _all = 0;
    public static final int selected = 1;
    public static final int playable = 2;
    public static final int playing = 3;
    public static final int premium = 4;
    /**
     * This shares id 4 with premium, so by id the two cannot be told apart, and
     * convertBrIdToString gives "premium" for it.
     */
    public static final int purchased = 4;
    public static final int track = 5;
    public static final int model = 6;
}
