/*
 * Hosts a two-page ViewPager whose pages and tab titles come from the tab_titles string array,
 * plus an options menu. The menu's more_apps item opens MoreAppsTourActivity, and every other item
 * falls through to the framework's handling.
 */
package com.galnevik.www.notifymenot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galnevik.www.notifymenot.adapters.ViewPagerAdapter;
import com.galnevik.www.notifymenot.tourmoreapps.MoreAppsTourActivity;

/**
 * The start: page 0 selects the apps to silence, page 1 lists their saved notifications.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter receives the array length as its page count. The MainActivity tests expect
        // two pages, titled Apps and Saved.
        CharSequence[] titles = getResources().getTextArray(R.array.tab_titles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_apps) {
            startActivity(new Intent(this, MoreAppsTourActivity.class));
            // Returning true consumes the tap, so the framework does not handle the item again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
