/*
 * Builds one process-wide set of effects through EffectLoader on the first call to getInstance.
 * Later calls ignore their arguments and return that same instance.
 */
package com.talratia.playlistapplibrary.data;

import android.content.res.Resources;

public class EffectRegistry {
    private final Effect[] effects;
    private static EffectRegistry instance;

    private EffectRegistry(final Effect[] effects) {

        this.effects = effects;
    }

    public static EffectRegistry getInstance(Resources resources,
                                             EffectLoader.EffectResourceIds resourceIds) {
        if (instance == null) {
            EffectLoader loader = new EffectLoader(resources,
                    resourceIds);
            instance = new EffectRegistry(loader.load());
        }
        return instance;
    }

    /**
     * The argument is compared with each effect's array position, not its resource id. The method
     * returns null when no effect has that position.
     */
    public Effect findByIndex(final int resourceId) {
        for (Effect effect : effects) {
            if (effect.getIndex() == resourceId) return effect;
        }
        return null;
    }

    /**
     * Returns the internal array itself, so changes made by a caller are seen by every other user.
     */
    public Effect[] getEffects() {
        return effects;
    }

}
