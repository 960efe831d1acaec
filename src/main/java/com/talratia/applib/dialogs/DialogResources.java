/*
 * Supplies parallel icon resource IDs and package names for promoted apps.
 */
package com.talratia.applib.dialogs;

public interface DialogResources {

    int[] getIconResIds();
    String[] getPackageNames();

}
