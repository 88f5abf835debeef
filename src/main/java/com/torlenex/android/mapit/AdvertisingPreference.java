/*
 * A settings entry that, when tapped, opens the consent platform's form over the hosting activity
 * and does nothing with the result.
 */
package com.torlenex.android.mapit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import consent.ConsentError;
import consent.ConsentForm;
import consent.ConsentPlatform;

public class AdvertisingPreference extends Preference {
	public AdvertisingPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		Context context = getContext();
		if (context == null) return;

		// The context is cast to Activity, so this preference must be shown on an activity-hosted
		// screen; any error passed to the dismiss callback is dropped.
		ConsentPlatform.showConsentForm(
				(Activity) context,
				new ConsentForm.OnDismissListener() {
					@Override
					public void onDismissed(ConsentError error) {
					}
				});
	}
}
