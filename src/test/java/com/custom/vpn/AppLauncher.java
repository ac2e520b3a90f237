/*
 * Walks the launch flow in a Robolectric host. Each started activity is built to the resumed state
 * and then becomes the current one. Between checks the main looper runs in both real and fake
 * time. The loop ends after ten idle rounds with no new start.
 */
package com.custom.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, as README says (not part of the default test run): launches
 * SplashActivity with the launcher intent against the running API replacement, follows every
 * activity it starts, and prints where the user lands with the texts on that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestApi.hostAsAndroid();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = start(intent);
        // quiet counts rounds with no new activity and goes back to 0 on each start. The loop
        // therefore ends only after ten calm rounds in a row, about 3 s of real sleep and 5 s of
        // fake time.
        for (int quiet = 0; quiet < 10; quiet++) {
            // The real sleep gives callbacks from background threads time to post back to the main
            // looper before it is idled.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(current).getNextStartedActivity();
            // Only intents naming a component are followed; implicit ones, such as a browser view,
            // are skipped.
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quiet = 0;
            }
        }
        StringBuilder screen = new StringBuilder();
        texts(current.getWindow().getDecorView(), screen);
        System.out.println("User lands on " + current.getClass().getSimpleName() + ":" + screen);
    }

    /**
     * Loads the named class as an Activity and drives it through create, start and resume with
     * setup, passing the intent along.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Started " + intent.getComponent().getShortClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with its whole subtree. A
     * TextView with empty text adds its hint instead, so an empty username field prints its hint.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
