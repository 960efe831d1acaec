/*
 * Gives a read-only view of an item by its display name and whether it is enabled.
 */
package com.talratia.playlistapplibrary.data;

public interface Option {
    String getName();
    boolean isEnabled();
}
