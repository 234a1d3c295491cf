/*
 * Shows the current time, weekday and date of a city picked from a spinner or the search box, with
 * its GMT offset, its hour difference from the device and, when a location fix exists, its
 * distance from the device. A selection turns coordinates into a time zone id in ContinentWithCity
 * and calls processClockWeatherData. That method starts an AsyncTask that geocodes the city into
 * latDouble and lonDouble, and a worker thread that posts getLocalTime to the main-thread handler
 * once a second. getLocalTime redraws the digital clock and hour difference and re-animates the
 * three analog hands; geoCodeFinder reads the device location and address and, once the geocode
 * result is in, the distance. Spinner positions index the parallel city lists in
 * FirstSplashLayout, with position 0 standing for the device's own place, and the lifecycle
 * methods stop and restart the ticking thread, the connectivity receiver, the foreground service
 * and the ads.
 */
package com.belronia.citytimeweather;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomSpinner extends AppCompatActivity
{
    /**
     * Heading text in the form "country - city", built by processClockWeatherData, put before
     * "Current Time" on every tick and passed to the map screen; the placeholder branch for row 0
     * clears it.
     */
    String City = "";
    TextView output;
    CustomSpinner activity = null;
    Spinner SpinnerExample;
    TextView time2, time3, time4, time5, time6;
    String displaysecond;
    int second;
    int date, month, day, year;
    /**
     * Hours from the device clock to the selected zone, recomputed on every tick by getLocalTime;
     * the details button turns it into text for the details dialog.
     */
    int timeDifference;
    TextView hourDifference, distanceDifference, titleTime;
    int ampm;
    /**
     * Device values sampled at the start of getLocalTime: localTime is the 24-hour hour and
     * localampm the AM/PM field, compared with the destination's to choose a day-crossing formula.
     */
    int localampm, localTime;
    /**
     * Set only when the back key finishes the activity; once true, queued ticks stop updating
     * views and onResumeClockTicTic starts no new thread.
     */
    boolean disContinueThread = false;
    String displaymonth;
    String displayampm;
    String displayday;
    String displayyear;
    /**
     * Destination hour: getLocalTime stores it in 24-hour form, then rewrites it to 1..12, and
     * doRotateHour takes its angle from the rewritten value.
     */
    int hour;
    int localDay;
    String getUrlText;
    /**
     * copyhour keeps the destination hour in 0..23 after hour has been turned into 12-hour form;
     * calculatedhours is scratch space for the day-crossing arithmetic.
     */
    int calculatedhours, copyhour;
    String localDisplayampm, countryNameLocal;
    String postfix;
    String generatedCity, countriesName, dayOne, dayTwo, dayThree, dayFour = "";

    TextView time1;
    String isdate;
    String humidity;
    String wind;
    int minute;
    String displayminute;
    String generatedCity2, weatherCity, weatherCity2;
    String cityName, StateNameLocal = "", condition, getDescriptionData, cityNameLocal, countryNameDestination, cityNameDestination, countryNameOrigin, cityNameOrigin, appendedCountry, generatedCountry;
    ImageView image, Analogclock;
    String woeidnum;
    String displaydate;
    String displayhour;
    String appendedCity = "";
    /**
     * Released by processClockWeatherData, the back key, the exit menu item and onDestroy;
     * getResizedBitmap is the method that fills canvas.
     */
    Bitmap icon = null;
    Canvas canvas = null;
    public Context context;
    /**
     * thread is the single ticking worker for the clock; it is interrupted before a new city
     * starts, in onPause and on exit, and replaced by processClockWeatherData or
     * onResumeClockTicTic.
     */
    public Thread thread, hourThread, minuteThread, secondThread;
    /**
     * The last tick posted to mHandler; onPause removes it so an update still in the queue does
     * not run after the pause.
     */
    public Runnable r;
    RelativeLayout digitalLayout;
    View copyView;
    InputStream is;


    /**
     * Spinner rows built by setListData in the same order as FirstSplashLayout's lists, so a
     * spinner position indexes those lists directly.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    CustomAdapter adapter;
    SpinnerModel s;

    LocationTrack locationTrack;
    private static final String TAG = "PermissionGranted";
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;

    private AdView adView, mAdView;
    /**
     * Created while the activity is constructed on the main thread, so ticks posted here run on
     * that thread and may touch views.
     */
    Handler mHandler = new Handler();
    Thread myThread = null;
    private static final String LOG_TAG = "SimpleAdSample";
    private FrameLayout adContainerView;
    /**
     * Filled by the load callback in onCreate; it stays null until the ad loads and is set back to
     * null on failure, so both back paths check it before showing.
     */
    private InterstitialAd mInterstitialAd;
    private Menu mMenu;
    /**
     * Device coordinates from LocationTrack, set in geoCodeFinder; the distance and details checks
     * treat zero as no fix.
     */
    Double latitude1, longitude1;
    /**
     * Destination coordinates from the geocode response; processClockWeatherData nulls them for
     * each new city, so the distance and the map button wait for the fresh result.
     */
    Double latDouble;
    Double lonDouble;
    /**
     * Static, so the value outlives one activity instance within the process: onPause saves the
     * last spinner position here, row 0 sets it to 0 and a search pick sets the matched row.
     */
    public static int index = -1;
    public static boolean isSpinnerOpen = false;
    /**
     * Becomes true once a city row is chosen, or once location permission is found granted for row
     * 0; onResume rebuilds the activity while permission is granted but this is still false.
     */
    public static boolean isAllowed = false;
    public static String temperature;
    public static String degreeUnit;
    Button buttonMap, buttonNews, buttonDetails;
    String ContinentWithCity = "City/Names"; // time zone id of the selected city, "City/Names" until one is chosen
    /**
     * Set by processClockWeatherData and not cleared in this class; the map button needs it
     * together with the destination coordinates.
     */
    boolean isCitySelected = false;
    Random randomGenerator;
    int randomInt;
    Double latitudeDoubleObject, longitudeDoubleObject;
    public static String changedLanguage;
    String url1;
    CardView cardviewHourDistance;
    /**
     * hrDifference and disDifference hold the hour difference and rounded km distance as text for
     * the details dialog; gmt and gmtResult hold the same offset label.
     */
    String hrDifference = "", disDifference = "", gmtResult = "", gmt = "";
    Typeface font, font2, font3;
    public static String sDefSystemLanguage;
    ConnectionReceiver connectionReceiver;
    public static String getDaysText;
    final int RQS_GooglePlayServices = 1001;
    double distance;
    boolean intestitialAdLoaded = false;
    InputStream inputStream = null;
    Reader in = null;
    BufferedReader bufferedreader = null;
    StringBuilder stringBuilder = null;

    ImageView imgsecond, imgminute, imghour;
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        sDefSystemLanguage = Locale.getDefault().getLanguage(); // remembered so a later language change can be detected
        System.out.println(sDefSystemLanguage);
        changedLanguage = sDefSystemLanguage;

        // font is used for the toolbar title, and font2 for the buttons, the clock text and the
        // dialog messages.
        font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
        font2 = Typeface.createFromAsset(getAssets(), "PTN57F.ttf");
        font3 = Typeface.createFromAsset(getAssets(), "Condensed-Italic.ttf");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.app_bar_main);
        connectionReceiver = new ConnectionReceiver();

            if (FirstSplashLayout.isDateIdentified) { // load ads only when the date is identified

                // The initialization callback is empty; the banner and interstitial requests below
                // are issued without waiting for it.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                adContainerView = findViewById(R.id.ad_view_container);
                // loadBanner is posted so it runs after the container has been laid out, which
                // lets getAdSize read a real width instead of falling back to the screen width.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });

                AdRequest adRequestForIntestital = new AdRequest.Builder().build();
                // The interstitial is loaded once per activity instance; the back key, the back
                // button and the toolbar home arrow may show it later.
                InterstitialAd.load(this, getString(R.string.google_interstitial), adRequestForIntestital,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                mInterstitialAd = null;
                            }
                        });
            }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The custom title view replaces the built-in title, taking the activity title text at 19
        // sp in the title font and white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            final LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View customView = inflator.inflate(R.layout.titleview, null);
            // set title
            ((TextView) customView.findViewById(R.id.title)).setText(getTitle());
            ((TextView) customView.findViewById(R.id.title)).setTextSize(19); // textview title is assigned here
            ((TextView) customView.findViewById(R.id.title)).setTypeface(font);
            ((TextView) customView.findViewById(R.id.title)).setTextColor(Color.WHITE);
            actionBar.setCustomView(customView);


        }
        activity = this;

        // Asks for the location permissions that position 0, the device's own place, needs.
        permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsToRequest = new ArrayList<>();
        // Only permissions not yet granted are requested; the runtime prompt exists from
        // Marshmallow on, while older versions grant them at install and skip the request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsToRequest.size() > 0) {
            requestPermissions(permissionsToRequest.toArray(new String[0]), ALL_PERMISSIONS_RESULT);
        }

        // The news screen receives the country both in its %20-joined form and plain; before any
        // city is picked both extras are null.
        buttonNews = findViewById(R.id.Button_news);
        buttonNews.setTypeface(font2);
        buttonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomSpinner.this, CustomNewsSpinner.class);
                Bundle extras = new Bundle();
                extras.putString("APPEND_COUNTRY_NAME", appendedCountry);
                extras.putString("GENERATED_COUNTRY_NAME", generatedCountry);
                intent.putExtras(extras);
                CustomSpinner.this.startActivity(intent);
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);

            }
        });
        buttonMap = findViewById(R.id.Button_map);
        buttonMap.setTypeface(font2);

        buttonMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map needs the destination coordinates from the geocode task and a chosen
                // city; until both exist a dialog is shown whose OK button opens the spinner.
                if (latDouble != null && lonDouble != null && isCitySelected == true) {
                    Intent intent = new Intent(CustomSpinner.this, MapSelectedCity.class);
                    Bundle extras = new Bundle();
                    extras.putDouble("EXTRA_LATITUDE", latDouble);
                    extras.putDouble("EXTRA_LONGITUDE", lonDouble);
                    extras.putString("EXTRA_CITY_NAME", City);
                    intent.putExtras(extras);
                    CustomSpinner.this.startActivity(intent);
                    overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);

                }
                else { // city is not selected from the Spinner Menu
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomSpinner.this);
                    builder.setTitle("World Clock")
                            .setMessage("Please, first select any city from the spinner menu above")
                            .setIcon(R.drawable.world_time_icon)
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            SpinnerExample.performClick();
                                        }
                                    });


                    AlertDialog alertMessage = builder.create();
                    alertMessage.show();
                    // Styling is applied after show(), because AlertDialog creates its button and
                    // message views only then and getButton would return null earlier.
                    alertMessage.getWindow().setBackgroundDrawableResource(R.drawable.side_nav_bar); // add colour to alertDialog
                    alertMessage.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(22);
                    TextView textView = (TextView) alertMessage.findViewById(android.R.id.message); // change font a and size of alertDialog
                    textView.setTypeface(font2);
                    textView.setTextSize(21);

                }
            }
        });

        SpinnerExample = (Spinner) findViewById(R.id.spinner);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
        time6 = (TextView) findViewById(R.id.time6);
        hourDifference = (TextView) findViewById(R.id.timehourdifference);
        distanceDifference = (TextView) findViewById(R.id.distancedifference);
        digitalLayout = (RelativeLayout) findViewById(R.id.LinearLayout2);
        cardviewHourDistance = (CardView) findViewById(R.id.cv);
        // Hidden until processClockWeatherData makes it visible for a chosen city.
        cardviewHourDistance.setVisibility(View.GONE);

        time1.setTypeface(font2);
        time2.setTypeface(font2);
        time3.setTypeface(font2);
        time4.setTypeface(font2);
        time5.setTypeface(font2);
        time6.setTypeface(font2);
        hourDifference.setTypeface(font2);
        distanceDifference.setTypeface(font2);
        // The texture is tiled through a shader into the hour, minute, AM/PM and seconds text so
        // those digits are painted with it; the heading and date stay plain white.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_texture);
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        time1.setTextColor(Color.WHITE);
        time2.getPaint().setShader(shader);
        time2.setShadowLayer(1f, 0, 0, Color.WHITE); // hour
        time3.getPaint().setShader(shader);
        time3.setShadowLayer(1f, 0, 0, Color.WHITE);// time minute
        time4.getPaint().setShader(shader);
        time4.setShadowLayer(1f, 0, 0, Color.WHITE);
        time5.getPaint().setShader(shader);
        time5.setShadowLayer(1f, 0, 0, Color.WHITE);
        time6.setTextColor(Color.WHITE);
        hourDifference.setTextColor(Color.WHITE);
        distanceDifference.setTextColor(Color.WHITE);
        buttonDetails = (Button) findViewById(R.id.bnDetails);

        buttonDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // timeDifference is an int, so this text is never empty; what actually gates the
                // dialog is the distance text, a chosen city and non-zero coordinates at both
                // ends.
                hrDifference = String.valueOf(timeDifference);
                if (!hrDifference.equals("") && hrDifference != null && !disDifference.equals("") && disDifference != null && !generatedCity2.equals("") && generatedCity2 != null && latitude1 != 0 && longitude1 != 0 && latDouble != 0 && lonDouble != 0 ) {

                    try {
                        Locale locale = Locale.getDefault();
                        Geocoder geocoder = new Geocoder(CustomSpinner.this, locale);
                        List<Address> address0;
                        // The device address is looked up again here, on the main thread, to get
                        // the city, state and country names the dialog shows.
                        address0 = geocoder.getFromLocation(latitude1, longitude1, 1);
                        if (address0 == null || address0.isEmpty()) return; // no device address, as when the lookup fails
                        String cityLocal0 = address0.get(0).getLocality();
                        String stateLocal0 = address0.get(0).getAdminArea();
                        String countryLocal0 = address0.get(0).getCountryName();
                        if ("United States".equals(countryLocal0)) { // for the United States the state is shown instead of the country
                            CustomDialogDetails cdd = new CustomDialogDetails(CustomSpinner.this, hrDifference, gmtResult, disDifference, generatedCity2, stateLocal0, cityLocal0, countryNameDestination, cityNameDestination);
                            cdd.show();
                        } else {
                            CustomDialogDetails cdd = new CustomDialogDetails(CustomSpinner.this, hrDifference, gmtResult, disDifference, generatedCity2, countryLocal0, cityLocal0, countryNameDestination, cityNameDestination);
                            cdd.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        setListData();//set city names and flag images to the array list

        // Resources for the adapter
        Resources res = getResources();
        // The adapter is stored in a SpinnerModel and read back before it is attached, so the
        // spinner uses the same instance built here.
        adapter = new CustomAdapter(activity, R.layout.top_spinner_row, CustomListViewValuesArr, res);
        s = new SpinnerModel();
        s.setAdapter(adapter);

        /************  Set adapter to spinner ***********/

        adapter = s.getAdapter();
        SpinnerExample.setAdapter(adapter); // set list of flags to spinner with cityName
        SpinnerExample.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                // Distance and details are hidden on every selection and come back only when
                // geoCodeFinder finds a positive distance to the new city.
                distanceDifference.setVisibility(View.GONE);
                buttonDetails.setVisibility(View.GONE);
                if (thread != null && thread.isAlive()) { // stop thread first then create again when city is chosen from the spinner
                    thread.interrupt();
                }
                // Rows above 0 are list cities: their coordinates in FirstSplashLayout give the
                // zone id, and the row's country, or for the United States its province, becomes
                // the heading.
                if (position > 0) {

                    isAllowed = true;
                    try {
                        TimeZoneMapper timeZoneMapper = new TimeZoneMapper();
                        // If the mapping throws, ContinentWithCity keeps its previous value, so
                        // the clock goes on showing the earlier zone or the placeholder's GMT.
                        ContinentWithCity = timeZoneMapper.latLngToTimezoneString(FirstSplashLayout.latitudeListWorld.get(position), FirstSplashLayout.longitudeListWorld.get(position));

                    } catch (
                            final Exception e) {
                        e.printStackTrace();
                    }
                    // The list spells the country in full, while the device branch below compares
                    // the shorter Geocoder name; for US rows the province is passed, so the
                    // heading reads state - city.
                    if (FirstSplashLayout.countryListWorld.get(position).equals("United States of America")) {
                        processClockWeatherData(FirstSplashLayout.cityListWorld.get(position), FirstSplashLayout.provinceListWorld.get(position));
                    } else {
                        processClockWeatherData(FirstSplashLayout.cityListWorld.get(position), FirstSplashLayout.countryListWorld.get(position));
                    }
                }
                else if (position == 0) {
                    index = position; // needs to assigned otherwise it would display old index value from previous selected spinner city

                    // Row 0 stands for the device's own place: geoCodeFinder fills its coordinates
                    // and address, and it runs only when both location permissions are granted, or
                    // always below Marshmallow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow and onWards

                        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            isAllowed = true;
                            geoCodeFinder(); // set latitude and longitude and find distance too
                        }
                    }
                    else { // lower than (Build.VERSION_CODES.M)

                        geoCodeFinder();
                    }

                    // All three address parts must be present and non-empty; with no fix, no
                    // permission or no address gathered yet, the placeholder branch below runs
                    // instead.
                    if (latitudeDoubleObject != null && longitudeDoubleObject != null && cityNameLocal != null && StateNameLocal != null && countryNameLocal != null && !cityNameLocal.equals("") && !StateNameLocal.equals("") && !countryNameLocal.equals("")) {
                        try {
                            TimeZoneMapper timeZoneMapper = new TimeZoneMapper();
                            // The zone comes from latitude1 and longitude1 as set by
                            // geoCodeFinder; the null checks above test latitudeDoubleObject and
                            // longitudeDoubleObject, which geoCodeFinder gives the same values.
                            ContinentWithCity = timeZoneMapper.latLngToTimezoneString(latitude1, longitude1);

                        } catch (
                                final Exception e) {
                            e.printStackTrace();
                        }
                        if (countryNameLocal.equals("United States")) {
                            processClockWeatherData(cityNameLocal, StateNameLocal);
                        } else {
                            processClockWeatherData(cityNameLocal, countryNameLocal);
                        }
                    }
                    else { // no usable local address was found
                        cardviewHourDistance.setVisibility(View.GONE);
                        City = "";
                        buttonMap.setText(R.string.cityMapButton);
                        buttonNews.setText("Country News");
                        time1.setText("\n Please select City to display its local timezone and Weather report\n");
                        try {
                            imgsecond = (ImageView) findViewById(R.id.imgsecond);
                            // Each hand gets an animation whose start and end angles are equal,
                            // with fillAfter, so it is held still: seconds at 0, the minute hand
                            // at 60 degrees on the two mark and the hour hand at 300 degrees on
                            // the ten mark.
                            RotateAnimation rotate = new RotateAnimation(0, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setInterpolator(new LinearInterpolator());
                            rotate.setDuration(1000);
                            rotate.setFillAfter(true);
                            imgsecond.startAnimation(rotate);

                        } catch (Exception e) {
                        }
                        try {
                            imgminute = (ImageView) findViewById(R.id.imgminute);
                            RotateAnimation rotate = new RotateAnimation(60, 60,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setInterpolator(new LinearInterpolator());
                            rotate.setDuration(0);
                            rotate.setFillAfter(true);
                            imgminute.startAnimation(rotate);

                        } catch (Exception e) {
                        }
                        try {
                            imghour = (ImageView) findViewById(R.id.imghour);
                            RotateAnimation rotate = new RotateAnimation(300, 300,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setInterpolator(new LinearInterpolator());
                            rotate.setDuration(0);
                            rotate.setFillAfter(true);
                            imghour.startAnimation(rotate);

                        } catch (Exception e) {
                        }
                        time2.setText("");
                        time3.setText("");
                        time4.setText("");
                        time5.setText("");
                        time6.setText("");
                        hourDifference.setText("");
                        distanceDifference.setText("");
                        // The digital clock area is hidden, and this branch starts no ticking
                        // thread, so the cleared views stay empty.
                        digitalLayout.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {

            } // End of onNothingSelected
        });


        new OnOpenListener(SpinnerExample) { // show toast message if the spinner has not been opened yet in this session


            @Override
            public void onTouchDown() {
                if (!isSpinnerOpen) {
                    // The toast is shown at once and again on each tick of a five-second timer
                    // with a one-second step, which keeps the hint on screen longer than a single
                    // short toast.
                    Toast tag = Toast.makeText(CustomSpinner.this.getBaseContext(), "" + "Note: You can also search any city by using search icon at the top of a screen", Toast.LENGTH_SHORT);
                    tag.show();
                    new CountDownTimer(5000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            tag.show();
                        }

                        public void onFinish() {
                            tag.show();
                        }
                    }.start();
                }
            }

            @Override
            public void onTouchUp() {
                isSpinnerOpen = true; // show Toast message once per app-visit
            }
        };

    }//End of onCreate

    /**
     * Builds the heading and URL-encoded query parts for cityname and countryname, starts the
     * geocode task, clears the previous city's distance and weather fields, and starts a thread
     * that calls getLocalTime once a second on the main thread. The caller must set
     * ContinentWithCity first, because the clock reads it on every tick.
     */
    public void processClockWeatherData(String cityname, String countryname)
    {
        isCitySelected = true;
        cardviewHourDistance.setVisibility(View.VISIBLE);
        City = countryname + " - " + cityname;
        weatherCity = countryname + " - " + cityname;
        // The pair is joined with " - " and split again, so parts[0] is the country and parts[1]
        // the city.
        String[] parts = weatherCity.split(" - ");
        String countryPart = parts[0]; // destination
        String cityPart = parts[1]; // destination
        countryNameDestination = countryPart;
        cityNameDestination = cityPart;
        generatedCity = cityPart;
        // Spaces become %20 by splitting on single spaces and appending %20 after each word, the
        // last one included: "Rio de Janeiro" gives "Rio%20de%20Janeiro%20".
        String[] parts1 = generatedCity.split(" ");
        appendedCity = "";
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < parts1.length; i++)
        {
            stringBuilder.append(parts1[i] + "%20");
        }
        appendedCity = stringBuilder.toString();
        generatedCountry = countryPart;
        String[] parts2 = generatedCountry.split(" ");
        appendedCountry = "";
        StringBuilder stringBuilder1 = new StringBuilder();
        for(int i = 0; i < parts2.length; i++)
        {
            stringBuilder1.append(parts2[i] + "%20");
        }
        appendedCountry = stringBuilder1.toString();

        // the geocode api gives the latitude and longitude of the selected city, which the distance
        // between local and destination city needs
        new RetrieveFeedTask(activity).execute(System.getProperty("maps.server", "https://maps.googleapis.com") + "/maps/api/geocode/json?address=" + appendedCity + "%2C" + appendedCountry + "&sensor=false&key=" + FirstSplashLayout.dataContent);

        // These resets run before the task's result is applied, because onPostExecute is delivered
        // to the main thread, which is still inside this method; nulling latDouble and lonDouble
        // here does not wipe the coordinates from this request.
        disDifference = "";
        distanceDifference.setText("");
        latDouble = null;
        lonDouble = null;
        getDescriptionData = "";
        temperature = "";
        condition = "";
        isdate = "";
        humidity = "";
        wind = "";
        // The canvas is detached before the bitmap is recycled, so neither one keeps pointing at
        // the earlier pixels.
        if (canvas != null) {
            canvas.setBitmap(null);
            canvas = null;
        }
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        getDaysText = "";
        // The city is split out again for the button labels and for the details dialog, which
        // receives generatedCity2.
        weatherCity2 = countryname + " - " + cityname;
        String[] parts5 = weatherCity2.split(" - ");
        String cityPart5 = parts5[1];
        generatedCity2 = "" + cityPart5;

        try {
            buttonNews.setText(countryname + " News");
            buttonMap.setText(generatedCity2 + " Map View");
            digitalLayout.setVisibility(View.VISIBLE);
            // One tick runs right away, so the new zone shows without waiting for the first
            // second.
            getLocalTime(ContinentWithCity);
            // The worker only sleeps and posts; getLocalTime itself runs on the main thread
            // through mHandler because it updates views.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(1000);

                            r = new Runnable() {
                                public void run() {
                                    // The flag is checked when the tick runs, so ticks still
                                    // queued when the back key sets it do nothing.
                                    if (!disContinueThread)
                                        getLocalTime(ContinentWithCity);
                                }
                            };
                            mHandler.post(r);
                        } catch (final InterruptedException e) {

                            // sleep clears the interrupt flag when it throws, so the flag is set
                            // again here to end the loop; without it the thread would keep ticking
                            // after an interrupt.
                            Thread.currentThread().interrupt();

                        }
                    }
                }

            });
            thread.start();
        }
        catch (final Exception e) {
            // Any failure while setting up the clock leaves the hour view blank instead of
            // propagating.
            time2.setText("");
        }
    }// end

    /**
     * timeZoneId is a time zone ID such as ContinentWithCity.
     * TimeZone.getTimeZone falls back to GMT for an ID it cannot parse, so the placeholder
     * "City/Names" shows GMT time.
     */
    public void getLocalTime(String timeZoneId)
    {
        copyhour = 0;
        hourDifference.setText(""); // display nothing for start
        Calendar cal = Calendar.getInstance();

        // Device values are read first; they feed the hour difference and the choice among the
        // day-crossing cases below.
        localTime = cal.get(Calendar.HOUR_OF_DAY);
        localDay = cal.get(Calendar.DAY_OF_WEEK);

        localampm = cal.get(Calendar.AM_PM);
        if (localampm == Calendar.AM) {
            localDisplayampm = "AM";
        } else {
            localDisplayampm = "PM";
        }

        // This is the zone's raw offset, without daylight saving. toHours truncates toward zero,
        // so the minutes keep the sign: 19,800,000 ms gives 5 h and 330 - 300 = 30 min, and
        // -12,600,000 ms gives -3 h and -30 min, printed with its absolute value as (GMT-3:30).
        long hours = TimeUnit.MILLISECONDS.toHours(TimeZone.getTimeZone(timeZoneId).getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getTimeZone(timeZoneId).getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        gmt = "";
        gmtResult = "";
        // Positive offsets need an explicit plus sign; negative hours bring their own minus, and a
        // zero offset prints as (GMT0:00).
        if (hours > 0) {
            gmt = String.format("(GMT+%d:%02d)", hours, Math.abs(minutes));
            gmtResult = String.format("(GMT+%d:%02d)", hours, Math.abs(minutes));
        } else {
            gmt = String.format("(GMT%d:%02d)", hours, Math.abs(minutes));
            gmtResult = String.format("(GMT%d:%02d)", hours, Math.abs(minutes));
        }
        System.out.println("************************************");
        System.out.println("GMT " + gmtResult);
        System.out.println("************************************");
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // A calendar for the current instant in the target zone; every field read below comes from
        // this one moment.
        GregorianCalendar g = new GregorianCalendar(tz);
        day = g.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            displayday = "Sunday";
        } else if (day == Calendar.MONDAY) {
            displayday = "Monday";
        } else if (day == Calendar.TUESDAY) {
            displayday = "Tuesday";
        } else if (day == Calendar.WEDNESDAY) {
            displayday = "Wednesday";
        } else if (day == Calendar.THURSDAY) {
            displayday = "Thursday";
        } else if (day == Calendar.FRIDAY) {
            displayday = "Friday";
        } else {
            displayday = "Saturday";
        }

        month = g.get(Calendar.MONTH);
        if (month == Calendar.JANUARY) {
            displaymonth = "January";
        } else if (month == Calendar.FEBRUARY) {
            displaymonth = "February";
        } else if (month == Calendar.MARCH) {
            displaymonth = "March";
        } else if (month == Calendar.APRIL) {
            displaymonth = "April";
        } else if (month == Calendar.MAY) {
            displaymonth = "May";
        } else if (month == Calendar.JUNE) {
            displaymonth = "June";
        } else if (month == Calendar.JULY) {
            displaymonth = "July";
        } else if (month == Calendar.AUGUST) {
            displaymonth = "August";
        } else if (month == Calendar.SEPTEMBER) {
            displaymonth = "September";
        } else if (month == Calendar.OCTOBER) {
            displaymonth = "October";
        } else if (month == Calendar.NOVEMBER) {
            displaymonth = "November";
        } else {
            displaymonth = "December";
        }

        date = g.get(Calendar.DAY_OF_MONTH);

        displaydate = Integer.toString(date);

        // Ordinal suffix from the day of the month: 1, 21 and 31 take st, 2 and 22 take nd, 3 and
        // 23 take rd, and every other day, 11 to 13 included, takes th.
        if (date == 1) {
            postfix = "st";
        } else if (date == 21) {
            postfix = "st";
        } else if (date == 31) {
            postfix = "st";
        } else if (date == 2) {
            postfix = "nd";
        } else if (date == 3) {
            postfix = "rd";
        } else if (date == 22) {
            postfix = "nd";
        } else if (date == 23) {
            postfix = "rd";
        } else {
            postfix = "th";
        }

        year = g.get(Calendar.YEAR);
        displayyear = Integer.toString(year);


        hour = g.get(Calendar.HOUR_OF_DAY); // 24 hours format

        // The 24-hour value goes into copyhour and into timeDifference before hour becomes
        // 12-hour: 15 shows 3, 0 shows 12 and 12 stays 12.
        if (hour >= 13) {
            copyhour = hour;
            timeDifference = hour - localTime;
            displayhour = Integer.toString(hour - 12);
            hour = hour - 12;
        } else if (hour >= 1) {
            copyhour = hour;
            timeDifference = hour - localTime;
            displayhour = Integer.toString(hour);
        } else {
            copyhour = hour;
            timeDifference = hour - localTime;
            displayhour = Integer.toString(12);
            hour = 12;
        }


        // Minutes and seconds are padded to two digits: 7 becomes "07".
        minute = g.get(Calendar.MINUTE);
        if (minute < 10) {
            displayminute = "0" + Integer.toString(minute);

        } else {
            displayminute = Integer.toString(minute);
        }

        second = g.get(Calendar.SECOND);

        if(second < 10) {
            displaysecond = "0" + Integer.toString(second);
        } else {
            displaysecond = Integer.toString(second);
        }

        ampm = g.get(Calendar.AM_PM);
        if (ampm == Calendar.AM) {
            displayampm = "AM";
        } else {
            displayampm = "PM";
        }


        // The time is split across views: the hour with its colon, the minutes, AM/PM, then the
        // seconds with a leading colon.
        time1.setText(City + " Current Time");
        time2.setText("" + displayhour + ":");// TextView for Hour
        time3.setText("" + displayminute);// TextView for minute
        time4.setText(" " + displayampm);
        time5.setText(":" + displaysecond);
        System.out.println("Current time is " + displayhour + ":" + displayminute + ":" + displaysecond + " " + displayampm);

        String launchDay = displayday + ", " + displaymonth + " " + displaydate + postfix + ", " + displayyear;


        time6.setText(launchDay);

        // Same weekday at both ends, so plain 24-hour subtraction holds: destination 15 and device
        // 10 gives +5, destination 4 and device 10 gives -6, and zero prints without a plus.
        if (day == localDay) {
            if (timeDifference <= 0) {
                hourDifference.setText("\u2022 " + timeDifference + " hours difference " + gmt);
            } else {
                hourDifference.setText("\u2022 +" + timeDifference + " hours difference " + gmt);
            }
        } else if (day == Calendar.SUNDAY || localDay == Calendar.SUNDAY) {

            if (day == localDay % 7 + 1 && ((displayampm.equals("AM") && (localDisplayampm.equals("PM"))) || ((displayampm.equals("PM") && localDisplayampm.equals("AM")))))
            {
                //  23 -12 = 11, 12 - 11 = 1
                calculatedhours = localTime - 12;
                calculatedhours = 12 - calculatedhours;
                timeDifference = calculatedhours + copyhour;
                hourDifference.setText("\u2022 +" + timeDifference + " hours difference " + gmt);

            } else if (day == localDay % 7 + 1 && ((displayampm.equals("AM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("PM") && (localDisplayampm.equals("PM"))))))
            {
                // Next day, same half of the day: the rest of the device day plus the destination
                // hour, for example device 2 and destination 1 the next day gives 12 - 2 + 12 + 1
                // = 23.
                calculatedhours = 12 - localTime + 12 + copyhour;
                timeDifference = calculatedhours;
                hourDifference.setText("\u2022 +" + timeDifference + " hours difference " + gmt);

            } else if ((displayampm.equals("PM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("AM") && localDisplayampm.equals("PM"))))
            {
                // Previous day, different halves: hours from the destination time to midnight plus
                // the device hour, for example destination 22 and device 3 gives 24 - 22 + 3 = 5,
                // shown as -5.
                calculatedhours = 24 - copyhour;
                timeDifference = calculatedhours + localTime;
                hourDifference.setText("\u2022 -" + timeDifference + " hours difference " + gmt);

            } else if ((displayampm.equals("AM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("PM") && (localDisplayampm.equals("PM")))))
            {
                // Previous day, same half: for example destination 2 and device 1 gives (-12 + (2
                // - 12)) - 1 = -23.
                calculatedhours = (-12 + (copyhour - 12)) - localTime;
                timeDifference = calculatedhours;
                hourDifference.setText("\u2022 " + timeDifference + " hours difference " + gmt);

            }
        } else if (day > localDay) {
            // Destination on a later weekday within the same week; it uses the same two formulas
            // as the next-day Sunday cases, so device 22 and destination 3 gives 12 - (22 - 12) +
            // 3 = 5.
            if ((displayampm.equals("AM") && (localDisplayampm.equals("PM"))) || ((displayampm.equals("PM") && localDisplayampm.equals("AM"))))
            {
                calculatedhours = localTime - 12;
                calculatedhours = 12 - calculatedhours;
                timeDifference = calculatedhours + copyhour;
                hourDifference.setText("\u2022 +" + timeDifference + " hours difference " + gmt);

            } else if ((displayampm.equals("AM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("PM") && (localDisplayampm.equals("PM")))))
            {
                calculatedhours = 12 - localTime + 12 + copyhour;
                timeDifference = calculatedhours;
                hourDifference.setText("\u2022 +" + timeDifference + " hours difference " + gmt);

            }

        } else if (day < localDay) {
            // Destination on an earlier weekday; it uses the same arithmetic as the previous-day
            // Sunday cases.
            if ((displayampm.equals("PM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("AM") && localDisplayampm.equals("PM"))))
            {
                calculatedhours = 24 - copyhour; // else difference of two times in hours
                timeDifference = calculatedhours + localTime;
                hourDifference.setText("\u2022 -" + timeDifference + " hours difference " + gmt);


            }  else if ((displayampm.equals("AM") && (localDisplayampm.equals("AM"))) || ((displayampm.equals("PM") && (localDisplayampm.equals("PM")))))
            {
                calculatedhours = (-12 + (copyhour - 12)) - localTime;
                timeDifference = calculatedhours;
                hourDifference.setText("\u2022 " + timeDifference + " hours difference " + gmt);


            }
        }

        // The three hands are re-animated on every tick from the hour, minute and second just
        // stored.
        doRotateSecond();
        doRotateMinute();
        doRotateHour();


    } // end of getLocalTime

    /**
     * Rows are built from FirstSplashLayout's parallel lists, looping over the size of the ISO
     * code list; each row shows "city - country" and a flag image whose file is named by the
     * lower-cased ISO code.
     */
    public void setListData()
    { // get data by name from String Array and put into array list
        for (int i = 0; i < FirstSplashLayout.isoListWorld.size(); i++) {
            final SpinnerModel sched = new SpinnerModel();
            sched.setCityName(FirstSplashLayout.cityListWorld.get(i) + " - " + FirstSplashLayout.countryListWorld.get(i));
            sched.setImage("https://flags.example/country-flags/master/png100px/" + FirstSplashLayout.isoListWorld.get(i).toLowerCase() + ".png"); // flag file names are lower case
            CustomListViewValuesArr.add(sched);
        }


    }


    /**
     * Turns the second hand from second * 6 degrees to 6 degrees further over one second, for
     * example 15 s runs from 90 to 96; fillAfter holds it there until the next tick replaces the
     * animation.
     */
    public void doRotateSecond() {

        // runOnUiThread runs the body at once when already on the main thread, as it is when
        // getLocalTime calls this.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String dateReading = hour + ":" + minute + ":" + second;
                    Log.v("log_tag", "Log is here Time is now " + dateReading);
                    imgsecond = findViewById(R.id.imgsecond);
                    RotateAnimation rotate = new RotateAnimation(second * 6, (second * 6) + 6,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setDuration(1000);
                    rotate.setFillAfter(true);
                    imgsecond.startAnimation(rotate);

                } catch (Exception e) {
                }
            }
        });
    }

    public void doRotateMinute() {



        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String dateReading = hour + ":" + minute + ":" + second;
                    Log.v("log_tag", "Log is here Time is now " + dateReading);
                    imgminute = findViewById(R.id.imgminute);
                    // The minute hand starts at minute * 6 degrees and eases 6 degrees over a
                    // minute; 20 minutes starts at 120 degrees.
                    RotateAnimation rotate = new RotateAnimation(minute * 6, (minute * 6) + 6,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setDuration(60000);
                    rotate.setFillAfter(true);
                    imgminute.startAnimation(rotate);

                } catch (Exception e) {
                }
            }
        });
    }

    public void doRotateHour() {


        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String dateReading = hour + ":" + minute + ":" + second;
                    Log.v("log_tag", "Log is here Time is now " + dateReading);
                    imghour = findViewById(R.id.imghour);
                    // 30 degrees per hour plus half a degree per minute, with hour already in
                    // 1..12: 3:20 gives 90 + 10 = 100 degrees, animated to 100.5 over a minute,
                    // and 12 gives 360, the same as 0.
                    float fromDegrees = hour * 30 + (float) (minute * 0.5);
                    float toDegrees = hour * 30 + (float) (minute * 0.5);
                    toDegrees = toDegrees + 0.5f;
                    RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setDuration(60000);
                    rotate.setFillAfter(true);
                    imghour.startAnimation(rotate);

                } catch (Exception e) {
                }
            }
        });
    }



    /**
     * On the back key this stops the clock for good, releases the bitmaps, may show the
     * interstitial and finishes the activity; returning true keeps the key from default handling.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) // activity to finish
        {
            // thread will be gone forever in any case
            disContinueThread = true;
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            if (canvas != null) {
                canvas.setBitmap(null);
                canvas = null;
            }
            if (icon != null) {
                icon.recycle();
                icon = null;
            }
            randomGenerator = new Random();
            randomInt = randomGenerator.nextInt(100);
            // nextInt(100) gives 0..99, so this test passes for 61 of the 100 values.
            if (randomInt <= 60) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this); // this is the place where Intestitial Ads gets displayed
                }
                else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onBackPressed() {
        randomGenerator = new Random();
        // The value is in 0..99, so the test below shows the ad for 61 of the 100 values when one
        // is loaded.
        randomInt = randomGenerator.nextInt(100);
        // Display an interstitial ad only on part of the back presses
        if (randomInt <= 60) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this); // this is the place where Intestitial Ads gets displayed
            }
            else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        // The ad is shown first; super.onBackPressed then finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        // Restores the distance, the foreground service, the language check and the clock thread,
        // and registers the connectivity receiver that onPause removes.
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
        if (latDouble != null && lonDouble != null) { // distance is only computed once the destination coordinates are known
            geoCodeFinder();
        } else {
            distanceDifference.setText("");
            disDifference = "";
            distanceDifference.setVisibility(View.GONE);
            buttonDetails.setVisibility(View.GONE);
        }

        // The service is started when it is neither listed as running nor marked in the
        // preferences flag; onStop clears the flag, so the check is repeated after each stop.
        if (!(isMyServiceRunning(ForegroundService.class) || getSharedPreferences("FOREGROUND_WORLD_CLOCK_CITY", Context.MODE_PRIVATE).getBoolean("is_foreground_running", false))) {

            startService();
            SharedPreferences.Editor editor = getSharedPreferences("FOREGROUND_WORLD_CLOCK_CITY", Context.MODE_PRIVATE).edit();
            editor.putBoolean("is_foreground_running", true);
            editor.apply();
        }

        // A language different from the one seen in onCreate hands off to
        // ExitActivity.exitApplication.
        if (!sDefSystemLanguage.equals(changedLanguage)) {
            ExitActivity.exitApplication(context);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // Marshmallow and onWards
        {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted but no row has been allowed yet, as when it was granted
                // after onCreate ran, so the activity is rebuilt to let row 0 read the location;
                // otherwise the clock thread restarts.
                if (isAllowed == false) {

                    this.recreate();

                } else {
                    onResumeClockTicTic ();

                }
            }
        }
        else // lower than (Build.VERSION_CODES.M)
        {
            // Below Marshmallow, location permission is granted at install, so the clock thread
            // simply restarts.
            onResumeClockTicTic ();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);

    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        index = SpinnerExample.getSelectedItemPosition(); // save last selected city position from the spinner
        // Interrupting ends the worker loop and removing r drops a tick already queued; onResume
        // starts a fresh thread.
        if (thread != null) {
            thread.interrupt();
        }
        mHandler.removeCallbacks(r);
        if (locationTrack != null) {
            locationTrack.stopListener();
        }
        // onResume registers the receiver again each time.
        unregisterReceiver(connectionReceiver);


        super.onPause();
    }

    @Override
    protected void onStop() {

        // Clears the flag so the next onResume checks the running services again and can restart
        // the foreground service.
        SharedPreferences.Editor editor = getSharedPreferences("FOREGROUND_WORLD_CLOCK_CITY", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_foreground_running", false);
        editor.apply();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        isAnyObjectNull(randomGenerator, CustomListViewValuesArr);
        // The same release steps as the back key, so nothing keeps ticking or holds bitmaps after
        // destruction.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (canvas != null) {
            canvas.setBitmap(null);
            canvas = null;
        }
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        if (locationTrack != null) {
            locationTrack.stopListener();
        }
        super.onDestroy();
    }

    /**
     * Does nothing once the back key has set disContinueThread; otherwise it runs one tick at once
     * and starts a new worker with the same loop as processClockWeatherData, replacing the thread
     * reference.
     */
    public void onResumeClockTicTic () {

        try {
            if (!disContinueThread) {
                getLocalTime(ContinentWithCity);
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(1000);

                                r = new Runnable() {
                                    public void run() {
                                        if (!disContinueThread) // disContinueThread is defined globally in this Class
                                            getLocalTime(ContinentWithCity);

                                    }
                                };
                                mHandler.post(r);
                            } catch (final InterruptedException e) {

                                Thread.currentThread().interrupt();

                            }
                        }
                    }
                });
                thread.start();
            }
        } catch (final Exception e) {
            time2.setText("");
        }

    }

    /**
     * Matches by fully qualified class name against the services the ActivityManager reports as
     * running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService() {

        // On Android 8 and later the started service must call startForeground promptly;
        // ContextCompat falls back to a plain startService on older versions.
        ContextCompat.startForegroundService(CustomSpinner.this, new Intent(CustomSpinner.this, ForegroundService.class));

    }

    public void stopService() {

        // This calls the Context overload that takes an Intent, not this method itself, since the
        // parameter lists differ.
        stopService(new Intent(CustomSpinner.this, ForegroundService.class));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only records the new language; onResume compares it with the one captured in onCreate.
        changedLanguage = Locale.getDefault().getLanguage();
        System.out.println(changedLanguage);

    }

    public static void isAnyObjectNull(Object... obj)
    {
        for (Object object : obj) {
        }
    }


    // Gets the current location, looks up its address and the distance to the selected city
    public void geoCodeFinder() {


        // A new LocationTrack is made on every call and kept in locationTrack, which onPause and
        // onDestroy stop.
        locationTrack = new LocationTrack(CustomSpinner.this);


        if (locationTrack.canGetLocation()) {

            longitude1 = locationTrack.getLongitude();
            latitude1 = locationTrack.getLatitude();
            latitudeDoubleObject = latitude1; // assign value to object to reuse
            longitudeDoubleObject = longitude1;
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Reverse geocoding blocks and throws IOException when the service fails;
                // addresses then stays null and the previous local names are kept.
                addresses = geocoder.getFromLocation(latitude1, longitude1, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                cityNameLocal = addresses.get(0).getLocality();
                StateNameLocal = addresses.get(0).getAdminArea();
                countryNameLocal = addresses.get(0).getCountryName();
            }

            // Zero coordinates count as unknown, so no distance is computed for a place at exactly
            // 0.
            if (latDouble != null && lonDouble != null && latitude1 != null && longitude1 != null) {
                if (latitude1 != 0 && longitude1 != 0 && latDouble != 0 && lonDouble != 0)
                {
                    this.distance = distance(latitude1, longitude1, latDouble, lonDouble, 'K');

                    int distanceInt = (int) Math.round(distance);

                    // The rounded km value goes both to the view and to disDifference for the
                    // details dialog, so 111.19 km shows as "• 111 KM away"; a NaN distance fails
                    // this test and hides the line.
                    if (distance > 0) {
                        disDifference = String.valueOf((int) Math.round(distance));
                        distanceDifference.setText("\u2022 " + String.valueOf(distanceInt) + " KM away");
                        distanceDifference.setVisibility(View.VISIBLE);
                        buttonDetails.setVisibility(View.VISIBLE);

                    } else {
                        distanceDifference.setVisibility(View.GONE);
                        buttonDetails.setVisibility(View.GONE);

                    }

                }
            }
        } else {
            locationTrack.showSettingsAlert(); // if GPS is disabled
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines: the central angle in degrees times 60
     * gives nautical miles and times 1.1515 statute miles; 'K' converts to km, 'N' to nautical
     * miles, and other units stay in miles. Two equator points one degree apart give acos(cos 1°)
     * = 1°, 60 * 1.1515 = 69.09 miles, 111.19 km. For identical points rounding can push the
     * cosine just above 1, and acos then returns NaN.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Returns the text of the first child that is character data with non-blank content, which in
     * the DOM includes CDATA sections and comments; returns "" when there is none.
     */
    public static String getCharacterDataFromElement(Element e) {
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof CharacterData) {
                CharacterData cd = (CharacterData) children.item(i);
                String data = cd.getData();
                if (data != null && data.trim().length() > 0) { // skip whitespace-only text nodes
                    return cd.getData();
                }
            }
        }
        return "";
    }


    /**
     * A blocking network read; any exception returns null, and a stream that does not decode as an
     * image also yields null from decodeStream.
     */
    private Bitmap getBitmapFromURL(String src) { // get Bitmap as string url.
        try {
            Bitmap myBitmap = BitmapFactory.decodeStream(new URL(src).openStream());
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Scales bm into a new ARGB_8888 bitmap of the given size with filtering and without keeping
     * the aspect ratio, so 200x100 to 100x100 uses ratioX 0.5 and ratioY 1.0; the drawing canvas
     * is kept in the canvas field, which the lifecycle code detaches later.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    private boolean isDeviceOnline() { // check internet connection is available or not NOT USED HERE
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Reads the whole response as UTF-8 and parses it as one JSON object; the finally block closes
     * the stream even when parsing throws. It blocks, so it is called from the task's background
     * method.
     */
    public static JSONObject readJsonFromUrl(String url1) throws IOException, JSONException {
        InputStream is = new URL(url1).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            JSONObject json = new JSONObject(jsonText);
            return json;
        } finally {
            is.close();
        }
    }

    /**
     * Appends one char per read() until read returns -1 at the end of the stream.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Loads an adaptive banner ad into the ad container.
     */

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.google_banner));
        // The container is emptied first, so a repeated call does not stack banners.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() { // Determine the screen width (less decorations) to use for the ad width. If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp. Example: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The search box suggests entries from FirstSplashLayout.cityAndCountryListWorldArray; a
        // pick finds its index and selects that spinner row, which runs the same selection handler
        // as a manual pick.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.custom_spinner, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, FirstSplashLayout.cityAndCountryListWorldArray);
        searchAutoComplete.setAdapter(adapter);

        if (searchAutoComplete != null) {
            searchAutoComplete.setDropDownBackgroundDrawable (ResourcesCompat.getDrawable(getResources(), R.drawable.hour_distance_background , null));

        }
        //This listener gives you the choosen object from the list
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityFromSearchTextView = (String) parent.getItemAtPosition(position);
                searchAutoComplete.setText(cityFromSearchTextView);
                int length = FirstSplashLayout.cityAndCountryListWorldArray.length;
                // The index goes straight to setSelection, so the array must have the same order
                // as the spinner rows; only the first equal entry is used.
                for (int i = 0; i < length; i++) {
                    if (FirstSplashLayout.cityAndCountryListWorldArray[i].equals(cityFromSearchTextView)) {

                        index = i;
                        SpinnerExample.setSelection(index);
                       break;
                    }
                }
                searchAutoComplete.clearFocus ();
                // Collapsing the search item closes the box after a pick.
                if (mMenu != null) {
                    mMenu.findItem(R.id.search).collapseActionView();
                }

            }

        });

         // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The toolbar home arrow acts like the back button; the switch below has no case for it.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
        }
        switch (item.getItemId()) {

            case R.id.applist:
                Intent intentAppList = new Intent("com.belronia.citytimeweather.YOSIDROIDAPPLIST");
                startActivity(intentAppList);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.myweb: // website
                Intent intentWeb = new Intent("com.belronia.citytimeweather.WEBVIEWFORAPPS");
                intentWeb.putExtra("name", "http://appmaker.example/");
                startActivity(intentWeb);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.exit:

                // Exit releases the ticking thread and the bitmaps like the back key does, then
                // finishes without showing an interstitial.
                if (thread != null) {
                    thread.interrupt();
                    thread = null;
                }
                if (canvas != null) {
                    canvas.setBitmap(null);
                    canvas = null;
                }
                if (icon != null) {
                    icon.recycle();
                    icon = null;
                }
                randomGenerator = new Random();
                randomInt = randomGenerator.nextInt(100);
                finish();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                break;

           case R.id.about:
                Intent intentAbout = new Intent("com.belronia.citytimeweather.ABOUTUS");
                startActivity(intentAbout);
                break;
        }
        // Returning false lets normal menu processing continue, even for items handled above.
        return false;

    }


    /**
     * Geocodes the selected city off the main thread: doInBackground fetches the JSON, and
     * onPostExecute, on the main thread, stores the first result's coordinates in latDouble and
     * lonDouble and starts the distance step.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, JSONObject> {
        JSONObject json;

        /**
         * onPostExecute checks this reference before starting the distance step or touching views.
         */
        private final WeakReference<CustomSpinner> mainActivityWeakRef;

        protected void onPreExecute() {
        }

        public RetrieveFeedTask(CustomSpinner activity) {
            this.mainActivityWeakRef = new WeakReference<CustomSpinner>(activity);
        }

        /**
         * An IO or JSON failure leaves json null, and onPostExecute then reports it with a toast.
         */
        protected JSONObject doInBackground(String... urls) {
            try {
                json = readJsonFromUrl(urls[0]);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


        /**
         * Only the first result is used. An empty "results" array throws JSONException, which is
         * caught, and the coordinates stay null as processClockWeatherData left them.
         */
        protected void onPostExecute(JSONObject jsonObj) {

            try {
                if (jsonObj != null) {
                    JSONArray jsonarray = jsonObj.getJSONArray("results");
                    JSONObject geoDetails = jsonarray.getJSONObject(0);
                    JSONObject geometry = geoDetails.getJSONObject("geometry");
                    JSONObject location = geometry.getJSONObject("location");

                    // optDouble yields NaN instead of throwing when the key is absent or not
                    // numeric, so these fields can hold NaN.
                    latDouble = location.optDouble("lat");
                    lonDouble = location.optDouble("lng");

                } else {
                    Toast.makeText(CustomSpinner.this, " Location not found for a selected city", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }


            // The distance step is skipped once the activity is gone or finishing.
            if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
                if (latDouble != null && lonDouble != null) {
                    geoCodeFinder(); // find the distance to the selected city
                } else {
                    // Without coordinates the distance line is cleared and hidden, and the details
                    // button is hidden too.
                    distanceDifference.setText("");
                    disDifference = "";
                    distanceDifference.setVisibility(View.GONE);
                    buttonDetails.setVisibility(View.INVISIBLE);
                }

            }

        }
    }
}// Class ends here
