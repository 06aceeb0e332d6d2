/*
 * Shows saved notifications in a ListView, one row per Model_NotificationInfo in data, in the
 * order the list holds them. Each row looks up the app's icon and name from the package name at
 * draw time, formats the posted time and shows the full notification text. updateResults redraws
 * the list after data changes.
 */
package com.galnevik.www.notifymenot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.models.Model_NotificationInfo;
import com.galnevik.www.notifymenot.utils.AppInfoUtils;
import com.galnevik.www.notifymenot.utils.ConversionsClass;

import java.util.List;

public class Adapter_NotificationsSaved extends BaseAdapter {
    Context ctxt;
    /**
     * Held by reference; callers edit or replace it and then call updateResults.
     */
    public List<Model_NotificationInfo> data;
    LayoutInflater inflater;

    //getting AppInfoutils and ConversionUtils ready for use
    private AppInfoUtils myAppInfo = new AppInfoUtils();
    private ConversionsClass mConv = new ConversionsClass();

    public Adapter_NotificationsSaved(Context c, List<Model_NotificationInfo> _arraylist) {

        this.ctxt = c;
        this.data = _arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No object is returned here, so rows are read from data by position; getItemId returns
        // the position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateResults() {
        notifyDataSetChanged();
        return;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView.
        inflater = (LayoutInflater) ctxt.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listrow_notificationslist, parent, false);

        ImageView civ_notifAppIcon = (ImageView) v.findViewById(R.id.civ_notifAppIcon);
        TextView tv_notif_appName = (TextView) v.findViewById(R.id.tv_notif_appName);
        TextView tv_notif_postTime = (TextView) v.findViewById(R.id.tv_notif_postTime);
        TextView tv_notif_info = (TextView) v.findViewById(R.id.tv_notif_info);

        final Model_NotificationInfo oNotif = data.get(position);

        // Icon and name come from the installed package each time a row is drawn, not from the
        // stored row.
        civ_notifAppIcon.setImageDrawable(AppInfoUtils.getIconFromPackageName(oNotif.getPackageName(), ctxt));
        tv_notif_appName.setText(myAppInfo.getAppNamefromPackage(oNotif.getPackageName(), ctxt));
        // postedTime must hold a decimal count of milliseconds, or parseLong throws
        // NumberFormatException; the value is shown as year-month-day hours:minutes.
        tv_notif_postTime.setText(mConv.millisToDate(Long.parseLong(oNotif.getPostedTime()), "yyyy-MM-dd HH:mm").toString());
        tv_notif_info.setText(oNotif.getCompleteString());

        return v;

    }

}
