/*
 * Shows the eleven strings that Convert puts under the "coordinates" extra, one notation per text
 * view, with the entered text and its type at the top.
 */
package com.torlenex.android.mapit;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CoordinateReport extends AppCompatActivity {
	private String[] coordinates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coordinate_report);
		// The activity must be started with that extra. The array is read by fixed index, so its
		// order has to match the sender's.
		coordinates = getIntent().getExtras().getStringArray("coordinates");
		TextView coordType = findViewById(R.id.txtCoordinateTypeEntered);// Entered value and its type
		TextView coordVal = findViewById(R.id.txtCoordinateValueEntered);
		TextView degrees = findViewById(R.id.txtDegrees);
		TextView degMin = findViewById(R.id.txtDegMin);
		TextView degMinSec = findViewById(R.id.txtDegMinSec);
		TextView utm = findViewById(R.id.txtUtm);
		TextView mgrs = findViewById(R.id.txtMgrs);
		TextView maidenhead = findViewById(R.id.txtMaidenhead);

		coordType.setText(getString(R.string.coordinate_type_entered) + ": " + coordinates[0]);

		coordVal.setText(coordinates[1]);

		// A degree sign is added only to the decimal pair at indexes 2 and 3; the colon-separated
		// forms at 4 to 7 are shown as received.
		degrees.setText(getString(R.string.lat) + ": " + coordinates[2] + "\u00B0 " +
					getString(R.string.lon) + ": " + coordinates[3] + "\u00B0");

		degMin.setText(getString(R.string.lat) + ": " + coordinates[4] + " " +
					getString(R.string.lon) + ": " + coordinates[5]);

		degMinSec.setText(getString(R.string.lat) + ": " + coordinates[6] + " " +
					getString(R.string.lon) + ": " + coordinates[7]);

		utm.setText(coordinates[8]);
		mgrs.setText(coordinates[9]);
		maidenhead.setText(coordinates[10]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coordinate_report, menu);
		return true;
	}

}
