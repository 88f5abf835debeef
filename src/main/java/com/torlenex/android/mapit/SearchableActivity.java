package com.torlenex.android.mapit;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is used to display the results of the user's search.
 * The device geocoder is tried first; if it is not available or fails,
 * the Google Geocoding web service is queried instead and its JSON
 * response is parsed into the same result format.
 * The search intent may carry an app_data bundle whose "doingMapSearch"
 * flag decides what a click on a result does.
 */
public class SearchableActivity extends ListActivity {
 
 /**
  * Always holds at least one entry. onCreate fills it with a placeholder row whose latitude of 999
  * marks it as not a place. The geocode task replaces it on a background thread, and the list
  * reads it on the UI thread after the task ends.
  */
 private SearchResult[] results;
 private GeocodeTask geocodeTask;
 
 /**
  * Stops a second header row from being added if setupListView runs again on the same list.
  */
 private boolean headerAdded=false;
 private boolean mapSearch=false;
 
 private static class SearchResult 
 {
  public String address;
  public double latitude;
  public double longitude;
  public SearchResult(String address, double latitude, double longitude)
  {
   this.address = address;
   this.latitude = latitude;
   this.longitude = longitude;
  }
 }
 
 /**
  * Converts a float dp value to screen pixels.
  */
 public static int dpToPixels(float dp, Context context) 
 {
  // Example: at 320 dpi the scale is 2.0, so 46.7 dp gives 46.7 * 2.0 + 0.5 = 93.9, which is
  // truncated to 93 pixels.
  float scale = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
  return (int) (dp * scale + 0.5f);
 }
 
 /**
  * Determines if there is a data connection.
  */
 public boolean isNetworkConnected() 
 {
  boolean connected=false;
  ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
  // getActiveNetworkInfo returns null when there is no default network, and that counts as not
  // connected.
  NetworkInfo ni = cm.getActiveNetworkInfo();
  if(ni != null) 
  {
   connected=ni.isConnected();
  } 
  return connected;
 }
 
 /**
  * Populates the list view with the results and sets up an adapter
  * to put the results into their right place. Also handles a click on 
  * one of the results (the header row is ignored). If a map search, the
  * result is passed to the main activity, which is started. Otherwise the
  * activity finishes and the result is handed to the navigation app's
  * receiver.
  */
 public void setupListView()
	{
	 
	 // Create a heading for the list
	 	 TextView tv = new TextView(this);
	 	 tv.setText(getResources().getString(R.string.search_results));
	 	 tv.setTextColor(Color.WHITE);
		 tv.setGravity(Gravity.CENTER);
	 	 tv.setHeight(dpToPixels(46.7f, getApplicationContext()));
		 tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		 tv.setBackgroundResource(R.drawable.blue_black_gradient);
		 ListView lv = getListView();
		 // Older platform versions require header views to be added before the adapter is set, so
		 // this runs ahead of setListAdapter.
		 if(headerAdded == false)
		 {
		  lv.addHeaderView(tv);
		 }
	 		 
	 // Populate list.
	        setListAdapter(new ResultAdapter(this));
	        headerAdded = true;
	    
	        lv.setTextFilterEnabled(true);
	        lv.setBackgroundResource(R.drawable.blue_black_gradient);
	        lv.setCacheColorHint(Color.TRANSPARENT);
	        lv.setDivider(getResources().getDrawable(R.drawable.list_divider));

	        // React to user clicks on name.
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) {                   
	        // Position 0 is the header row, so list positions are one ahead of results: position 1
	        // maps to results[0].
	        if (position != 0)
	        {       
	         double latitude = results[position-1].latitude;
	         double longitude = results[position-1].longitude;
	         String address = results[position-1].address;
	         
	         // A latitude of 999 marks the placeholder message row, so clicking it does nothing in
	         // either mode.
	         if ((latitude != 999) && (mapSearch == true))
	         {
	          Bundle set_up_bundle = new Bundle();
	          set_up_bundle.putDouble("latitude", latitude);
	          set_up_bundle.putDouble("longitude", longitude);
	          set_up_bundle.putDouble("myLat", 999);
	          set_up_bundle.putDouble("myLng", 999);
	          set_up_bundle.putString("name", address);
	          set_up_bundle.putString("address", address);
	          Intent intent = new Intent(SearchableActivity.this, MainActivity.class);
	          intent.putExtras(set_up_bundle);
	          startActivity(intent);
	         }
	         else if((mapSearch == false) && (latitude != 999))
	     {
	         // Result code 715 goes to the caller. finish() only schedules the close, so the
	         // launch below still runs.
	         setResult(715, null);
	      finish();
	      
	      Intent launchIntent = new Intent();
	      // Explicit component in another package. It is started in its own task with the
	      // coordinates and the address as the waypoint name.
	      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	      launchIntent.setAction(Intent.ACTION_MAIN);
	      launchIntent.setComponent(new ComponentName("com.torlenex.android.polarisnavigation",
	       "com.torlenex.android.polarisnavigation.MapItReceiver"));
	      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            Bundle locBundle =  new Bundle();
	            locBundle.putDouble("latitude", latitude);
	            locBundle.putDouble("longitude", longitude);
	            locBundle.putString("waypoint_name", address);
	            launchIntent.putExtras(locBundle);
	            startActivity(launchIntent);
	     }
	        }
	        
	      }
	        });
	}
 
 /**
  * Starts with a list holding one placeholder entry, either prompting
  * the user to connect to the Internet, or saying that the search
  * didn't return any data, then runs the geocode task for a search intent.
  */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_activity);
        
        // The app_data bundle comes with the search intent. Without it, the static flag on
        // MenuScreen decides the mode.
        Bundle appData = getIntent().getBundleExtra("app_data");
        
        if(appData != null)
        {
         mapSearch = appData.getBoolean("doingMapSearch");
        }
        else mapSearch = MenuScreen.doingMapSearch;
        
        
        String errorMessage = getResources().getString(R.string.internet_required);
        String noResultsMessage = getString(R.string.no_address);
        String message;
        // The placeholder text depends on connectivity at start. It stays on screen only if
        // neither lookup replaces results.
        if(isNetworkConnected()) message = noResultsMessage;
        else message = errorMessage;
        
        results = new SearchResult[1];
        // 999 lies outside both coordinate ranges, which is what marks this row as not a place.
        SearchResult result = new SearchResult(message, 999, 999);
        results[0] = result;
        
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) 
        {
         String query = intent.getStringExtra(SearchManager.QUERY);
         // Example: "New  York" becomes "New,,York", then "New,York" after the ",," step.
         query = query.replaceAll(" ", ",");
         query = query.replaceAll("  ", ",");
         query = query.replaceAll(",,", ",");
         
         // The task holds the activity only weakly, and onDestroy cancels it.
         geocodeTask = new GeocodeTask(this);
         geocodeTask.execute(query);
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
     // After cancel, AsyncTask never calls onPostExecute, so setupListView cannot run on a
     // destroyed activity.
     if(geocodeTask != null) geocodeTask.cancel(true); // Stop possible geocode call in its tracks.
    }
    
    private static class GeocodeTask extends AsyncTask<String, Void, Void> {
    
        /**
         * Weak, so a pending lookup does not keep a finished activity alive.
         */
        private WeakReference<SearchableActivity> activity;

        public GeocodeTask(SearchableActivity activity) {
             this.activity = new WeakReference<SearchableActivity>(activity);
        }
            
        /**
          * Looks up the query with the device geocoder, or with the Google
          * Geocoding web service if that fails, and stores the results in
          * the activity.
          */
        
        final Void geocode(String query) 
        {
            SearchableActivity searchableActivity = activity.get();
            // If the activity is already gone, neither lookup is made.
            if (searchableActivity == null) return null; 
         
         Geocoder geocoder = new Geocoder(searchableActivity, Locale.getDefault());
         try {
          // Throwing here sends control to the web service fallback in the catch below. Any other
          // exception in this block does the same.
          if (!Geocoder.isPresent()) throw new IOException("Geocoder backend not implemented");
          List<Address> addresses = geocoder.getFromLocationName(query, 5);
          // An empty or null list throws nothing, so the placeholder stays and the web service is
          // not tried.
          if (addresses != null && addresses.size() > 0) {
           
           searchableActivity.results = new SearchResult[addresses.size()];
           int i=0;
           for (Address address : addresses) 
           {
            String addressText;
            // A value of -1 means the address has no lines.
            if(address.getMaxAddressLineIndex() > -1)
            {
             addressText = address.getAddressLine(0);    
            }
            else addressText = "";
            
            // Falls back to "locality, country" with missing parts left empty. With no locality
            // and country "France" this gives ", France", and the leading comma is removed below,
            // leaving " France".
            if(addressText == null || addressText.equals("")) 
            {
             if(address.getLocality() == null) addressText = "";
             else addressText = address.getLocality();
             
             addressText = addressText + ", ";
             
             if(address.getCountryName() == null) addressText = addressText + "";
             else addressText = addressText + address.getCountryName();
             
            }
            
            addressText = addressText.replace("null ,", "");
            addressText = addressText.replace(", ,", ",");
            // addressText is never empty here, because the fallback always adds ", ".
            if(addressText.charAt(0) == ',') addressText = addressText.replaceFirst(",", "");
            addressText = addressText.replace("United States", "U.S.A.");
            
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            SearchResult result = new SearchResult(addressText, latitude, longitude);
            searchableActivity.results[i++] = result;
           }
              
          }
         }
         catch (Exception e) 
      { 
          // The geocoder is not available or failed. Use the Google Geocoding web service.
       
          String urlEncodedAddress;
          try {
           // Every Java platform must support UTF-8.
           urlEncodedAddress = URLEncoder.encode(query, "UTF-8");
          } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
          }
          
        HttpClient client = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        String url= "https://maps.googleapis.com/maps/api/geocode/json?address="
                +urlEncodedAddress
                +"&key=YOUR_API_KEY";
        HttpGet get = new HttpGet(url);
        try {
           // Runs on the background thread. Protocol failures are swallowed, leaving results as
           // it was; an I/O failure puts the connection message in the placeholder row.
           HttpResponse response=client.execute(get,localContext);
           HttpEntity entity = response.getEntity();
           if (entity!=null) 
           {
            InputStream instream = entity.getContent();
               int r = -1;
               StringBuffer respStr = new StringBuffer();
               // The web service answers in UTF-8.
               InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
               while ((r = reader.read()) != -1) respStr.append((char) r);
               
               // Parse JSON data.
               
               String text = respStr.toString();
               try {
                JSONObject obj = new JSONObject(text); 
                
                JSONArray entrylist = obj.getJSONArray("results");
                // The length follows the response's results array, so an empty array leaves no
                // rows at all, not even the placeholder.
                searchableActivity.results = new SearchResult[entrylist.length()];
                      for (int i=0;i<entrylist.length();i++) 
                      {
                          JSONObject entry = (JSONObject) entrylist.get(i);
                          String address = entry.getString("formatted_address");
                          
                         // The coordinates sit under geometry.location as numeric "lat" and "lng".
                         JSONObject lnglatobj = entry.getJSONObject("geometry").getJSONObject("location");
                          
                          double latitude = lnglatobj.getDouble("lat");
                          double longitude = lnglatobj.getDouble("lng");              
                          SearchResult result = new SearchResult(address, latitude, longitude);
                          searchableActivity.results[i] = result;
                      }
              }
               catch (JSONException e2) { Log.i("JSON Exception" , e2.getMessage()); }
             
               instream.close();
               
           }
        } 
          catch (ClientProtocolException e1) {}
          catch (IOException e2) {
           searchableActivity.results = new SearchResult[] {
             new SearchResult(searchableActivity.getString(R.string.internet_required), 999, 999)};
          }
          finally {
           // Closes the connection, and with it the response stream, on every path.
           client.getConnectionManager().shutdown();
          }
      }
         return null;
        }
            
        protected Void geocodeInBackground(String... queries) {
          
         // Only the first query string is used.
         return geocode(queries[0]);
        }

        protected void showResults(Void result) 
        {
            SearchableActivity searchableActivity = activity.get();
            if (searchableActivity == null) return;
            // onPostExecute runs on the UI thread, so the list is built only once geocoding has
            // finished.
            searchableActivity.setupListView();
        }
        
        @Override
        protected Void doInBackground(String... queries) {
   
            return geocodeInBackground(queries);
        }
        
        @Override
        protected void onPostExecute(Void result) {
            showResults(result);
        }
    
    }
    
    private static class ResultAdapter extends ArrayAdapter<SearchableActivity.SearchResult> {
        
        WeakReference<SearchableActivity> activity;

        ResultAdapter(SearchableActivity activity) {
            // The adapter is backed by the results array as it stands now. R.id.rowlayout is the
            // TextView within each row.
            super(activity,
              R.layout.searchable_activity_row_layout,
              R.id.rowlayout, activity.results);
            this.activity = new WeakReference<SearchableActivity>(activity);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            SearchableActivity searchableActivity = activity.get();
            if (searchableActivity == null) return null; 
            
            View row=super.getView(position, convertView, parent);
        
            TextView address = row.findViewById(R.id.rowlayout);
            // The header offset is handled by ListView, so position here counts from 0 over
            // results.
            address.setText(searchableActivity.results[position].address);
            return(row);
            }
    }
}
