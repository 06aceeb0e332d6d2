/*
 * Builds an Adapter_AppsListView over two apps whose icons are PNG bytes. It checks that each row
 * shows its name and an image, and that the checkbox is ticked only for the name stored in the
 * blocked set.
 */
package com.galnevik.www.notifymenot.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.TestApp;
import com.galnevik.www.notifymenot.models.Model_AppInfo;
import com.galnevik.www.notifymenot.utils.Constants;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Adapter_AppsListViewTest {

    @Test
    public void rowsShowNameAndImageAndTickTheBlockedNames() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the adapter has decodable bytes to turn into the row's image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ArrayList<Model_AppInfo> apps = new ArrayList<>();
        apps.add(new Model_AppInfo("Alpha", png.toByteArray()));
        apps.add(new Model_AppInfo("Beta", png.toByteArray()));
        // Alpha is blocked by its label, not a package name, and that alone ticks its row; Beta,
        // not stored, stays unticked.
        new MySharedPrefsUtils().addSingleApptoBlocked(TestApp.context(), "Alpha", Constants.Functions_ADD);

        Adapter_AppsListView adapter = new Adapter_AppsListView(TestApp.context(), apps);
        ListView parent = new ListView(TestApp.context());
        // A null convertView makes the adapter inflate a fresh row for each position, so the two
        // rows do not share views.
        View alpha = adapter.getView(0, null, parent);
        View beta = adapter.getView(1, null, parent);

        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.textView1)).getText().toString());
        assertNotNull(((ImageView) alpha.findViewById(R.id.iv_appIcon)).getDrawable());
        assertTrue(((CheckBox) alpha.findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) beta.findViewById(R.id.checkBox1)).isChecked());
    }

}
