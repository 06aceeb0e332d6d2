package com.galnevik.www.notifymenot.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevik.www.notifymenot.R;
import com.galnevik.www.notifymenot.adapters.Adapter_NotificationsSaved;
import com.galnevik.www.notifymenot.database.DBHandlerNotifications;
import com.galnevik.www.notifymenot.models.Model_NotificationInfo;
import com.galnevik.www.notifymenot.utils.AppInfoUtils;
import com.galnevik.www.notifymenot.utils.Constants;
import com.galnevik.www.notifymenot.utils.MethodName;
import com.galnevik.www.notifymenot.utils.MyAppLogger;

import java.util.List;

/**
 * Lists the notifications saved in the database once this app has notification-listener access. It
 * also lets the user open the source app of a row or delete all entries.
 */
public class Fragment_notifications_saved extends Fragment implements
		AdapterView.OnItemClickListener {

	// LinearLayouts
	private LinearLayout ll_notifDisabled, ll_noNotifsSaved,
			ll_lv_notifications;

	// Adapters
	private Adapter_NotificationsSaved adapter_SavedNotifs;
	private ArrayAdapter<String> adapter_empty;

	// Context
	private Context ctxt;

	// Other Stuff
	private DBHandlerNotifications db;
	/**
	 * Created in the constructor so that onPause can always call cancel(), even before any load
	 * has run. loadSavedNotifications() puts a new instance here for each run.
	 */
	private loadSavedNotifications taskSavedNotifications;
	private String className = "Fragment_notifications_saved";

	// Info-Logger
	private AppInfoUtils myAppInfo;
	private MyAppLogger mLog;

	// Swipe to Refresh
	private SwipeRefreshLayout swipeLayout;

	// Objects
	private ImageButton ib_whyNotifAccess;
	private Button btn_openNotifScreen;
	private ImageView iv_noNotifsSaved, iv_notifStatus;
	private ListView lv_notifications, lv_empty;
	RelativeLayout rl_tab1_progressSpinner;
	View v;

	// boolean
	private boolean isRefreshing;

	// Constructor
	public Fragment_notifications_saved() {
		super();

		myAppInfo = new AppInfoUtils();
		mLog = new MyAppLogger();
		taskSavedNotifications = new loadSavedNotifications();

		isRefreshing = false;

	}

	/**
	 * Only binds views and listeners here. Nothing is loaded until onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Inflate view from Layout
		v = inflater.inflate(R.layout.fragment_notifications_saved, container,
				false);

		// --> READ
		btn_openNotifScreen = (Button) v
				.findViewById(R.id.btn_openNotifScreen);
		btn_openNotifScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system screen where notification access is granted or revoked. The
				// change is picked up in onResume.
				startActivity(
						new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
			}
		});

		// --> READ
		ib_whyNotifAccess = (ImageButton) v
				.findViewById(R.id.ib_whyNotifAccess);
		ib_whyNotifAccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logging
				mLog.printToLog(">>>> Entered", className + " -> "
						+ MethodName.methodName() + ". Next --> "
						+ "dialog_WhyNotifAccess()", Constants.TAG_debug);

				dialog_WhyNotifAccess();
			}
		});

		// Grab Objects from Layout
		iv_notifStatus = (ImageView) v.findViewById(R.id.iv_notifStatus);
		iv_noNotifsSaved = (ImageView) v.findViewById(R.id.iv_noNotifsSaved);

		// Assign Views and Lists
		lv_notifications = (ListView) v.findViewById(R.id.lv_notifications);
		lv_empty = (ListView) v.findViewById(R.id.lv_empty);
		// Tapping a row launches the app named in that row.
		lv_notifications.setOnItemClickListener(this);

		// Asign LinearLayouts
		ll_lv_notifications = (LinearLayout) v
				.findViewById(R.id.ll_lv_notifications);

		// --> Hidden
		rl_tab1_progressSpinner = (RelativeLayout) v
				.findViewById(R.id.rl_tab1_progressSpinner);
		ll_notifDisabled = (LinearLayout) v
				.findViewById(R.id.ll_notifDisabled);
		ll_noNotifsSaved = (LinearLayout) v
				.findViewById(R.id.ll_noNotifsSaved);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The reload starts 5000 ms (5 s) after the swipe. The refresh circle is
						// cleared in the task's onPostExecute, or at once when nothing loads.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Logging
								mLog.printToLog(">>>> Entered", className
										+ " -> " + MethodName.methodName()
										+ " ?? ", Constants.TAG_debug);

								// Load saved notifications, unless the page was left meanwhile
								if (getActivity() != null) {
									showRightDisplayOnNotifStatus();
								}
							}
						}, 5000);
					}
				});
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return v;
	}

	/**
	 * ON ACTIVITY CREATED
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Application context used for the analytics calls in the delete dialog. It stays null
		// until this callback has run.
		ctxt = getActivity().getApplicationContext();
	}

	/**
	 * Dialog Window on Why notification Access Permission
	 */
	public void dialog_WhyNotifAccess() {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Title and message depend on whether notification access is already granted. Both dialogs
		// have a single button that only closes them.
		if (myAppInfo.isNotificationAccessEnabled(getActivity()
				.getApplicationContext())) {

			new AlertDialog.Builder(getActivity())
					.setTitle(
							getString(R.string.Fragment_notifications_saved_purpose))
					.setMessage(R.string.Fragment_notifications_saved_msg)
					.setPositiveButton(
							R.string.Fragment_notifications_saved_dialOK,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(
							getString(R.string.Fragment_notifications_saved_dialTitle))
					.setMessage(R.string.Fragment_notifications_saved_dialMsg)
					.setPositiveButton(
							R.string.Fragment_notifications_saved_dialOK,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
		}
	}

	/**
	 * Loads the saved notifications, if this app is among the enabled
	 * notification listeners
	 */
	private void showRightDisplayOnNotifStatus() {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Check Android Version
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			// Notification listeners exist only from API 18, so on older versions this method
			// loads nothing.
			String notificationListeners = Settings.Secure.getString(
					getActivity().getContentResolver(),
					"enabled_notification_listeners");

			mLog.printToLog("focus activedebug",
					"in showRightDisplayOnNotifStatus(), SDK_INT > 18",
					Constants.TAG_debug);
			// Substring match on the secure setting that lists the enabled listener components.
			// Any entry containing "notifymenotapp" counts, and a null setting is treated as no
			// listener enabled.
			if ((notificationListeners != null)
					&& notificationListeners.contains("notifymenotapp")) {
				// Loads only when this app's listener is enabled. Otherwise the disabled panel
				// replaces the list.
				loadSavedNotifications();
				
			} else {
				try {
					throw new Exception();

				} catch (Exception e) {
					e.printStackTrace();

					ll_lv_notifications.setVisibility(View.GONE);
					ll_notifDisabled.setVisibility(View.VISIBLE);
					swipeLayout.setRefreshing(false);
				}

			}
		} else {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * ON CREATE
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Menu setup
		setHasOptionsMenu(true);
	}

	/**
	 * ON ITEM CLICK
	 * 
	 * @param parent
	 *            -
	 * @param v
	 *            - view clicked
	 * @param position
	 *            - position of the view in the listview
	 * @param id
	 *            - row id of the clicked item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Grab TextView from Listview-Item to access appName from there
		TextView tv_notif_appName = (TextView) v
				.findViewById(R.id.tv_notif_appName);

		// Grab the name of the app as string
		Intent LaunchIntent = getActivity()
				.getPackageManager()
				.getLaunchIntentForPackage(
						myAppInfo.getPackageNameofApp(tv_notif_appName
								.getText().toString(), getActivity()));

		// Verify if App is Installed and call the App
		if (LaunchIntent != null) {
			// The row holds only the app's display name, which is mapped back to a package. Apps
			// with no launch intent, such as ones no longer installed, are ignored.
			startActivity(LaunchIntent);
		}
	}

	/**
	 * CREATING MENU
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		inflater.inflate(R.menu.menu_notifs, menu);
	}

	/**
	 * DEFINE MENU DISPLAY
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		super.onPrepareOptionsMenu(menu);

		MenuItem menu_del_notifications = menu
				.findItem(R.id.del_notifications);
		MenuItem menu_info_notifs = menu.findItem(R.id.info_notifications);

		// Only display delete.all button,
		// When Notification Access is enabled
		if (myAppInfo.isNotificationAccessEnabled(getActivity()
				.getApplicationContext())) {
			// The delete item is shown only while this app has notification access. The info item
			// is always shown.
			menu_del_notifications.setVisible(true);
			menu_del_notifications.setIcon(R.drawable.img_delblock);
			menu_del_notifications.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu_del_notifications.setVisible(false);
		}

		menu_info_notifs.setIcon(R.drawable.img_info);
		menu_info_notifs.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * PROCEEDING MENU CLICK
	 * 
	 * @param item
	 *            - Menu-Item clicked
	 * @return true if the item was handled here
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		switch (item.getItemId()) {

		// The delete item is visible only while notification access is enabled, and it asks for
		// confirmation before anything is removed.
		case R.id.del_notifications:
			setDeleteConfirmationDialog(getActivity(),
					getString(R.string.Fragment_notifications_saved_dialDel),
					"Yes", "No");
			return true;

		case R.id.info_notifications:
			dialog_WhyNotifAccess();
			return true;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * ON PAUSE
	 */
	@Override
	public void onPause() {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);
		// Cancelling here keeps onPostExecute from touching the views after the fragment is
		// paused. onResume starts a fresh task.
		super.onPause();

		// Stop async task
		taskSavedNotifications.cancel(true);
	}

	/**
	 * ON RESUME
	 */
	@Override
	public void onResume() {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// Call parent
		super.onResume();

		// Analytics
		myAppInfo.addEventtoAnalytics("Fragment_notifications_saved", "Opened",
				"003 - Fragment_notifications_saved onResume() called",
				getActivity().getApplicationContext());
		// Rechecks access on every resume, so coming back from the settings screen opened by
		// btn_openNotifScreen reloads the list.
		showRightDisplayOnNotifStatus();
	}

	/**
	 * Loads saved notifications from database Starts async task to load the
	 * notifications from a background thread
	 */
	private void loadSavedNotifications() {
		// Logging
		mLog.printToLog(">>>> Entered", className + " -> "
				+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

		// If Android Version >= 18 && the task is not running,
		// start it again with a new task instance
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// An AsyncTask instance can run only once, so a new one is created unless the current
			// status is RUNNING. PENDING and FINISHED tasks are replaced, and a refresh while a
			// load is running is ignored.
			if (!taskSavedNotifications.getStatus().toString().contains("RUN")) {
				taskSavedNotifications = new loadSavedNotifications();
				taskSavedNotifications.execute();
			}
		}
	}

	/**
	 * SET DELETE CONFIRMATION DIALOG
	 * 
	 * @param c
	 *            - Context
	 * @param msg
	 *            - Message to be displayed
	 * @param yesBtn
	 *            - Text of Positive Button
	 * @param noBtn
	 *            - Text of Negative Button
	 */
	public void setDeleteConfirmationDialog(Context c, final String msg, String yesBtn,
			String noBtn) {
		// create a Dialog component
		final AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(c);

		final AlertDialog dialog = deleteDialogBuilder.create();

		deleteDialogBuilder.setTitle("Delete saved Notifications?");

		// Set Text Message
		deleteDialogBuilder.setMessage(msg);

		// Keyboard automatically opens when dialog gets displayed
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Positive button: delete all saved notifications and reload
		deleteDialogBuilder.setPositiveButton(yesBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface,
							int which) {

						// Analytics
						myAppInfo
								.addEventtoAnalytics(
										"Fragment_notifications_saved",
										"Clicked",
										"004 - Clicked on R.id.del_notifications and clicked YES to delete blocks",
										ctxt);

						db = new DBHandlerNotifications(getActivity()
								.getApplicationContext());
						// Removes every saved notification, then reloads, so the list switches to
						// the "No Entries" placeholder.
						db.deleteAllSavedNotifications();
						loadSavedNotifications();
						dialog.dismiss();
					}
				});

		// Negative button: close the dialog
		deleteDialogBuilder.setNegativeButton(noBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Analytics
						myAppInfo
								.addEventtoAnalytics(
										"Fragment_notifications_saved",
										"Clicked",
										"005 - Clicked on R.id.del_notifications and clicked NO to delete blocks",
										ctxt);

						dialog.cancel();
					}
				});

		// Set Dialog not cancelable
		deleteDialogBuilder.setCancelable(false);

		// Create Display Dialog
		deleteDialogBuilder.show();
	}

	/**
	 * ASYNC TASK - Load Saved Notifications from Database
	 */
	private class loadSavedNotifications extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before this point leaves both adapter fields at their previous
			// values, and onPostExecute is not called for a cancelled task.
			if (!isCancelled()) {

				DBHandlerNotifications db_savedNotifications = new DBHandlerNotifications(
						getActivity().getApplicationContext());

				List<Model_NotificationInfo> notifications = db_savedNotifications
						.getAllNotificationsList();

				if (notifications.size() <= 0) {

					// A one-item list shown in lv_empty when the database holds no notifications.
					String[] listContent = { "No Entries" };
					adapter_empty = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, listContent);

					// Nulling adapter_SavedNotifs is the signal onPostExecute uses to show the
					// placeholder. It must be cleared on every empty result, or the rows from the
					// last load would be shown again.
					adapter_SavedNotifs = null;

				} else {
					// Build the adapter from the saved notifications

					adapter_SavedNotifs = new Adapter_NotificationsSaved(
							getActivity().getApplicationContext(),
							notifications);

				}
			}
			return null;
		}

		/**
		 * Prepare Async Task execution
		 */
		@Override
		protected void onPreExecute() {
			// Logging
			mLog.printToLog(">>>> Entered", className + " -> "
					+ MethodName.methodName() + " ?? ", Constants.TAG_debug);

			// Call parent class
			super.onPreExecute();

			// Display ProgressBar and Hide LayoutContainer
			ll_lv_notifications.setVisibility(View.GONE);
			rl_tab1_progressSpinner.setVisibility(View.VISIBLE);
		}

		/**
		 * Display the loaded notifications once the background work is done
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Call parent class
			super.onPostExecute(null);

			// Verify if Arraylist is empty
			if (adapter_SavedNotifs == null) {
				// Logging
				mLog.printToLog(">>>> Entered", "adapter_SavedNotifs() - NULL",
						Constants.TAG_ALL);

				// Both lists get the one-row "No Entries" adapter, so lv_notifications keeps no
				// rows from an earlier load, for example after all entries were deleted.
				lv_empty.setAdapter(adapter_empty);
				lv_notifications.setAdapter(adapter_empty);

				// Set visibilities
				lv_empty.setVisibility(View.VISIBLE);
				lv_notifications.setVisibility(View.GONE);
				ll_noNotifsSaved.setVisibility(View.GONE);
				ll_notifDisabled.setVisibility(View.GONE);
				rl_tab1_progressSpinner.setVisibility(View.GONE);
				// Same final visibility as the non-empty branch, except that lv_empty is shown in
				// place of lv_notifications.
				ll_lv_notifications.setVisibility(View.VISIBLE);

			} else {
				// Set ListView Adapter and refresh View
				lv_notifications.setAdapter(adapter_SavedNotifs);

				// Refresh Visibilities
				lv_notifications.setVisibility(View.VISIBLE);
				lv_empty.setVisibility(View.GONE);
				ll_noNotifsSaved.setVisibility(View.GONE);
				ll_notifDisabled.setVisibility(View.GONE);
				rl_tab1_progressSpinner.setVisibility(View.GONE);
				// The list container, hidden in onPreExecute, is shown again once the adapter is
				// set.
				ll_lv_notifications.setVisibility(View.VISIBLE);

				// Logging
				mLog.printToLog(">>>> Entered",
						"adapter_SavedNotifs() - NOT NULL", Constants.TAG_ALL);
			}

			// Dismiss refresh circle
			swipeLayout.setRefreshing(false);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
