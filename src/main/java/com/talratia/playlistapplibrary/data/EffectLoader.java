package com.talratia.playlistapplibrary.data;

import android.content.res.Resources;
import android.content.res.TypedArray;

public class EffectLoader {
    public interface EffectResourceIds {
        int getSoundArrayId();
        int getNameArrayId();
    }
    private final Resources resources;
    private final EffectResourceIds ids;
    private Effect[] effects;

    EffectLoader(final Resources resources,
                EffectResourceIds ids) {

        this.resources = resources;
        this.ids = ids;
    }

    /**
     * The sound array sets how many effects exist. An entry with no resource id gets 0.
     */
    private void loadResourceIds() {
        TypedArray sounds = this.resources.obtainTypedArray(ids.getSoundArrayId());
        effects = new Effect[sounds.length()];
        for (int i = 0; i < sounds.length(); ++i) {
            Effect effect = new Effect();
            effect.setIndex(i);
            effect.setResourceId(sounds.getResourceId(i, 0));
            effects[i] = effect;
        }

        sounds.recycle();
    }
    private void loadNames() {
        String[] names = this.resources.getStringArray(ids.getNameArrayId());
        // The name array must not be longer than the sound array, or effects[i] goes out of bounds.
        for (int i = 0; i < names.length; ++i) {
            effects[i].setName(names[i]);
        }

    }
    private void applyEnabled() {
        // The first three effects are enabled, so the sound array needs at least three entries.
        for (int i = 0; i < 3; ++i) {
            effects[i].setEnabled(true);
        }
    }

    Effect[] load() {
        // Order matters: loadResourceIds creates the array that loadNames and applyEnabled fill.
        this.loadResourceIds();
        this.loadNames();
        this.applyEnabled();
        return effects;
    }

}
