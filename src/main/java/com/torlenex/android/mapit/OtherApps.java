/*
 * Shows a single padded TextView as the whole screen, built in code with no layout resource, and
 * opens the navigation app's store page through an implicit ACTION_VIEW intent when it is tapped.
 */
package com.torlenex.android.mapit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the maker's other app, the navigation app, and opens its store page when tapped.
 */
public class OtherApps extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView navigationApp = new TextView(this);
		// 16dp converted to pixels, so the padding follows screen density.
		int padding = MenuScreen.dpToPx(16, this);
		navigationApp.setPadding(padding, padding, padding, padding);
		navigationApp.setTextSize(20);
		navigationApp.setText("GPS Navigation\nOur free full feature GPS software");
		navigationApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.android.polarisnavigation");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		setContentView(navigationApp);
	}
}
