/*
 * Shows a list of news headlines for one country, read from an RSS feed, and opens a tapped item's
 * link in WebView_Activity. onCreate reads the country from the intent extras, falling back to
 * "World". It then sets up ads and the custom action bar, and starts setListData if the device is
 * online. That task parses the feed off the main thread into CustomListViewValuesArr and the
 * parallel args list, then binds the adapter on the main thread. Back, home and exit paths may
 * show an interstitial first, and a connectivity receiver is registered only between onResume and
 * onPause.
 */
package com.belronia.citytimeweather;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CustomNewsSpinner extends AppCompatActivity  {

	ListView SpinnerExampleNews;
	ConnectionReceiver connectionReceiver;
	CustomAdapterNews adapter;
	/**
	 * Set to this in onCreate and passed as the context when the adapter is built in
	 * onPostExecute.
	 */
	CustomNewsSpinner activity = null;

	String newsImage;
	String appendedCountryName;
	String generatedLink,generateTitle;
	String generatedCountryName,getLink;
	/**
	 * args holds item links in the same order as CustomListViewValuesArr, so a list position
	 * indexes straight into it.
	 */
	List<String> args, argsTitle;
	URL url;
	Bitmap icon, yahooLogoURL;
	String getTitle,getDate,getDescription,getDescriptionReplaced,getSource;
	Element element;

	SpinnerModelNews spinnerModel;
	TextView output;
	Typeface font, font2;

	String url1;
	String imgUrl;

	boolean closeMainActivity;
	/**
	 * Filled by the background task and then handed, as the same object, to the adapter.
	 */
	public ArrayList<SpinnerModelNews> CustomListViewValuesArr;
	ProgressDialog mProgressDialog;
	LinearLayout digitalLayout;
	ImageView image;
	String displaySelectedTitle;

	Random randomGenerator;
	int randomInt;
	/**
	 * Stays null until the load callback delivers an ad; every show site checks it for null first.
	 */
	private InterstitialAd mInterstitialAd;

	/*Banner*/
	private FrameLayout adContainerView;
	private AdView adView;
	private AdView mAdView;
	private static final String LOG_TAG = "SimpleAdSample";
	boolean intestitialAdLoaded;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		closeMainActivity = false;
		icon = null;
		yahooLogoURL = null;

		CustomListViewValuesArr = new ArrayList<SpinnerModelNews>();
		output = null;


		appendedCountryName = "";
		args = new ArrayList<String>();
		argsTitle = new ArrayList<String>();

		font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
		font2=Typeface.createFromAsset(getAssets(),"PTN57F.ttf");

		intestitialAdLoaded = false;
		/* ************************************************************************************************************* */
		/*                 						activity lifecycle, init and styling                                   */
		/* ************************************************************************************************************* */
		setContentView(R.layout.activity_custom_news_spinner);
		connectionReceiver = new ConnectionReceiver();

		/* Get country name and send to load news for that specific country name  */
		if (getIntent() != null && getIntent().hasExtra("APPEND_COUNTRY_NAME") && getIntent().hasExtra("GENERATED_COUNTRY_NAME")) {
			Bundle globalCountryName = getIntent().getExtras();
			appendedCountryName = globalCountryName.getString("APPEND_COUNTRY_NAME");
			generatedCountryName = globalCountryName.getString("GENERATED_COUNTRY_NAME");

			// Either both names missing, or an encoded lone space ("%20") paired with an empty
			// display name, falls back to the worldwide feed.
			if ( (appendedCountryName == null && generatedCountryName == null) || (appendedCountryName.equalsIgnoreCase("%20") && generatedCountryName.equalsIgnoreCase("")) ) {
				appendedCountryName = "World";
				generatedCountryName = "World";
			}
		} else {
			appendedCountryName = "World";
			generatedCountryName = "World";
		}

		/* ************************************************************************************************************* */
		/*                 						    Google Ads implementation                                   */
		/*            Initialize the Mobile Ads SDK  implementation                               */
		/* ************************************************************************************************************* */
		if(FirstSplashLayout.isDateIdentified) {

			// Ads are set up only when FirstSplashLayout.isDateIdentified is true; otherwise
			// adContainerView stays null, no banner loads, and mInterstitialAd stays null so the
			// show sites only log.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});

			/* ************************************************************************************************************* */
			/*               Banner Adds                                   */
			/* ************************************************************************************************************* */
			adContainerView = findViewById(R.id.ad_view_container);

			// Posting defers loadBanner until the container has been laid out, so getAdSize can
			// read a real width instead of 0.
			adContainerView.post(new Runnable() {
				@Override
				public void run() {
					loadBanner();
				}
			});


			/* ************************************************************************************************************* */
			/*               Interstitial Adds                                   */
			/* ************************************************************************************************************* */

			AdRequest adRequest = new AdRequest.Builder().build();

			// Loading is asynchronous, so the user may leave before onAdLoaded runs; the callback
			// either stores the ad or clears the reference on failure.
			InterstitialAd.load(this,getString(R.string.google_interstitial), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							// The mInterstitialAd reference will be null until
							// an ad is loaded.
							mInterstitialAd = interstitialAd;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							// Handle the error
							mInterstitialAd = null;
						}
					});

		}

		/* ************************************************************************************************************* */
		/*                 						     Top App Custom Action Bar Design                                   */
		/* ************************************************************************************************************* */
		/* Default top app header  */
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Action bar customization runs only on API 14 and above; below that the default toolbar
		// title stays.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);

			/* set custom title with customized font and size*/
			actionBar.setDisplayShowCustomEnabled(true);
			// Hides the built-in title so only the inflated titleview shows, carrying the activity
			// title in the asset typeface.
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.titleview, null);

			TextView  title = (TextView)v.findViewById(R.id.title);
			title.setText(getTitle());
			title.setTextSize(19);
			title.setTypeface(font);
			title.setTextColor(Color.WHITE);
			actionBar.setCustomView(v);
		}


		activity = this;
		SpinnerExampleNews = (ListView) findViewById(R.id.listview);

		// The feed is fetched once per creation, and only if a network is connected at that
		// moment; starting offline leaves the list empty.
		if(isDeviceOnline()) {
			new setListData().execute();
		}

		SpinnerExampleNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly into args because setListData appends to args and
				// CustomListViewValuesArr together, keeping both lists the same length and order.
				String getNewsLink = args.get(position);

				generateTitle = generatedCountryName + " News";
				System.out.println(getNewsLink);
				Intent i = new Intent(CustomNewsSpinner.this.getApplicationContext(), WebView_Activity.class);
				i.putExtra("name", getNewsLink);
				i.putExtra("anotherName", generateTitle);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
	}

	/* ************************************************************************************************************* */
	/*                 						     onBackPressed(System and mobile back button and exit                                  */
	/* ************************************************************************************************************* */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key here, so this path does its own ad roll, finish and
		// slide animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			/* show interstitial ad on about 70% of back presses */
			randomGenerator = new Random();
			randomInt = randomGenerator.nextInt(100);

			// nextInt(100) yields 0 to 99, so <= 70 matches 71 of the 100 values: a 71% chance (70
			// shows the ad, 71 does not).
			if(randomInt <=70) {
				if (mInterstitialAd != null) {
					mInterstitialAd.show(CustomNewsSpinner.this);
				} else {
					Log.d("TAG", "The interstitial ad wasn't ready yet.");
				}
			}

			// finish runs straight after show rather than from an ad dismissal callback.
			finish();
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Also reached from the home (up) menu item; it applies the same 71% ad chance, then default
	 * back handling finishes the activity.
	 */
	public void onBackPressed() {

		/* show interstitial ad on about 70% of back presses */
		randomGenerator = new Random();
		randomInt = randomGenerator.nextInt(100);

		if(randomInt <=70) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(CustomNewsSpinner.this);
			} else {
				Log.d("TAG", "The interstitial ad wasn't ready yet.");
			}
		}
		super.onBackPressed();
	}

	/* ************************************************************************************************************* */
	/*                 						onResume for checking internet connection                            */
	/* ************************************************************************************************************* */
	@Override
	public void onResume() {
		super.onResume();

		/* Listen for connectivity changes */
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Must stay paired with the unregister in onPause; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		registerReceiver(connectionReceiver, filter);

	}
	protected void onPause() {
		super.onPause();
		unregisterReceiver(connectionReceiver);
	}

	@Override
	public void onDestroy() {
		randomGenerator = null; //generate interstitial adds
		super.onDestroy();
	}

	/* ************************************************************************************************************* */
	/*                 						Method for checking internet connection                        */
	/* ************************************************************************************************************* */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// False when there is no active network (null) or when it exists but is not connected yet.
		boolean isConnected = networkInfo != null && networkInfo.isConnected();

		return isConnected;
	}
	/* ************************************************************************************************************* */
	/*                 						     Load the adaptive banner ad                                   */
	/* ************************************************************************************************************* */
	private void loadBanner() {
		// Create an ad request.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.google_banner));

		// Clears any earlier AdView so a repeated call does not stack banners in the container.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		// Get the ad size with screen width.
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// Width is in pixels, and reads 0 if layout has not happened yet.
		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		// Converts pixels to dp; e.g. 1080 px at density 2.625 gives 411.43, truncated to 411.
		int adWidth = (int) (adWidthPixels / density);

		// The adaptive banner's height is chosen for the current orientation at that dp width.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// onBackPressed may show an ad and finishes the activity; the transition call
				// after it sets the exit animation.
				onBackPressed();
				overridePendingTransition(R.anim.left_push_in,R.anim.left_push_out);
				break;

			case R.id.applist:
				Intent x = new Intent("com.belronia.citytimeweather.YOSIDROIDAPPLIST");
		        startActivity(x);
		        overridePendingTransition(R.anim.left_push_in,R.anim.left_push_out);
				break;

			case R.id.myweb:
				Intent intent = new Intent("com.belronia.citytimeweather.WEBVIEWFORAPPS");
				intent.putExtra("name", "http://apps-site.example/");
				startActivity(intent);
				overridePendingTransition(R.anim.left_push_in,R.anim.left_push_out);
				break;

			case R.id.about:
				Intent i = new Intent("com.belronia.citytimeweather.ABOUTUS");
				startActivity(i);
				break;

			case R.id.exit:

				/* ************************************************************************************************************* */
				/*                 						On Click show Interstirial Add                                          */
				/*            (showing ads on 80% of clicked buttons)                                           */
				/* ************************************************************************************************************* */
				randomGenerator = new Random();
				// 0 to 99 with <= 80 matches 81 values, an 81% chance per exit tap.
				randomInt = randomGenerator.nextInt(100);

				if (randomInt <= 80) {
					if (mInterstitialAd != null) {
						mInterstitialAd.show(this);
					} else {
						Log.d("TAG", "The interstitial ad wasn't ready yet.");
					}
				}

				finish();
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				break;
		}
		return false;
	}

	/* ************************************************************************************************************* */
	/*               	Asynchronous task that loads the news RSS feed          					 */
	/*  and displays the parsed items in the activity's list view        */
	/* ************************************************************************************************************* */
	private class setListData extends AsyncTask<Void, Void, ArrayList<SpinnerModelNews>> {

		@Override
		protected void onPreExecute() {

			Log.i("ImageLoadTask", "Loading image...");
					/*######## Show progress dialog while loading  ##########*/
			mProgressDialog = new ProgressDialog(CustomNewsSpinner.this, R.style.ProgressDialogTheme);
			mProgressDialog.setTitle("Please Wait.... ");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}
		@Override
		protected ArrayList<SpinnerModelNews> doInBackground(Void... params) {

			/* ************************************************************************************************************* */
			/*                 							Parse XML data from google news                                  */
			/* ************************************************************************************************************* */
			try {
				// The host defaults to Google News unless the news.server system property is set,
				// and the country name is inserted twice; for "World" the path ends
				// "/section/q/Worldnews/Worldnews?ned=us&hl=en&gl=US".
				url = new URL(System.getProperty("news.server", "https://news.google.com") + "/news/rss/headlines/section/q/"+appendedCountryName+"news/"+appendedCountryName+"news?ned=us&hl=en&gl=US");
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// Blocking network read on the worker thread; any network or XML error jumps to
				// the catch below, and items collected so far are kept.
				Document doc = builder.parse(new InputSource(url.openStream()));
				doc.getDocumentElement().normalize();

				/* ************************************************************************************************************* */
				/*      Fetch by multiple <item> attribues by doc.getElementsByTagName("item");                     */
				/* ************************************************************************************************************* */
				NodeList nodeList = doc.getElementsByTagName("item");
				System.out.println("This is the length of the node: " + nodeList.getLength());

				// Each item is expected to carry title, link, pubDate, description and source; if
				// one is absent, item(0) returns null, and the resulting exception ends the whole
				// loop through the catch, not just that item.
				for (int i = 0; i < nodeList.getLength(); i++) {
					 /* ************************************************************************************************************* */
					 /*                 					 Extract <item> by index  from nodeList                               */
					 /* ************************************************************************************************************* */
					/* Extract news title */
				    element = (Element) nodeList.item(i);
					NodeList titleList = element.getElementsByTagName("title");
					Element titleElement = (Element) titleList.item(0);
					getTitle = titleElement.getTextContent();

					/* Extract news link */
					element = (Element) nodeList.item(i);
					NodeList linkList = element.getElementsByTagName("link");
					Element linkElement = (Element) linkList.item(0);
					getLink = linkElement.getTextContent();
					generatedLink = getLink;

					/* Extract news pubDate */
					element = (Element) nodeList.item(i);
					NodeList pubDateNodeList = element.getElementsByTagName("pubDate");
					Element pubDateElement = (Element) pubDateNodeList.item(0);
					getDate = pubDateElement.getTextContent();
					// Cuts 13 characters off the end, then trims; a date shorter than 13
					// characters throws and is caught below.
					getDate = getDate.substring(0, getDate.length() - 13);
					getDate = getDate.trim();

					/* Extract news description */
					element = (Element) nodeList.item(i);
					NodeList descriptionNodeList = element.getElementsByTagName("description");
					Element descriptionElement = (Element) descriptionNodeList.item(0);

					getDescription = descriptionElement.getTextContent();

					/* get news image */
					element = (Element) nodeList.item(i);
					NodeList imgNodeList = element.getElementsByTagName("media:content");
					if (imgNodeList.getLength() > 0) {
						// Uses the url attribute of the first media:content element; items without
						// one get the fixed default image link.
						newsImage = (imgNodeList.item(0).getAttributes().getNamedItem("url").getNodeValue());
					}
					else {
						newsImage = "https://images.example/home/africa/defualtNewsImage.png";
					}

					/* Extract news source */
					element = (Element) nodeList.item(i);
					NodeList sourceNodeList = element.getElementsByTagName("source");
					Element sourceElement = (Element) sourceNodeList.item(0);
					getSource = sourceElement.getTextContent();

					/* remove the source name from title */
					String[] displayRSS = getTitle.split(" - ");

					/*-------- getDescription add news source -----------------*/
					String[] getSourceNews = getDescription.split("<font");

					/*---------------------------------------------------------------------------------
					Load news listview into the App
					---------------------------------------------------------------------------------*/
					if(getSourceNews.length == 2) {

						// Only items whose description splits on "<font" into exactly two parts
						// are kept; others are added to neither list. The title keeps the text
						// before the first " - ", e.g. "Rates rise - Daily Post" becomes "Rates
						// rise".
						getTitle = displayRSS[0];
						getDescription = getSourceNews[0];

						// Rebuilds the description as HTML: bold blue title, two line breaks, the
						// text before the font tag, then the source name in bold grey.
						getDescription = "<b><font color='#004080'>"+ getTitle +"</font></b><br><br>" + getDescription + "  <b><font color='gray'>" + getSource + "</font></b>";

						// These adds and the add to CustomListViewValuesArr below must stay
						// together to keep args index-aligned with the displayed rows.
						args.add(generatedLink);
						argsTitle.add(getTitle);

						SpinnerModelNews sched = new SpinnerModelNews();
						sched.setTitleName(getTitle);
						sched.setDate(getDate);
						sched.setImage(newsImage);
						sched.setMoreNews(getDescription);

						CustomListViewValuesArr.add(sched);

					}
				}
			} catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e);
			}
		 // Returns the field itself, so the adapter made in onPostExecute wraps the very list this
		 // task filled.
		 return CustomListViewValuesArr;
		}

		/* ############### Load list View into the widgete #### */
		@Override
		protected void onPostExecute(ArrayList<SpinnerModelNews> result) {

			// On the first run the adapter is created, stored in spinnerModel and read back before
			// being attached; if an adapter already exists, it is only told the data changed.
			if(adapter == null) {
				Resources res = getResources();
				adapter = new CustomAdapterNews( activity,  R.layout.spinner_rows, result, res );
				spinnerModel = new SpinnerModelNews();
				spinnerModel.setAdapter(adapter);
				adapter = spinnerModel.getAdapter();
				SpinnerExampleNews.setAdapter(adapter);

				mProgressDialog.dismiss();
			}else {
				adapter.notifyDataSetChanged();
			}
		}
	}


}
