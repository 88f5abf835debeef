package com.torlenex.android.mapit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SplashScreen extends androidx.appcompat.app.AppCompatActivity {

 private boolean layoutAdjusted = false;

 /** Called when the activity is first created. */ 
 @Override 
 public void onCreate(Bundle savedInstanceState) { 
  super.onCreate(savedInstanceState);
  setContentView(R.layout.splash);
  final RelativeLayout rl = findViewById(R.id.splash_parent);
  final ViewTreeObserver vto = rl.getViewTreeObserver();

  // This runs after layout, when getBottom and getTop hold measured positions.
  vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
   
   @Override
   public void onGlobalLayout() 
   {
    
    // Prevent this from running multiple times.
    
    if(layoutAdjusted) return;
    
    // Change width and height of main image if it overlaps the view below it.
    
            final View logo = findViewById(R.id.logo);
            final View textView = findViewById(R.id.by_ds_software);

            int logoBottom = logo.getBottom() + MenuScreen.dpToPx(10, SplashScreen.this); // Add a 10dp margin.
            int textViewTop = textView.getTop();
            if(logoBottom > textViewTop) 
            { 
             int originalHeight = logo.getHeight();
             // Example: logo bottom plus margin 600, text top 560, height 370. The overlap is
             // 40, so the new height is 330.
             int overlap = logoBottom - textViewTop;
             int newHeight = originalHeight - overlap;
             // Integer division truncates: 330 * 335 / 370 = 298.
             int newWidth = newHeight * 335 / 370; // Picture width/height ratio.
             RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)logo.getLayoutParams();
             params.width = newWidth;
             params.height = newHeight;
             // Setting the layout parameters triggers another layout pass and calls this listener
             // again. layoutAdjusted stops that second run.
             logo.setLayoutParams(params);
            }
    
    
    layoutAdjusted = true;
            // The observer is fetched again because the first one may no longer be alive, and
            // removing a listener from a dead observer throws IllegalStateException.
            android.view.ViewTreeObserver vto2 = rl.getViewTreeObserver();

    if(vto2.isAlive()) 
    {
     vto2.removeOnGlobalLayoutListener(this);
    }
   }
  }); 
 } 

 @Override
 public void onResume()
 {
  super.onResume();
 }

}
