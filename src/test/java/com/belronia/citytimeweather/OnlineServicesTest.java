/*
 * Tests the network-backed features (geocoding, distance, the details dialog, news feeds and the
 * map) against the local services server that AppTestSupport points news.server and maps.server
 * at. Robolectric shadows provide location, connectivity and dialogs. Most tests launch the main
 * screen, pick a city, then use waitFor to run the main looper until a background result reaches a
 * view.
 */
package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRenderScript;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OnlineServicesTest extends AppTestSupport {

    /**
     * A London device with a full address gives both ends of every distance. The details button
     * turning visible shows that the picked city's lookup has finished.
     */
    private static CustomSpinner londonDeviceShowing(String city) throws Exception {
        placeDevice(51.5074, -0.1278, "London", "England", "United Kingdom");
        CustomSpinner screen = launch();
        select(screen, city);
        waitFor(() -> screen.findViewById(R.id.bnDetails).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void distanceToThePickedCity() throws Exception {
        CustomSpinner screen = londonDeviceShowing("Paris");
        // The London fix and the Paris coordinates lie about 344 km apart, shown in whole
        // kilometres.
        assertEquals("\u2022 344 KM away", text(screen, R.id.distancedifference));
    }

    @Test
    public void noGeocodingAnswerToastsLocationNotFound() throws Exception {
        // Nothing is expected to answer on port 1, so the geocode call fails. The next test's
        // setup resets the property.
        System.setProperty("maps.server", "http://127.0.0.1:1");
        select(launch(), "Paris");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(" Location not found for a selected city", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationSwitchedOffOffersItsSettings() throws Exception {
        // With GPS off, the app treats location as unavailable and raises LocationTrack's settings
        // dialog, whose Yes button must open the location source settings.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CustomSpinner screen = launch();
        select(screen, "Paris");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void geocodeWithoutResultsHidesTheDistance() throws Exception {
        CustomSpinner screen = launch();
        // Calls the lookup directly with a place the server has no result for. Unlike the failed
        // connection above, this hides the details button and the distance, leaves latDouble null
        // and shows no toast.
        screen.processClockWeatherData("Atlantis", "Nowhere");
        waitFor(() -> screen.findViewById(R.id.bnDetails).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.distancedifference).getVisibility());
        assertNull(screen.latDouble);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsDialogShowsDifferencesAndRouteMap() throws Exception {
        CustomSpinner screen = londonDeviceShowing("Paris");
        screen.findViewById(R.id.bnDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof CustomDialogDetails);
        // London and Paris are one hour apart, and the dialog restates the 344 km in words.
        assertTrue(text(details.getWindow().getDecorView(), R.id.tx_hourdifference).startsWith("\u2022 There is 1 hours time difference between your location and the city of Paris"));
        assertEquals("\u2022 You are about 344 kilometers away from the city of Paris",
                text(details.getWindow().getDecorView(), R.id.tx_distancedifference));
        // The route map loads in the background, so it is awaited after the texts are checked.
        waitFor(() -> details.findViewById(R.id.img_map_route).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.okBtn).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void detailsWithoutTheDeviceAddressOpenNothingAndWithoutItsCountryOpenTheDialog() throws Exception {
        // A location with no address makes the first tap open nothing. Adding one empty Address,
        // which has no country, is enough for the second tap to open the dialog.
        placeDevice(51.5074, -0.1278, null, null, null);
        CustomSpinner screen = launch();
        select(screen, "Paris");
        waitFor(() -> screen.findViewById(R.id.bnDetails).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.bnDetails).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        DeviceAddress.addresses.add(new Address(Locale.getDefault()));
        screen.findViewById(R.id.bnDetails).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogDetails);
    }

    @Test
    public void countryNewsListsItsHeadlinesAndOpensAnArticle() throws Exception {
        CustomSpinner screen = launch();
        select(screen, "Paris");
        screen.findViewById(R.id.Button_news).performClick();
        // The feed loads in the background, so the list adapter is awaited before any rows are
        // read.
        CustomNewsSpinner news = started(screen, CustomNewsSpinner.class);
        ListView list = news.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wed, 16 Dec 2026", text(row, R.id.date));
        assertTrue(text(row, R.id.more).startsWith("Paris opens three new tram stops\n\nThe extended line"));
        assertTrue(text(row, R.id.more).endsWith("Le Journal du Matin"));
        // Both images load asynchronously, so each ImageView is awaited until it has a drawable.
        waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() != null
                && ((ImageView) row.findViewById(R.id.imageleftblare)).getDrawable() != null);

        // A row tap opens the article titled with the country news label and loads the URL at the
        // same index of news.args.
        list.performItemClick(row, 0, 0);
        WebView_Activity article = started(news, WebView_Activity.class);
        assertEquals("France News", article.getTitle().toString());
        assertEquals(news.args.get(0), shadowOf(article.webView).getLastLoadedUrl());
    }

    @Test
    public void worldFeedKeepsOneFontItemsCutsDatesAndFallsBackToTheDefaultImage() throws Exception {
        CustomSpinner screen = launch();
        screen.findViewById(R.id.Button_news).performClick();
        CustomNewsSpinner news = started(screen, CustomNewsSpinner.class);
        // With no city picked, the feed falls back to World.
        waitFor(() -> news.adapter != null);
        assertEquals("World", news.generatedCountryName);
        // Six of the world items survive filtering, and the heatwave headline is not among them.
        // Item 0 keeps its own image, while item 1 gets the default image address.
        assertEquals(6, news.CustomListViewValuesArr.size());
        assertFalse(news.argsTitle.contains("Heatwave warning for the south-east"));
        assertEquals("Wed, 16 Dec 2026", news.CustomListViewValuesArr.get(0).getDate());
        assertTrue(news.CustomListViewValuesArr.get(0).getImage().endsWith("/images/0.png"));
        assertEquals("https://images.example/home/africa/defualtNewsImage.png", news.CustomListViewValuesArr.get(1).getImage());
    }

    @Test
    public void newsImageBlurReleasesItsRenderScriptWork() {
        // An 8 by 8 bitmap keeps its width through the blur. No CloseGuard error may come from
        // newsImageBlur, and the RenderScript context must end up destroyed.
        BlurTransform blur = new BlurTransform(app());
        assertEquals(8, blur.transform(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).getWidth());
        assertFalse(ShadowCloseGuard.getErrors().stream().anyMatch(e -> Arrays.toString(e.getStackTrace()).contains("newsImageBlur")));
        assertTrue(((ShadowRenderScript) Shadow.extract(blur.rs)).isDestroyed());
    }

    @Test
    public void offlineNewsLoadsNothing() {
        // A null active network means offline, so the news screen must neither set an adapter nor
        // show a dialog.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CustomNewsSpinner news = Robolectric.buildActivity(CustomNewsSpinner.class, new Intent()).setup().get();
        assertNull(((ListView) news.findViewById(R.id.listview)).getAdapter());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mapViewShowsThePickedCityInFourViews() throws Exception {
        CustomSpinner screen = launch();
        select(screen, "Paris");
        // The map intent needs the geocoded coordinates, so latDouble is awaited first. The first
        // URL carries them as q=lat,lng with map type m.
        waitFor(() -> screen.latDouble != null);
        screen.findViewById(R.id.Button_map).performClick();
        MapSelectedCity map = started(screen, MapSelectedCity.class);
        assertEquals("France - Paris", map.getTitle().toString());
        assertTrue(shadowOf(map.mapView).getLastLoadedUrl().contains("q=48.8566,2.3522&t=m"));
        // Menu item 2 is Satellite, map type k.
        shadowOf(map).clickMenuItem(2);
        assertTrue(shadowOf(map.mapView).getLastLoadedUrl().contains("&t=k"));
    }

    @Test
    public void mapWithoutACityAsksForOneAndOpensTheSpinner() {
        CustomSpinner screen = launch();
        // With no city picked, the map button asks for one, and OK must open the spinner popup,
        // which is read through the spinner's private mPopup field.
        screen.findViewById(R.id.Button_map).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please, first select any city from the spinner menu above", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object spinnerPopup = ReflectionHelpers.getField(screen.findViewById(R.id.spinner), "mPopup");
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(spinnerPopup, "isShowing"));
    }
}
