package com.talratia.pranichealing;

import com.talratia.playlistapplibrary.data.EffectLoader;

/**
 * A class that implements EffectResourceIds to provide resources related to effects.
 */
class FxResourceProvider implements EffectLoader.EffectResourceIds {
    /**
     * Returns the id of an array resource, not the array contents, so it must name an existing
     * R.array entry.
     */
    @Override
    public int getSoundArrayId() {
        return R.array.fx_resource_ids;
    }

    @Override
    public int getNameArrayId() {
        return R.array.fx_titles;
    }
}
