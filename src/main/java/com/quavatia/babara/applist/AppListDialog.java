/*
 * Shows a full-screen list of apps fetched by AppInfoManager and opens the store page for a tapped
 * row. The first time the dialog gains window focus, it starts one asynchronous load with itself
 * as the AppInfoListener, and LoadingDialog covers the screen until a callback hides it. On
 * success, an AppListAdapter is built over the returned list and attached with a staggered row
 * animation. On failure, an alert is shown. Each later focus gain re-reads installed version codes
 * so that the update badges follow installs made outside the dialog. A caller can also supply the
 * list through setAppInfo before showing, and then no load is started.
 */
package com.quavatia.babara.applist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatia.babara.R;
import com.quavatia.babara.loader.AppInfoManager;
import com.quavatia.babara.loader.AppInfoManager.AppInfo;
import com.quavatia.babara.loader.AppInfoManager.AppInfoListener;
import com.quavatia.babara.loader.BitmapLoader;
import com.quavatia.babara.device.DeviceUtils;

import java.util.ArrayList;

public class AppListDialog extends Dialog implements AdapterView.OnItemClickListener, AppInfoListener {

	/**
	 * Binds each AppInfo to a recycled row view; the row's views are cached in a ViewHolder kept
	 * in the view's tag, so a reused row skips the findViewById lookups.
	 */
	protected class AppListAdapter extends BaseAdapter {

		protected class ViewHolder
		{
			public ImageView iconView;
			public ImageView updateBadge;
			public TextView nameView;
			public TextView descView;
		}

		/**
		 * The list passed in is stored by reference, and updateInstalledVersion writes new
		 * installed codes into its AppInfo objects in place.
		 */
		private ArrayList<AppInfo>	appInfos;
		private BitmapLoader 		imageLoader;
		private LayoutInflater 		inflater;

		public AppListAdapter(ArrayList<AppInfo> appInfos)
		{
			this.appInfos = appInfos;
			inflater = LayoutInflater.from(getContext());
			imageLoader = new BitmapLoader(getContext());
		}

		/**
		 * Returns the installed versionCode of the package, or 0 when the name is null or empty,
		 * the package is not installed, or any lookup exception occurs; 0 therefore means "not
		 * installed" to the badge test in getView.
		 */
		private int getInstalledVersionCode(PackageManager pm, String packageName)
		{
			int code = 0;

			if (packageName != null && packageName.length() > 0)
			{
				try {
					PackageInfo pi = pm.getPackageInfo(packageName, 0);
					if (pi != null)
					{
						code = pi.versionCode;
					}
				} catch (Exception e) {}
			}

			return code;
		}

		@Override
		public int getCount() {
			return (appInfos != null) ? appInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (appInfos != null) ? appInfos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (appInfos != null)
			{
				AppListAdapter.ViewHolder viewHolder;

				if (convertView == null)
				{
					convertView = inflater.inflate(R.layout.babaralib_app_list_item, null);
					viewHolder = new AppListAdapter.ViewHolder();
					viewHolder.iconView = convertView.findViewById(R.id.image_icon);
					viewHolder.updateBadge = convertView.findViewById(R.id.image_update);
					viewHolder.nameView = convertView.findViewById(R.id.text_name);
					viewHolder.descView = convertView.findViewById(R.id.text_desc);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (AppListAdapter.ViewHolder)convertView.getTag();
				}

				AppInfo info = appInfos.get(position);
				if (info != null)
				{
					if (info.name != null)
					{
						viewHolder.nameView.setText(info.name);
					}
					else
					{
						viewHolder.nameView.setText("");
					}

					if (info.description != null)
					{
						viewHolder.descView.setText(info.description);
					}
					else
					{
						viewHolder.descView.setText("");
					}

					// The badge needs both codes set and the listed one newer: installed 3 with
					// listed 5 shows it; not installed (0), or installed 5 with listed 5, hides
					// it.
					if (info.installedVersionCode > 0 && info.versionCode > 0 && info.versionCode > info.installedVersionCode)
					{
						viewHolder.updateBadge.setVisibility(View.VISIBLE);
					}
					else
					{
						// GONE is set explicitly because a recycled row may still carry a visible
						// badge from an earlier position.
						viewHolder.updateBadge.setVisibility(View.GONE);
					}

					imageLoader.download(info.iconUrl, viewHolder.iconView);
				}
				else
				{
					// Clears the text a recycled row may still hold when the list contains a null
					// entry.
					viewHolder.nameView.setText("");
					viewHolder.descView.setText("");
				}
			}
			else
			{
				convertView = null;
			}

			return convertView;
		}

		/**
		 * Re-queries the package manager for every entry and refreshes the list only when at least
		 * one installed code changed, which avoids a redraw on each focus gain.
		 */
		public void updateInstalledVersion()
		{
			boolean modified = false;

			if (appInfos != null)
			{
				int total = appInfos.size();
				if (total > 0)
				{
					PackageManager pm = (AppListDialog.this.getContext().getPackageManager());

					for (int i = 0; i < total; ++i)
					{
						final AppInfo info = appInfos.get(i);
						if (info != null)
						{
							final int newCode = getInstalledVersionCode(pm, info.packageName);
							if (newCode != info.installedVersionCode)
							{
								info.installedVersionCode = newCode;
								modified = true;
							}
						}
					}
				}
			}

			if (modified)
			{
				super.notifyDataSetChanged();
			}
		}
	}

	private ListView listView;
	private AppListAdapter adapter;
	/**
	 * Created lazily by showLoading and set back to null by hideLoading, so every load gets a
	 * fresh loading dialog.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Set once the load starts, so later focus gains while the adapter is still null do not start
	 * a second request.
	 */
	private boolean requested;
	private String query;

	public AppListDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	public AppListDialog(Context context, String query)
	{
		this(context);
		this.query = query;
	}

	/**
	 * Cancelling the loading dialog, for example with the back key, dismisses both it and this
	 * dialog, so the user can leave while the load is still running.
	 */
	protected void showLoading()
	{
		if (this.loadingDialog == null)
		{
			this.loadingDialog = new LoadingDialog(super.getContext());

			this.loadingDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					AppListDialog.this.dismiss();
				}
			});
		}

		this.loadingDialog.show();
	}

	protected void showAlert(int stringId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(super.getContext());
		builder.setTitle(R.string.babaralib_alert);
		builder.setMessage(stringId);
		builder.setPositiveButton(R.string.babaralib_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	protected void hideLoading()
	{
		if (loadingDialog != null)
		{
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * Each row fades in over 50 ms while sliding down one row height over 100 ms. The 0.5 delay is
	 * a fraction of the set's 100 ms length, so each row starts about 50 ms after the one before
	 * it.
	 */
	protected LayoutAnimationController createListAnimation()
	{
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);

		return new LayoutAnimationController(set, 0.5f);
	}

	@Override
	public void onAppInfoManagerPreRequest()
	{
		showLoading();
	}

	@Override
	public void onAppInfoManagerRequestCancelled()
	{
		hideLoading();
	}

	@Override
	public void onAppInfoManagerRequestCompleted(ArrayList<AppInfo> appInfos)
	{
		hideLoading();
		// If the dialog was dismissed while loading, the result is dropped and no adapter is
		// attached.
		if (isShowing())
		{
			this.adapter = new AppListAdapter(appInfos);
			this.listView.setAdapter(this.adapter);
			this.listView.setLayoutAnimation(createListAnimation());
		}
	}

	@Override
	public void onAppInfoManagerRequestError()
	{
		hideLoading();
		// As on completion, nothing is shown if this dialog was already dismissed while loading.
		if (isShowing())
		{
			showAlert(R.string.babaralib_app_list_msg_failed_get_list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.babaralib_app_list);

		// Lets the hardware volume keys adjust the music stream while this dialog has focus.
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		TextView title = findViewById(R.id.text_title);
		title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		View closeButton = findViewById(R.id.button_close);
		closeButton.setSoundEffectsEnabled(false);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppListDialog.this.dismiss();
			}
		});

		this.listView = findViewById(R.id.list);
		// Covers setAppInfo having been called before the dialog was created; the focus handler
		// then sees an adapter and does not load.
		if (this.adapter != null)
		{
			this.listView.setAdapter(this.adapter);
			this.listView.setLayoutAnimation(createListAnimation());
		}
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rejects a null adapter and out-of-range positions before casting the item to AppInfo.
		if (adapter != null && position >= 0 && position < adapter.getCount())
		{
			AppInfo info = (AppInfo)adapter.getItem(position);
			if (info != null)
			{
				DeviceUtils.goToMarket(super.getContext(), info.packageName);
			}
		}
	}

	/**
	 * Focus also comes back when the loading dialog or the store closes. Here it either starts the
	 * single initial load or refreshes the update badges of an already filled list.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus)
		{
			if (this.adapter == null)
			{
				if (!requested)
				{
					requested = true;
					new AppInfoManager(super.getContext(), query).loadAsync(this);
				}
			}
			else if (this.adapter.getCount() > 0)
			{
				this.adapter.updateInstalledVersion();
			}
		}
	}

	/**
	 * Only builds the adapter. It is attached in onCreate, so calling this after the dialog is
	 * created leaves the list view showing whatever it had before.
	 */
	public void setAppInfo(ArrayList<AppInfo> appInfos)
	{
		this.adapter = new AppListAdapter(appInfos);
	}
}
