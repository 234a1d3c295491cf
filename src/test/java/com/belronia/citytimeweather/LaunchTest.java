/*
 * Launches the splash twice and checks that the city data keeps one copy of each of its 31 rows
 * and that the key comes from resources. It also checks that the spinner and news button are
 * visible.
 */
package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestSupport {

    @Test
    public void splashLoadsTheCitiesOnceAndOpensTheSpinner() {
        // This extra splash start would double every list if loading did not clear them first.
        Robolectric.buildActivity(FirstSplashLayout.class).setup();
        CustomSpinner screen = launch();
        assertEquals(31, ((Spinner) screen.findViewById(R.id.spinner)).getCount());
        assertEquals(31, FirstSplashLayout.cityAndCountryListWorldArray.length);
        assertEquals("London - United Kingdom", FirstSplashLayout.cityAndCountryListWorldArray[1]);
        assertEquals("YOUR_API_KEY", FirstSplashLayout.dataContent);
        assertTrue(screen.findViewById(R.id.spinner).getGlobalVisibleRect(new Rect()));
        assertTrue(screen.findViewById(R.id.Button_news).getGlobalVisibleRect(new Rect()));
    }
}
