/*
 * Builds the splash screen and lets one second of looper time pass. It then builds the main screen
 * from the intent the splash started, so any extras arrive as they would at run time, and walks
 * the view tree to collect the texts that are visible.
 */
package com.belronia.citytimeweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the launcher as a user starts it, lets it open the main screen
 * and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(FirstSplashLayout.class).setup().get();
        // One second lets a delayed start in the splash fire; if the splash waits longer, no
        // activity has started yet and next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CustomSpinner.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
        print(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    private static void print(View view, StringBuilder shown) {
        // A hidden or gone view ends the walk there, so texts inside it are skipped; blank texts
        // are not printed, and texts come out depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            shown.append(((TextView) view).getText().toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
