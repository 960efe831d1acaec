package com.talratia.playlistapplibrary.data;

/**
 * Built only by TrackLoader. Its number is 1-based and its fields hold Android resource ids.
 */
public class Track {
    private int number;
    private int drawableResId;
    private int iconResId;
    private int descriptionResId;
    private int soundResId;
    private String name;
    private boolean enabled;

    public int getDrawableResId() {
        return drawableResId;
    }

    void setDrawableResId(final int iconResId) { this.drawableResId = iconResId; }

    void setName(final String name) { this.name = name; }

    void setEnabled(final boolean enabled) { this.enabled = enabled; }

    public int getDescriptionResId() { return this.descriptionResId; }

    void setDescriptionResId(final int descriptionResId) { this.descriptionResId = descriptionResId; }

    public int getIconResId() { return this.iconResId; }

    void setIconResId(final int iconResId) { this.iconResId = iconResId; }

    public int getSoundResId() { return this.soundResId; }

    void setSoundResId(final int soundResId) { this.soundResId = soundResId; }

    public int getNumber() { return number; }

    void setNumber(final int number) { this.number = number; }

    public String getName() { return this.name; }

    public boolean isEnabled() { return this.enabled; }
}
