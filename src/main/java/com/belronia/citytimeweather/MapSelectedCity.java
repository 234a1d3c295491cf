/*
 * Reads the coordinates and city name from the starting intent. It shows the maps page in a
 * JavaScript-enabled WebView that keeps links inside the app, and reloads the page at zoom 12
 * whenever the menu picks another view.
 */
package com.belronia.citytimeweather;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The selected city on the maps web page, in the Normal, Hybrid, Satellite or Terrain view that
 * the options menu picks.
 */
public class MapSelectedCity extends AppCompatActivity {

	private static final String[] MAP_VIEWS = {"Normal", "Hybrid", "Satellite", "Terrain"};
	/**
	 * Kept in the same order as MAP_VIEWS: index i is both the menu item ID and the t= code, so
	 * item 2, Satellite, loads t=k.
	 */
	private static final String[] MAP_TYPES = {"m", "h", "k", "p"};
	WebView mapView;
	double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		latitude = extras.getDouble("EXTRA_LATITUDE");
		longitude = extras.getDouble("EXTRA_LONGITUDE");
		setTitle(extras.getString("EXTRA_CITY_NAME"));
		mapView = new WebView(this);
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.setWebViewClient(new WebViewClient());
		setContentView(mapView);
		// The screen opens on the Normal view, t=m.
		showMap(0);
	}

	private void showMap(int view) {
		mapView.loadUrl("https://maps.google.com/maps?q=" + latitude + "," + longitude + "&t=" + MAP_TYPES[view] + "&z=12");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MAP_VIEWS.length; i++) {
			menu.add(Menu.NONE, i, i, MAP_VIEWS[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// IDs past the last view fall through to the default handling.
		if (item.getItemId() < MAP_VIEWS.length) {
			showMap(item.getItemId());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
