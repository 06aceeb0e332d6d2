/*
 * Feeds a ListView with one row per Model_AppInfo in data, each showing the app's name, an icon
 * decoded from stored image bytes and a checkbox. The checkbox state comes from the blocked-apps
 * set in shared preferences, which is read again for every row drawn. Callers that change data
 * call updateResults so the list redraws.
 */
package com.galnevik.www.notifymenot.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.models.Model_AppInfo;
import com.galnevik.www.notifymenot.utils.MySharedPrefsUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Set;

public class Adapter_AppsListView extends BaseAdapter {
	Context _ctx;
	/**
	 * Public and held by reference, so callers edit this list directly and then call updateResults
	 * to show the change.
	 */
	public ArrayList<Model_AppInfo> data;
	LayoutInflater inflater;

	//getting prefsutils ready for use
	private MySharedPrefsUtils mPrefs = new MySharedPrefsUtils();

	public Adapter_AppsListView(Context c, ArrayList<Model_AppInfo> _arraylist) {

		this._ctx = c;
		this.data = _arraylist;
	}

	static class ImageHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void updateResults() {
		notifyDataSetChanged();
		return;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused, so no earlier
		// row's state carries over.
		inflater = (LayoutInflater) _ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listrow_appslist, parent, false);

		CheckBox checks = (CheckBox) itemView.findViewById(R.id.checkBox1);
		TextView _setappname = (TextView) itemView.findViewById(R.id.textView1);
		ImageView _iv_appIcon = (ImageView) itemView.findViewById(R.id.iv_appIcon);

		final Model_AppInfo obj = data.get(position);

		_setappname.setText(obj.getName());
		// The stored icon bytes are decoded into a bitmap; if they do not form an image,
		// decodeStream gives null and the icon stays empty.
		byte[] outImage = obj.getImage();

		ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
		_iv_appIcon.setImageBitmap(theImage);

		//tick the apps that are already blocked
		Set<String> blockedApps_Set = mPrefs.getblockedApps(_ctx);
		// Matching is by app name, not package name. When the set is null the checkbox keeps the
		// layout's default state.
		if (blockedApps_Set != null) {
			if (blockedApps_Set.contains(obj.getName())) {
				checks.setChecked(true);
			} else {
				checks.setChecked(false);
			}
		}
		return itemView;

	}


}
