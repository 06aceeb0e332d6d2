/*
 * Checks that a flag stored by setBoolean under one key reads back as true through getBoolean,
 * using the Robolectric application context for both calls.
 */
package com.galnevik.www.notifymenot.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySharedPrefsUtilsTest {

    @Test
    public void setBooleanMarksTheFlagThatGetBooleanReadsByKey() {
        MySharedPrefsUtils prefs = new MySharedPrefsUtils();
        Context c = RuntimeEnvironment.getApplication();
        prefs.setBoolean(c, "someflag");
        assertTrue(prefs.getBoolean(c, "someflag"));
        // A key that was never set must read as false.
        assertFalse(prefs.getBoolean(c, "otherflag"));
    }

}
