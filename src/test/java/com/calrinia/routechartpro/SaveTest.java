/*
 * Checks how Save reads, changes and writes its JSON save files. Each test writes save data
 * through Driver, reloads it with Driver.current or Driver.route, and asserts on the reloaded
 * object. Save keeps a selected region and route, and getRegion, getRegionAt and getRoute change
 * that selection, so the order of these calls decides which data later getters read. The tests
 * cover reading an older format, keeping each region's data in its own slot, and template names
 * shared across saves.
 */
package com.calrinia.routechartpro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void oldSavesReadAsVersion12WithDeathNumbersMoved() throws Exception {
        // The generated region has a "Death #": -1 field, which is rewritten to the older
        // "Death#": 3 key so the file looks like an earlier save.
        Driver.oldSave("Old", Driver.region("Kanto", "visible", false, false, "Route 1").replace("\"Death #\": -1", "\"Death#\": 3"));
        Save save = Driver.route("Kanto", "Route 1");
        // Loading that older layout reports version 1.2 and carries the old death number over to
        // the current field.
        assertEquals(1.2, save.getSaveVersion(), 0);
        assertEquals(3, save.getRouteDeathNum());
        save.saveFile();
        Save saved = Driver.route("Kanto", "Route 1");
        assertEquals(3, saved.getRouteDeathNum());
        // After saving, the route object no longer holds the old key, so the migration is written
        // back to disk and not only applied in memory.
        assertFalse(saved.getRoutesArray().getJSONObject(0).has("Death#"));
    }

    @Test
    public void eachRegionStaysInItsSlotWhateverWasSelectedBefore() throws Exception {
        Driver.oldSave("Old", Driver.region("Kanto", "visible", false, false, "Route 1") + ", " + Driver.region("Sevii", "visible", true, false, "Kindle Road"));
        Save save = Driver.current();
        save.getRegion("Sevii");
        save.insertBadges(new ArrayList<>(Arrays.asList("boulder")));
        save.saveFile();
        save = Driver.current();
        save.getRegion("Sevii");
        // A badge inserted while Sevii is selected comes back as "off" after a reload.
        assertEquals("off", save.getBadges().get("boulder"));
        save.saveFile();
        save = Driver.current();
        save.getRegion("Kanto");
        save.getRoute("Route 1");
        // Kanto and Route 1 are selected, then the second region is selected before saving. The
        // region is then added, given a route, removed and saved again.
        save.getRegionAt(1);
        save.saveFile();
        save.addRegion("Johto");
        save.saveFile();
        save.addRoute("Route 29");
        save.saveFile();
        save.removeRegion();
        save.saveFile();

        save = Driver.current();
        assertEquals(2, save.getRegionsSize());
        // The final state still has only Kanto and Sevii, with one route each. Neither original
        // region was overwritten by whichever region was selected, and Johto with its Route 29 is
        // gone.
        assertEquals("Kanto", save.getRegionAt(0));
        assertEquals("Route 1", save.getRouteAt(0));
        assertEquals(1, save.getRoutesSize());
        assertEquals("Sevii", save.getRegionAt(1));
        assertEquals("Kindle Road", save.getRouteAt(0));
        assertEquals(1, save.getRoutesSize());
    }

    @Test
    public void aTemplateNameIsTakenAcrossSaves() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        Driver.oldSave("Old", Driver.region("Red/Blue", "visible", true, false) + ", " + Driver.region("Sevii", "visible", true, false));
        Save save = Driver.current();
        save.getRegion("Red/Blue");
        // Red/Blue is already a template name through the Blue save. The call returns true and the
        // region stays a non-template. For Sevii it returns false and the flag is set.
        assertTrue(save.setRegionTemplate(true));
        assertFalse(save.isTemplate());
        save.getRegion("Sevii");
        assertFalse(save.setRegionTemplate(true));
        assertTrue(save.isTemplate());
    }
}
