/*
 * Lists apps from Datamodel items, each row showing name, package name, icon and a checkbox bound
 * to the item's selected flag. Ticking a box writes the new state back into the matching item in
 * data, so the list itself holds the selection for callers to read later.
 */
package com.galnevik.www.notifymenot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.models.Datamodel;

import java.util.ArrayList;

public class MyNewAdapter extends BaseAdapter {
	Context _ctx;
	public ArrayList<Datamodel> data;

	LayoutInflater inflater;

	public MyNewAdapter(Context c, ArrayList<Datamodel> _arraylist) {

		this._ctx = c;
		this.data = _arraylist;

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
		// position is captured by the listener below, so it has to stay effectively final.
		final Datamodel obj = data.get(position);

		inflater = (LayoutInflater) _ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listrow_appslist, parent, false);



		final CheckBox checks = (CheckBox) itemView.findViewById(R.id.checkBox1);

		TextView _setappname = (TextView) itemView.findViewById(R.id.textView1);
		TextView tv_packageName = (TextView) itemView.findViewById(R.id.tv_packageName);
		ImageView _iv_appIcon = (ImageView) itemView.findViewById(R.id.iv_appIcon);



		_setappname.setText(obj.getAppname());
		tv_packageName.setText(obj.getPackageName());
		_iv_appIcon.setImageDrawable(obj.getAppIcon());


		// The checked state is set before the listener is attached, so loading it does not write
		// back into data; the row is freshly inflated, so no older listener is present.
		checks.setChecked(obj.isSelected());
		// The tag holds the row position; the listener reads it only for the console print, while
		// the write uses the captured position.
		checks.setTag(position);
		checks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				int taggedPosition = (Integer) buttonView.getTag();
				// Updates the model rather than only the view, so the choice survives when the row
				// is redrawn.
				data.get(position).setSelected(isChecked);

				System.out.println("pos is" + taggedPosition );


			}
		});




		return itemView;

	}


}
