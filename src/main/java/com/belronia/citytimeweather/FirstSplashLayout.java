package com.belronia.citytimeweather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Launcher: shows the splash while it loads the world city list from assets/cities.csv into the
 * static lists that CustomSpinner reads, then opens CustomSpinner. Row 0 of the file is the
 * device's own place.
 */
public class FirstSplashLayout extends Activity {

	public static ArrayList<String> cityListWorld = new ArrayList<String>();
	public static ArrayList<String> provinceListWorld = new ArrayList<String>();
	public static ArrayList<String> countryListWorld = new ArrayList<String>();
	public static ArrayList<String> isoListWorld = new ArrayList<String>();
	public static ArrayList<Double> latitudeListWorld = new ArrayList<Double>();
	public static ArrayList<Double> longitudeListWorld = new ArrayList<Double>();
	/**
	 * "City - Country" for each row, in spinner order, for the toolbar search.
	 */
	public static String[] cityAndCountryListWorldArray = new String[0];
	/**
	 * The geocoding key that CustomSpinner appends to its geocode requests.
	 */
	public static String dataContent;
	/**
	 * True once the splash has loaded its data; ads load only then.
	 */
	public static boolean isDateIdentified = false;
	private static final int SPLASH_TIME_OUT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		loadCityList();
		dataContent = getString(R.string.geocoding_key);
		isDateIdentified = true;

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(FirstSplashLayout.this, CustomSpinner.class));
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Fills the lists afresh, so a restart of the splash does not add the rows twice.
	 */
	private void loadCityList() {
		cityListWorld.clear();
		provinceListWorld.clear();
		countryListWorld.clear();
		isoListWorld.clear();
		latitudeListWorld.clear();
		longitudeListWorld.clear();
		ArrayList<String> cityAndCountry = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("cities.csv"), Charset.forName("UTF-8")));
			String line = reader.readLine(); // header
			while ((line = reader.readLine()) != null) {
				String[] row = line.split(",", -1);
				cityListWorld.add(row[0]);
				provinceListWorld.add(row[1]);
				countryListWorld.add(row[2]);
				isoListWorld.add(row[3]);
				latitudeListWorld.add(Double.valueOf(row[4]));
				longitudeListWorld.add(Double.valueOf(row[5]));
				cityAndCountry.add(row[0] + " - " + row[2]);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cityAndCountryListWorldArray = cityAndCountry.toArray(new String[0]);
	}
}
