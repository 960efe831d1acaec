/*
 * Checks that a registry built over three enabled tracks returns all of them, in order, as its
 * enabled tracks. The registry's constructor is called through Robolectric's reflection helper.
 */
package com.talratia.playlistapplibrary.data;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertArrayEquals;

public class TrackRegistryTest {

    @Test
    public void enabledTracksOfAListWithFewerThanFiveAreAllOfIt() {
        Track[] tracks = new Track[3];
        for (int index = 0; index < tracks.length; index++) {
            tracks[index] = new Track();
            tracks[index].setEnabled(true);
        }
        TrackRegistry registry = ReflectionHelpers.callConstructor(TrackRegistry.class,
                ClassParameter.from(Track[].class, tracks));
        assertArrayEquals(tracks, registry.getEnabledTracks());
    }
}
