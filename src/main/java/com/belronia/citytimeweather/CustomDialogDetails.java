/*
 * Dialog that shows the hour difference, the GMT offset and the distance to a chosen city, above a
 * map of the route between two places. On creation it builds a static map request URL with a
 * geodesic path and two markers from the origin and destination "city,country" strings. It
 * downloads and decodes the image on a background task. The circular image view stays hidden
 * unless a bitmap decodes.
 */
package com.belronia.citytimeweather;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class CustomDialogDetails extends Dialog implements android.view.View.OnClickListener {

	public Activity c;
	public Button ok;
	private String hourDifference;
	private String distanceDifference;
	private TextView hrDifference;
	private TextView disDifference;
	private TextView details;
	private String gmt;
	private String city;
	private Typeface font;
	private Typeface font2;
	CircularImageView iv;
	private String cityNameOrigin;
	private String cityNameDestination;
	private String countryNameOrigin;
	private String countryNameDestination;
	String path;
	/**
	 * The host comes from the maps.server system property if set, or the default otherwise. The
	 * query already fixes the size at 230x200 and ends with "path=", so circularImageMap appends
	 * the encoded path directly.
	 */
	private String STATIC_MAP_API_ENDPOINT = System.getProperty("maps.server", "http://maps.googleapis.com") + "/maps/api/staticmap?size=230x200&path=";
	
	public Dialog d;
	public Bitmap preview_bitmap;
	
	/**
	 * The constructor only stores the strings. Nothing is shown or fetched until onCreate.
	 */
	public CustomDialogDetails(Activity a,String hourDiff,String gmt,String distanceDiff,String city,String countryNameO,String cityNameO,String countryNameD,String cityNameD) {
		super(a);
		this.c = a;
		this.hourDifference = hourDiff;
		this.gmt = gmt;
		this.distanceDifference = distanceDiff;
		this.city=city;
		this.cityNameOrigin=cityNameO;
		this.countryNameOrigin=countryNameO;
		this.cityNameDestination=cityNameD;
		this.countryNameDestination=countryNameD;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.createFromAsset(c.getAssets(), "Lobster_1.3.otf");
		font2=Typeface.createFromAsset(c.getAssets(), "PTN57F.ttf");
		// requestWindowFeature must run before setContentView, or the window rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_details);
		
		// Find Image view
        iv= (CircularImageView ) findViewById(R.id.img_map_route);
        // The map stays hidden until a bitmap arrives. The fetch needs iv to be found first,
        // because onPostExecute uses it.
        iv.setVisibility(View.GONE);
        circularImageMap();
      //custom gradient color for the text view
        Shader textShader=new LinearGradient(5, 0, 5, 100,
                new int[]{Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE},
                new float[]{0,1,2,3}, Shader.TileMode.REPEAT);
		
		details= (TextView) findViewById(R.id.tx_details);
		hrDifference = (TextView) findViewById(R.id.tx_hourdifference);
		disDifference=(TextView) findViewById(R.id.tx_distancedifference);
		details.getPaint().setShader(textShader);
		hrDifference.getPaint().setShader(textShader);
		disDifference.getPaint().setShader(textShader);
		hrDifference.setTypeface(font2);
		disDifference.setTypeface(font2);
		String bullet="\u2022";
		// Example: hourDiff "3" and city "Paris" give "• There is 3 hours time difference between
		// your location and the city of Paris".
		hrDifference.setText(bullet + " There is " + hourDifference + " hours time difference between your location and the city of " 
				+ city+"\n\n" +bullet + " "+city + "'s"+ " time relative to GMT or UTC time is "+ gmt);
		// A null or empty distance shows the unavailable message instead of a number.
		if(distanceDifference==null || distanceDifference.equals("")){
			disDifference.setText(bullet + " At the moment distance data is unavailable for the city of " + city +". Please try again later");
		}
		else{
			disDifference.setText(bullet + " You are about " + distanceDifference + " kilometers away from the city of "+ city);
		}
		ok = (Button) findViewById(R.id.okBtn);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			dismiss();
			break;
		default:
			break;
		}
		// Dismisses on any click routed here, and only the ok button is given this listener.
		dismiss();
	}
	
	public void circularImageMap(){
		String cityParamOrigin;
		String cityParamDestination;
		String cityParamOri;
		String cityParamDest;
		try {
			// Marker 1 is the origin and marker 2 is the destination, each placed by its
			// "city,country" text.
			cityParamOrigin="color:orange|label:1|"+cityNameOrigin+","+countryNameOrigin;
			cityParamDestination="color:orange|label:2|"+cityNameDestination+","+countryNameDestination;
			// URLEncoder turns '|' into %7C, ',' into %2C and spaces into '+', so these values can
			// go into the query.
			cityParamOri = URLEncoder.encode(cityParamOrigin, "UTF-8");
			cityParamDest = URLEncoder.encode(cityParamDestination, "UTF-8");
			// A blue line of weight 3 drawn as a geodesic between the two places.
			path="weight:3|color:blue|geodesic:true|"+cityNameOrigin+","+countryNameOrigin+"|"+cityNameDestination+","+countryNameDestination;
			path= URLEncoder.encode(path, "UTF-8");
		
			// The field is extended in place, so each call appends the parameters again. onCreate
			// calls this once.
			STATIC_MAP_API_ENDPOINT=STATIC_MAP_API_ENDPOINT+path+"&markers="+cityParamOri+"&markers="+cityParamDest;
			// It is logged before the key parameter is appended, so the logged URL lacks the key.
			Log.d("STATICMAPS",STATIC_MAP_API_ENDPOINT);
			STATIC_MAP_API_ENDPOINT=STATIC_MAP_API_ENDPOINT+"&key=YOUR_API_KEY";

			new AsyncTask<Void, Void, Bitmap>() {

                // Runs off the main thread. An IOException is printed and null is returned, and
                // decodeStream also returns null for data it cannot decode.
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        URL streamUrl = new URL(STATIC_MAP_API_ENDPOINT);
                        InputStream input = streamUrl.openConnection().getInputStream();
                        bitmap = BitmapFactory.decodeStream(input);
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                // Runs on the main thread, and a null bitmap leaves the image hidden.
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null) {
                    	iv.setVisibility(View.VISIBLE);
                    	iv.setImageBitmap(bitmap);
                        
                    }
                }
            }.execute();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
