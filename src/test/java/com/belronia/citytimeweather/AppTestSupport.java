package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared by the tests: the stand-in services server on 127.0.0.1 (started once, with the app's
 * two server properties pointed at it), the app launched as a user launches it, and waiting for
 * its background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceAddress.class)
public abstract class AppTestSupport {

    private static String server;
    private TimeZone deviceZone;
    private ExecutorService asyncTasks;

    /** The app makes its own Geocoder each time: this gives them all the device's address. */
    @Implements(Geocoder.class)
    public static class DeviceAddress {
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void startServer() throws Exception {
        deviceZone = TimeZone.getDefault();
        // The app's AsyncTasks run here, one at a time as AsyncTask.execute runs them, so that
        // restoreDevice can let a test's last lookup end within that test.
        asyncTasks = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
        DeviceAddress.addresses.clear();
        if (server == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/ServicesServer.java", String.valueOf(port)).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            server = "http://127.0.0.1:" + port;
            for (int i = 0; i < 300 && !connects(port); i++) {
                Thread.sleep(100);
            }
        }
        System.setProperty("news.server", server);
        System.setProperty("maps.server", server);
    }

    @After
    public void restoreDevice() throws InterruptedException {
        // A lookup still running would deliver its result into the next test's set-up.
        asyncTasks.shutdown();
        asyncTasks.awaitTermination(30, TimeUnit.SECONDS);
        TimeZone.setDefault(deviceZone);
        CustomSpinner.isAllowed = false;
    }

    private static boolean connects(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher and the main screen that it opens. */
    static ActivityController<CustomSpinner> launchController() {
        Activity splash = Robolectric.buildActivity(FirstSplashLayout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CustomSpinner.class.getName(), next.getComponent().getClassName());
        ActivityController<CustomSpinner> screen = Robolectric.buildActivity(CustomSpinner.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static CustomSpinner launch() {
        return launchController().get();
    }

    /** The activity that the given one started last, built and shown. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Picks the row of the given city in the spinner, as a user does. */
    static void select(CustomSpinner screen, String city) {
        Spinner spinner = screen.findViewById(R.id.spinner);
        spinner.setSelection(FirstSplashLayout.cityListWorld.indexOf(city));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets where the device is: its location, with the permissions to read it, and its address. */
    static void placeDevice(double latitude, double longitude, String city, String state, String country) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        if (city != null) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            address.setAdminArea(state);
            address.setCountryName(country);
            DeviceAddress.addresses.add(address);
        }
    }

    /** Drives the main looper until the condition holds, background tasks and image loads included. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
