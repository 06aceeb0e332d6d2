/*
 * Checks that the comma-list helpers round-trip, and that the 12-hour format shows noon and
 * midnight as hour 12.
 */
package com.galnevik.www.notifymenot.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversionsClassTest {

    private final ConversionsClass conv = new ConversionsClass();

    @Test
    public void convertStringtoListSplitsWhatConvertListtoStringJoins() {
        // Splitting on commas returns the items in their original order.
        assertEquals(Arrays.asList("a", "b", "c"), conv.convertStringtoList("a,b,c"));
        List<String> empty = Collections.emptyList();
        // An empty list joined and split again comes back empty, not as a list holding one empty
        // string.
        assertEquals(empty, conv.convertStringtoList(conv.convertListtoString(empty)));
    }

    @Test
    public void get12HtimeCallsTheNoonAndMidnightHour12() {
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.MARCH, 5, 12, 5);
        // Hour 12 prints as 12 PM; after the change below, hour 0 prints as 12 AM rather than 0.
        assertEquals("12:05 PM", conv.get12Htime(noon.getTimeInMillis()));
        noon.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals("12:05 AM", conv.get12Htime(noon.getTimeInMillis()));
    }

}
