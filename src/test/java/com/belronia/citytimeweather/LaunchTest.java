package com.belronia.citytimeweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashLoadsTheCitiesAndOpensTheSpinnerOnce() {
        FirstSplashLayout splash = Robolectric.buildActivity(FirstSplashLayout.class).setup().get();
        Robolectric.buildActivity(FirstSplashLayout.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CustomSpinner.class.getName(), next.getComponent().getClassName());
        CustomSpinner screen = Robolectric.buildActivity(CustomSpinner.class, next).setup().get();
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals(31, spinner.getCount());
        assertEquals("London - United Kingdom", FirstSplashLayout.cityAndCountryListWorldArray[1]);
    }
}
