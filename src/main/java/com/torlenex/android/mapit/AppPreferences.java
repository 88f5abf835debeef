/*
 * Hosts a settings screen whose preferences come from an XML resource, and hides the
 * advertising-consent entry when that entry is not needed. The activity sets a result code,
 * installs a toolbar with an up arrow, and swaps in SettingsFragment. While the fragment builds
 * its preferences, it calls back into the activity's purchase check, which reads a
 * shared-preferences flag and a local purchase table. It also asks the consent platform whether
 * consent is required. The entry is removed if the app is purchased or if consent is not required.
 */
package com.torlenex.android.mapit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import consent.ConsentInformation;
import consent.ConsentPlatform;

public class AppPreferences extends AppCompatActivity {
	/**
	 * Returns true if the stored flag is set or if the productId read from the history table is
	 * purchase_ads3. The table is created first so the query works on a fresh install, and the
	 * cursor and database are both closed before returning.
	 */
	private boolean isAppPurchased(){
		SharedPreferences purchasePrefs =
				getSharedPreferences("purchase_pref", MODE_PRIVATE);
		boolean appIsPurchased = purchasePrefs.getBoolean("appIsPurchased", false);
		SQLiteDatabase subscriptionDb =
				getApplicationContext().openOrCreateDatabase("purchaseDb", MODE_PRIVATE, null);
		subscriptionDb.execSQL("CREATE TABLE IF NOT EXISTS" +
				" history(_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, " +
				"developerPayload TEXT, purchaseTime INTEGER)");
		Cursor c = subscriptionDb.rawQuery("SELECT * FROM history", null);
		String productId = "";
		if (c.moveToFirst()){
			// Reference comparison: the loop ends once a row has been read
			while (productId == "") {
				productId = c.getString(c.getColumnIndexOrThrow("productId"));
				if (productId.equals("purchase_ads3")){
					break;
				}
				c.moveToNext();
			}
		}
		if (productId.equals("purchase_ads3")){
			appIsPurchased = true;
		}

		c.close();
		subscriptionDb.close();
		return appIsPurchased;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Result code 3 is set before any other step, so the caller receives it however the screen
		// is closed.
		setResult(3, new Intent());
		setContentView(R.layout.app_compat_options_background);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		SettingsFragment settingsFragment = new SettingsFragment();
		transaction.replace(R.id.container, settingsFragment);
		transaction.commit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public static class SettingsFragment extends PreferenceFragmentCompat {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

			// Load preferences from resource
			setPreferencesFromResource(R.xml.units_preference, rootKey);
			if (getContext() == null)return;
			FragmentActivity context = getActivity();
			if (context == null)return;
			// The cast requires this fragment to be hosted by AppPreferences.
			boolean isPurchased = ((AppPreferences)context).isAppPurchased();
			Preference adPref = findPreference("ad_pref");

			// The entry stays only when consent is required and no purchase was found.
			if (!isConsentRequired() || isPurchased ) {
				getPreferenceScreen().removePreference(adPref);
			}

		}

		public boolean isConsentRequired() {
			final FragmentActivity context = getActivity();
			// With no activity this reports consent as required, whereas a missing consent record
			// reports it as not required.
			if (context == null)return true;
			final ConsentInformation
					consentInformation = ConsentPlatform.getConsentInformation(context);

			if (consentInformation == null)return false;

			return consentInformation.getRequirementStatus() ==
					ConsentInformation.RequirementStatus.REQUIRED;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);


			return view;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			// The up arrow behaves like the back button.
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
}
