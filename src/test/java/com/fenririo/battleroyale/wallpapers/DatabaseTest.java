/*
 * Checks the two lookups on database: a key gives its game's static list, and a key with an index
 * gives one image from that list. The Apex Legends list is emptied and given a single entry first,
 * so the results are known.
 */
package com.fenririo.battleroyale.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;

import org.junit.Test;

public class DatabaseTest {

    /** A key picks its game's list; an unknown key gives null; an id past the list throws. */
    @Test
    public void keysPickListsAndIdsIndexThem() {
        // The list is static and shared with the other tests, so it is cleared to leave exactly
        // one entry.
        database.apexlegends.clear();
        database.apexlegends.add(new image(1, "first"));
        assertSame(database.apexlegends, database.getImages(database.apex_game));
        assertNull(database.getImages("UNKNOWN"));
        // getImage takes a 0-based index: index 0 is the image whose id is 1, and index 1 is past
        // the one-item list.
        assertEquals("first", database.getImage(database.apex_game, 0).getLink());
        assertThrows(IndexOutOfBoundsException.class, () -> database.getImage(database.apex_game, 1));
    }
}
