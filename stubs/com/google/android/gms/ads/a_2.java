// Stand-in for the ads SDK's ad listener, which no registry serves.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** The ad was closed. */
    public void c() {
    }
}
