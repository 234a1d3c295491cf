/*
 * Robolectric tests of the main screen's clock panel. Each test launches the splash and
 * CustomSpinner through AppTestSupport, picks a city or places the device, and checks the texts of
 * the title, time, date, hour-difference, news and map views. Tests that depend on the device zone
 * call TimeZone.setDefault first, and AppTestSupport restores the zone after each test.
 */
package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CityClockTest extends AppTestSupport {

    @Test
    public void pickedCityShowsItsTickingClock() throws Exception {
        CustomSpinner screen = launch();
        select(screen, "Tokyo");
        assertEquals("Japan - Tokyo Current Time", text(screen, R.id.time1));
        // The time is split across views: the hour with its colon in time2, the minutes in time3,
        // and AM or PM with a leading space in time4. The date line carries an ordinal suffix.
        assertTrue(text(screen, R.id.time2).matches("([1-9]|1[0-2]):"));
        assertTrue(text(screen, R.id.time3).matches("[0-5][0-9]"));
        assertTrue(text(screen, R.id.time4).matches(" (AM|PM)"));
        assertTrue(text(screen, R.id.time6).matches("[A-Z][a-z]+day, [A-Z][a-z]+ [0-9]{1,2}(st|nd|rd|th), 20[0-9]{2}"));
        // Only the bracketed GMT+9:00 is fixed. The hour count before it depends on the test
        // machine's zone, so only its shape is checked.
        assertTrue(text(screen, R.id.timehourdifference).matches("\u2022 [+-]?[0-9]+ hours difference \\(GMT\\+9:00\\)"));
        assertEquals("Japan News", text(screen, R.id.Button_news));
        assertEquals("Tokyo Map View", text(screen, R.id.Button_map));
        assertNotNull(screen.findViewById(R.id.imgsecond).getAnimation());
        String second = text(screen, R.id.time5);
        // Waits more than a second of real time, then runs pending main-looper work, so a clock
        // that updates each second must have changed time5.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(second, text(screen, R.id.time5));
    }

    @Test
    public void searchSelectsTheCityInTheSpinner() {
        CustomSpinner screen = launch();
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        SearchView.SearchAutoComplete box = ((SearchView) search.getActionView()).findViewById(R.id.search_src_text);
        // The suggestion tap is driven by calling the box's item listener with a throwaway
        // ListView over its adapter. Position and id are the index in
        // cityAndCountryListWorldArray, which follows spinner order.
        ListView suggestions = new ListView(screen);
        suggestions.setAdapter(box.getAdapter());
        int sydney = java.util.Arrays.asList(FirstSplashLayout.cityAndCountryListWorldArray).indexOf("Sydney - Australia");
        box.getOnItemClickListener().onItemClick(suggestions, null, sydney, sydney);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sydney, ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("Australia - Sydney Current Time", text(screen, R.id.time1));
    }

    @Test
    public void ownPlaceShowsTheDeviceCityClock() {
        placeDevice(-33.8688, 151.2093, "Sydney", "New South Wales", "Australia");
        CustomSpinner screen = launch();
        assertEquals("Australia - Sydney Current Time", text(screen, R.id.time1));
        assertTrue(text(screen, R.id.timehourdifference).contains("(GMT+10:00)"));
    }

    @Test
    public void ownPlaceWithoutAnAddressAsksForACity() {
        // A null city leaves DeviceAddress empty, so the geocoder finds no address for a real
        // location.
        placeDevice(-33.8688, 151.2093, null, null, null);
        CustomSpinner screen = launch();
        assertEquals("\n Please select City to display its local timezone and Weather report\n", text(screen, R.id.time1));
        assertEquals("", text(screen, R.id.time2));
        assertEquals(View.GONE, screen.findViewById(R.id.LinearLayout2).getVisibility());
        assertEquals("Country News", text(screen, R.id.Button_news));
    }

    @Test
    public void languageChangeClosesTheApp() {
        ActivityController<CustomSpinner> controller = launchController();
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            Configuration config = new Configuration(controller.get().getResources().getConfiguration());
            config.setLocale(Locale.FRENCH);
            // Pausing and resuming after the change must start ExitActivity, which finishes itself
            // in onCreate; that is why isFinishing is true.
            controller.configurationChange(config).pause().resume();
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(started(controller.get(), ExitActivity.class).isFinishing());
    }

    @Test
    public void hoursDifferenceOnTheDeviceDayTheNextDayAndThePreviousDay() {
        // A zero offset shows no sign before the 0, and GMT0:00 has no plus.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CustomSpinner screen = launch();
        select(screen, "Reykjavik");
        assertEquals("\u2022 0 hours difference (GMT0:00)", text(screen, R.id.timehourdifference));
        // A device at GMT-10 picking a GMT+14 city is 24 hours ahead, on the city's next day. The
        // swapped case below gives -24, the previous day.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        select(screen, "Kiritimati");
        assertEquals("\u2022 +24 hours difference (GMT+14:00)", text(screen, R.id.timehourdifference));
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        select(screen, "Honolulu");
        assertEquals("\u2022 -24 hours difference (GMT-10:00)", text(screen, R.id.timehourdifference));
    }

    @Test
    public void gmtLabelForNegativeHalfHourAndPositiveOffsets() {
        CustomSpinner screen = launch();
        // Offsets with minutes other than :00 keep them, and the sign sits before the hour: -3:30
        // and +5:45.
        select(screen, "St. John's");
        assertTrue(text(screen, R.id.timehourdifference).endsWith("(GMT-3:30)"));
        select(screen, "Kathmandu");
        assertTrue(text(screen, R.id.timehourdifference).endsWith("(GMT+5:45)"));
    }

    @Test
    public void usCityShowsItsState() {
        CustomSpinner screen = launch();
        // For a US city the state takes the country's place in both the title and the news button.
        select(screen, "Chicago");
        assertEquals("Illinois - Chicago Current Time", text(screen, R.id.time1));
        assertEquals("Illinois News", text(screen, R.id.Button_news));
    }
}
