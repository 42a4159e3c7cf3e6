/*
 * Checks how SwitchEntry parses a JSON switch and decides isOpen from an amount and a level.
 */
package com.rentario;

import com.rentario.moduel.whp.SwitchEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SwitchEntryTest {

    @Test
    public void typeOneNeedsBothThresholdsOtherTypesEither() {
        SwitchEntry both = SwitchEntry.create("{\"status\":\"1\",\"type\":\"1\",\"level\":10,\"money\":1.5}");
        // Money 1.5 sets the threshold for the first argument at 150 and level 10 sets it for the
        // second; type 1 needs both.
        assertTrue(both.isOpen(150, 10));
        assertFalse(both.isOpen(149, 10));
        assertFalse(both.isOpen(150, 9));

        SwitchEntry either = SwitchEntry.create("{\"status\":\"1\",\"type\":\"2\",\"level\":10,\"money\":1.5}");
        assertTrue(either.isOpen(149, 10));
        assertTrue(either.isOpen(150, 9));
        assertFalse(either.isOpen(149, 9));

        // Status 0 keeps the switch shut whatever the values are, and unparsable text gives null.
        SwitchEntry closed = SwitchEntry.create("{\"status\":\"0\",\"type\":\"2\",\"level\":0,\"money\":0}");
        assertFalse(closed.isOpen(1000, 100));
        assertNull(SwitchEntry.create("not json"));
    }
}
