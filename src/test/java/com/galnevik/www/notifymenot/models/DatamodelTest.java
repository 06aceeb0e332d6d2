/*
 * Checks that Datamodel saves one app and reads it back with the same name and package. It also
 * checks that reading before anything is saved returns null.
 */
package com.galnevik.www.notifymenot.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.galnevik.www.notifymenot.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatamodelTest {

    @Test
    public void savedAppComesBackAndNothingSavedGivesNull() {
        Context c = TestApp.context();
        // A fresh test app has nothing saved, so getObject returns null rather than an empty
        // object.
        assertNull(new Datamodel().getObject(c));

        // built as Fragment_SelectApps builds it, icon included
        Datamodel app = new Datamodel();
        app.setAppname("Alpha");
        // An icon drawable is set so the save has to cope with it; only name and package are
        // compared after the read.
        app.setAppIcon(new ColorDrawable(0xff336699));
        app.setPackageName("com.example.alpha");
        assertTrue(app.saveObject(app, c));

        Datamodel back = new Datamodel().getObject(c);
        assertEquals("Alpha", back.getAppname());
        assertEquals("com.example.alpha", back.getPackageName());
    }

}
