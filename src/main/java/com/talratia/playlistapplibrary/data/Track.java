/*
 * Describes one playlist track: its 1-based number, display name, enabled flag, and the resource
 * ids of its sound, icon, cover and background. The setters are package-private, so TrackLoader
 * fills tracks in and code outside the data package can only read them.
 */
package com.talratia.playlistapplibrary.data;

public class Track {
    /**
     * This number is 1-based. TrackLoader sets it to the array index plus 1, and
     * TrackRegistry.findByNumber searches on it.
     */
    private int number;
    private int soundResId;
    private int iconResId;
    private int coverResId;
    private int backgroundResId;
    private String name;
    /**
     * TrackLoader sets this to true only for the first five tracks.
     */
    private boolean enabled;

    public int getSoundResId() {
        return soundResId;
    }

    void setSoundResId(final int soundResId) { this.soundResId = soundResId; }

    void setName(final String name) { this.name = name; }

    void setEnabled(final boolean enabled) { this.enabled = enabled; }

    public int getCoverResId() { return this.coverResId; }

    void setCoverResId(final int coverResId) { this.coverResId = coverResId; }

    public int getIconResId() { return this.iconResId; }

    void setIconResId(final int iconResId) { this.iconResId = iconResId; }

    public int getBackgroundResId() { return this.backgroundResId; }

    void setBackgroundResId(final int backgroundResId) { this.backgroundResId = backgroundResId; }

    public int getNumber() { return number; }

    void setNumber(final int number) { this.number = number; }

    public String getName() { return this.name; }

    public boolean isEnabled() { return this.enabled; }
}
