/*
 * Shows an about screen built from an HTML string resource, with two logo images and a rate-us
 * label that each start another activity when tapped. onAttach stores the host as MainActivity,
 * and onCreate then passes it to a NetworkChecker. onCreateView inflates the layout and wires all
 * click handlers. Each logo opens a fixed web address through an ACTION_VIEW intent, and the
 * rate-us label opens RateDialog. onResume hides the rate-us label once the default shared
 * preferences record a user registration, and onStart and onStop report the screen starting and
 * stopping to analytics.
 */
package com.galbelix.marathinatakvideos.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.activities.MainActivity;
import com.winjit.rateus.AnalyticsHelper;
import com.winjit.rateus.RateDialog;

import unnamed.AppMessages;
import unnamed.NetworkChecker;

public class AboutUsFragment extends Fragment {

	public static final String TAG = "AboutUsFragment";
	MainActivity activity;
	private ImageView clientLogo, brandLogo;
	private TextView aboutText, rateUsView;
	private NetworkChecker networkChecker;
	SharedPreferences preferences;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a MainActivity; any other host throws
		// ClassCastException here.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so activity is already set when the checker is built.
		networkChecker = new NetworkChecker(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aboutus_screen, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		aboutText = (TextView) view.findViewById(R.id.xtxtAboutText);
		aboutText.setTextColor(Color.WHITE);
		// Html.fromHtml turns the markup in the string resource into styled text, so tags in
		// about_us_content render instead of showing as text.
		aboutText.setText(Html.fromHtml(getString(R.string.about_us_content)));
		brandLogo = (ImageView) view.findViewById(R.id.ximgvwBrandLogo);
		brandLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("http://www.developer.example" != null
						&& !"http://www.developer.example".equalsIgnoreCase("")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.developer.example"));
					startActivity(intent);
				}
			}
		});
		clientLogo = (ImageView) view.findViewById(R.id.ximgvwClientLogo);
		clientLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("http://www.client.example/" != null
						&& !"http://www.client.example/".equalsIgnoreCase("")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.client.example/"));
					startActivity(intent);
				}
			}
		});
	
		rateUsView = (TextView) view.findViewById(R.id.xtxtvwRateus);
		rateUsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RateDialog is started as its own activity from the stored host rather than shown
				// as a dialog inside this fragment.
				Intent intent = new Intent(activity, RateDialog.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Asks before opening url and launches the browser only when the network checker reports a
	 * connection; otherwise it shows the network error toast. Both buttons close the dialog, and
	 * the dialog cannot be dismissed by the back key or by outside taps.
	 */
	protected void showRedirectDialog(final String url) {
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				activity, android.R.style.Theme_DeviceDefault);
		AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
				.create();
		String strWebsite = url.replace("http://www.", "");
		alertDialog.setMessage("Redirecting to "
				+ strWebsite.substring(0, strWebsite.indexOf(".com") + 4)
				+ ". Do you want to continue?");
		alertDialog.setTitle(AppMessages.defaultDialogTitle);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						if (networkChecker.isNetworkAvailable()) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						} else {
							networkChecker
									.showToast(AppMessages.networkErrorMessage);
						}
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(activity).TrackScreen("About Us Screen Started");
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsHelper.getInstance(activity).TrackScreen("About Us Screen Stopped");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// Defaults to false, so the label stays visible until the preference is written; nothing
		// here sets it back to visible.
		boolean registrationStatus = preferences.getBoolean("UserRegistration", false);
		if(registrationStatus) {
			if(rateUsView != null) {
				rateUsView.setVisibility(View.GONE);
			}
		}
	}
}
