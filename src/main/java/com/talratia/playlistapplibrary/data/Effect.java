/*
 * Holds one sound effect: its display name, its enabled flag, its raw sound resource id and its
 * position in the loaded array. The setters are package-private, so only code in the data package
 * fills it in, and everything else reads it through the getters and Option.
 */
package com.talratia.playlistapplibrary.data;

public class Effect implements Option {
    private String name;
    private boolean enabled;
    private int resourceId;
    /**
     * The position in the sound resource array, used by EffectRegistry.findByIndex.
     */
    private int index;


    @Override
    public String getName() {
        return name;
    }

    void setResourceId(final int resourceId) {this.resourceId = resourceId;}

    void setName(final String name) {
        this.name = name;
    }

    void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    void setIndex(int index) {this.index = index;}

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getIndex() {return index;}
}
