/*
 * Robolectric tests that drive the app's screens through menu items, lifecycle steps, connectivity
 * broadcasts and key presses. Each test checks the result through the next intent the shadow
 * recorded, the dialogs and toasts shown, the shared preferences and the views present. The helper
 * choose fires a toolbar menu item and returns the intent it started, and open checks that this
 * intent resolves to the expected activity before building it, so menu tests chain the two. Each
 * test idles the main looper after an action, so posted work and broadcasts have run before the
 * assertions.
 */
package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestSupport {

    /**
     * Fires the toolbar menu item by id as a tap would, then idles the main looper so work posted
     * by the handler runs; the result is null when the item started no activity.
     */
    private static Intent choose(CustomSpinner screen, int item) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Resolves the intent through the package manager first, so a wrong action or component fails
     * on the class name instead of building the wrong screen, and an intent nothing handles fails
     * with a null pointer; setup then runs the new activity through to resumed and visible.
     */
    private static <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void menusOpenAppListWebsiteAboutAndExit() {
        CustomSpinner screen = launch();
        AppList apps = open(choose(screen, R.id.applist), AppList.class);
        // Position 1 of the app list is expected to open the web view on the site's address.
        shadowOf(apps.getListView()).performItemClick(1);
        WebView_Activity site = started(apps, WebView_Activity.class);
        assertEquals("http://appmaker.example/", shadowOf(site.webView).getLastLoadedUrl());

        WebView_Activity web = open(choose(screen, R.id.myweb), WebView_Activity.class);
        assertEquals("http://appmaker.example/", shadowOf(web.webView).getLastLoadedUrl());

        AboutUs about = open(choose(screen, R.id.about), AboutUs.class);
        assertTrue(text(about, R.id.textView1).contains("Enjoy the app and have fun with it!"));

        // Exit is expected to finish the main screen; the intent choose returns is not checked
        // here.
        choose(screen, R.id.exit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newsMenuOpensAboutAndUpGoesBack() {
        CustomNewsSpinner news = Robolectric.buildActivity(CustomNewsSpinner.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) news.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.about, 0);
        // The about item is checked by its action string only, since this intent is not resolved
        // to a class.
        assertEquals("com.belronia.citytimeweather.ABOUTUS", shadowOf(news).getNextStartedActivity().getAction());
        // A RoboMenuItem with android.R.id.home stands for the toolbar's up arrow, and the screen
        // should finish itself in answer.
        news.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(news.isFinishing());
    }

    @Test
    public void networkLossAlertsOnceAndReconnectRestartsTheApp() {
        // The screen goes through a pause and a resume before the loss, and the count check below
        // still expects one dialog, so one network loss must give one alert even after that cycle.
        launchController().pause().resume();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how a lost connection looks to the app; the original is kept so
        // it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Oops!!  Network is disconnected."));
        // The positive button should send the user to system settings, a start the application
        // context records.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // Restoring the network and broadcasting again should restart the app from the splash
        // screen and show a toast.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirstSplashLayout.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Network is connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedBroadcastWithoutALossRestartsNothing() {
        // Resets the static flag so no loss is on record; with the default network still active,
        // onReceive should neither restart the app nor alert.
        ConnectionReceiver.connectivityStatusChanged = false;
        new ConnectionReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void foregroundServiceStartsOnceAndRunsInTheForeground() {
        ActivityController<CustomSpinner> screen = launchController();
        // Launching the main screen alone should start the service and mark it running in the
        // FOREGROUND_WORLD_CLOCK_CITY preferences.
        assertEquals(ForegroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(app().getSharedPreferences("FOREGROUND_WORLD_CLOCK_CITY", 0).getBoolean("is_foreground_running", false));
        // The service is built apart from the launch, because Robolectric records startService
        // calls without running the service; startCommand should make it go to the foreground.
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // A second resume must not start the service again, and stopping the screen should clear
        // the running flag.
        screen.pause().resume();
        assertNull(shadowOf(app()).getNextStartedService());
        screen.pause().stop();
        assertFalse(app().getSharedPreferences("FOREGROUND_WORLD_CLOCK_CITY", 0).getBoolean("is_foreground_running", true));
    }

    @Test
    public void runningServiceIsNotStartedAgain() {
        // Lists the service as already running in the shadow activity manager, so the launch
        // should find it there and start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), ForegroundService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        launch();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void adsNeverFillAndBackStillFinishes() {
        CustomSpinner screen = launch();
        CustomNewsSpinner news = Robolectric.buildActivity(CustomNewsSpinner.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Activity activity : new android.app.Activity[] {screen, news}) {
            // The container's first child is the banner view even though no ad ever fills; back
            // then finishes each screen.
            assertTrue(((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void publicHelpersAndCustomTextViews() throws Exception {
        CustomSpinner screen = launch();
        assertTrue(AppVisibilityHelper.isForeground(screen));
        // Needs the system property maps.server to name a running server that answers the geocode
        // path; 35.6762 is the latitude the test expects back for Tokyo, Japan.
        JSONObject tokyo = CustomSpinner.readJsonFromUrl(System.getProperty("maps.server") + "/maps/api/geocode/json?address=Tokyo%2CJapan");
        assertEquals(35.6762, tokyo.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat"), 1e-9);
        // The first child of t is a whitespace text node and the CDATA section follows it, so the
        // expected " Tokyo " shows the helper returns the CDATA text with its spaces, not the
        // newline before it.
        org.w3c.dom.Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<t>\n  <![CDATA[ Tokyo ]]></t>".getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        assertEquals(" Tokyo ", CustomSpinner.getCharacterDataFromElement(element));
        // A 200 by 100 bitmap comes back 50 by 50, so each axis is scaled on its own and the
        // aspect ratio is not kept.
        Bitmap resized = screen.getResizedBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50, 50);
        assertEquals(50, resized.getWidth());
        assertEquals(50, resized.getHeight());
        // Checks that the custom text view classes are the ones inflated for the second time field
        // and for the action bar title.
        assertTrue(screen.findViewById(R.id.time2) instanceof BaselineTextView);
        assertTrue(screen.getSupportActionBar().getCustomView().findViewById(R.id.title) instanceof CustomTextView);
    }
}
