/*
 * Shows a settings screen built from the units preference XML over a custom background layout, and
 * returns result code 3 to its caller.
 */
package com.torlenex.android.mapit;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);  
	        
	        // Set before anything else, so the caller gets code 3 whenever this screen closes.
	        setResult(3, new Intent());
	        setContentView(R.layout.options_background);
	      
	        addPreferencesFromResource(R.xml.units_preference);
	        

	    }
}
