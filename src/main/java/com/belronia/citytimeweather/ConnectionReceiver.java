/*
 * Reacts to connectivity broadcasts through one static flag. Losing the connection sets the flag
 * and shows a non-cancelable alert whose OK button opens the system settings. The next connected
 * broadcast clears the flag, restarts the app at FirstSplashLayout in a fresh task and shows a
 * toast. A connected broadcast with no recorded loss does nothing.
 */
package com.belronia.citytimeweather;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

public class ConnectionReceiver extends BroadcastReceiver {
	/**
	 * It is static, so it outlives each receiver instance and keeps the loss until a later
	 * broadcast in the same process. It starts false, so a first connected broadcast causes no
	 * restart.
	 */
	public static boolean connectivityStatusChanged = false;
	Typeface font;
	Typeface font2;

	@Override
	public void onReceive(Context context, Intent intent) {
		// CHECK CONNECTIVITY
		font = Typeface.createFromAsset(context.getAssets(), "Lobster_1.3.otf");
		// font2 styles the alert's message text in showDialog, so it must be loaded before
		// showDialog runs.
		font2=Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf");
	
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, and that case counts as disconnected.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// CHECK FOR INTERNET CONNECTION
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		
		if (isConnected) {
			// IF CHANGE HAS OCCOURED
			if(connectivityStatusChanged){
				// Cleared before the restart, so later connected broadcasts do not restart the app
				// again.
				connectivityStatusChanged=false;	
				
				 Intent intent1 = new Intent(context,FirstSplashLayout.class);
		         // Creates a new task
		         intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
		   	          Intent.FLAG_ACTIVITY_CLEAR_TASK);	          
		         // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
		         // removes the existing task so the splash screen starts alone.
		         context.startActivity(intent1);
		         
				try{
					Toast.makeText(context, "Network is connected", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		} else {
			// IF CHANGE HAS OCCOURED
			connectivityStatusChanged = true;
			// Each disconnected broadcast sets the flag again and shows its own dialog.
			showDialog(context);
		}
	}
	
	public void showDialog(Context context)
    {
		// A final copy, so the anonymous click listener can start the settings activity.
		final Context mContext = context;
		
        AlertDialog.Builder builder;
        
        builder = new AlertDialog.Builder(context);
        
        // The font tag colors the title white.
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Alert</font>"))
        .setMessage("Oops!!  Network is disconnected. Please make sure you have a network connection.")
        		.setIcon(R.drawable.world_time_icon)
        		.setCancelable(false)
        		.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                        	 Intent t3 = new Intent(Settings.ACTION_SETTINGS);
	                  	      t3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
	                  	          Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                        mContext.startActivity(t3);
	                        dialog.dismiss();
                }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The window and button styling is applied after show(), because the dialog's buttons and
        // message view exist only once it has been created.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_bg);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(20);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(20);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(font2);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
    }

}
