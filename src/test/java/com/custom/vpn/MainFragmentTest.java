/*
 * Robolectric tests of the home screen in MainActivity's container, run against the in-process API
 * that the TestApi rule serves on port 8080 from editable JSON data. Each test stores a session,
 * builds the activity and binds FragmentMainBinding to the fragment that TestApi.shown returns.
 * Network answers arrive on the main looper, so checks of fetched content go through
 * TestApi.waitFor, which idles the looper until the condition holds. Edits to api.list data reach
 * the app only after api.restart. After api.after stops the server, fetches fail and the screen
 * shows its cached values.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.custom.vpn.databinding.FragmentMainBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    /**
     * Stores the active_user session before the activity is built, so the home screen starts
     * signed in; main is kept because cache() reads through it.
     */
    private FragmentMainBinding open() throws Exception {
        api.session("active_user");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return FragmentMainBinding.bind(TestApi.shown(main).requireView());
    }

    /**
     * Reads "AppCache" through the current main, so after a rebuild it uses the new activity; the
     * header and slider lists are cached there.
     */
    private SharedPreferences cache() {
        return main.getSharedPreferences("AppCache", Context.MODE_PRIVATE);
    }

    /** The dot of the slider that shows as active. */
    private static int activeDot(FragmentMainBinding home) {
        // Returns the index of the last dot whose drawable came from dot_active, or -1 when none
        // does; with three dots and the middle one active, the loop yields 1.
        int active = -1;
        for (int i = 0; i < home.dotsLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) home.dotsLayout.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_active) {
                active = i;
            }
        }
        return active;
    }

    @Test
    public void showsAndCachesHeaderSliderWebsiteAndServer() throws Exception {
        FragmentMainBinding home = open();
        // Waits until the title, three slider dots and the cached header are all present, because
        // each is filled from network answers handled on the main looper.
        TestApi.waitFor(() -> "Movie portal".equals(TestApi.text(home.websiteTitle))
                && home.dotsLayout.getChildCount() == 3 && cache().contains("cached_header"));
        assertEquals("Streaming for members", TestApi.text(home.websiteDescription));
        assertEquals("Japan", TestApi.text(home.countryName));
        // The stored default server is JSON with escaped slashes, so the flag URL is matched in
        // its escaped form.
        assertTrue(main.getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE).getString("default_server", "")
                .contains("\"flagUrl\":\"http:\\/\\/127.0.0.1:8080\\/flag\\/japan.png\""));
        assertEquals(0, activeDot(home));
        assertTrue(cache().getString("cached_header", "").contains("http://127.0.0.1:8080/uploads/header.jpg"));
        assertTrue(cache().getString("cached_sliders", "").contains("uploads/slider3.jpg"));

        // Jumping to page 2 must move the active dot with it. Five seconds of looper time then let
        // the slider advance by itself, and it wraps from page 2 back to page 0.
        home.sliderViewPager.setCurrentItem(2, false);
        assertEquals(2, activeDot(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, home.sliderViewPager.getCurrentItem());
        assertEquals(0, activeDot(home));

        // Renames the first website and drops the third slider, then restarts the server so that a
        // pull-to-refresh fetches the edited lists: the title becomes "Movie portal 2" and the
        // dots go from 3 to 2.
        api.list("websites").get(0).getAsJsonObject().addProperty("title", "Movie portal 2");
        api.list("sliders").remove(2);
        api.restart();
        TestApi.pull(home.swipeRefreshLayout);
        TestApi.waitFor(() -> "Movie portal 2".equals(TestApi.text(home.websiteTitle)) && home.dotsLayout.getChildCount() == 2);
        // One more second of looper time lets the refresh indicator be cleared before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.swipeRefreshLayout.isRefreshing());

        // With the server stopped, a new activity shows the cached title and two dots at once,
        // before any wait, and the network error text comes only afterwards.
        api.after();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMainBinding offline = FragmentMainBinding.bind(TestApi.shown(main).requireView());
        assertEquals("Movie portal 2", TestApi.text(offline.websiteTitle));
        assertEquals(2, offline.dotsLayout.getChildCount());
        TestApi.waitFor(() -> offline.errorTextView.getVisibility() == View.VISIBLE);
        assertTrue(TestApi.text(offline.errorTextView).startsWith("Network error"));
    }

    @Test
    public void answersFailuresAndTheNoticeDueAfterLeavingAreDropped() throws Exception {
        api.session("active_user");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        FragmentMainBinding home = FragmentMainBinding.bind(TestApi.shown(main).requireView());
        TestApi.waitFor(() -> "Movie portal".equals(TestApi.text(home.websiteTitle)) && home.dotsLayout.getChildCount() == 3
                && cache().contains("cached_header") && main.getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE).contains("default_server"));
        // Starts a refresh and destroys the activity straight away. TestApi.leave runs the looper
        // for a second, so the answers in flight and the notice's delay come after destruction,
        // and the notice flag must stay unset.
        TestApi.pull(home.swipeRefreshLayout);
        TestApi.leave(controller);
        assertFalse(main.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("home_notice_shown", false));

        // Repeats the leave with the server stopped, so failing answers also arrive after
        // destruction; the server is restarted before the rule's after() stops it.
        api.after();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApi.pull(FragmentMainBinding.bind(TestApi.shown(controller.get()).requireView()).swipeRefreshLayout);
        TestApi.leave(controller);
        api.restart();
    }

    @Test
    public void homeNoticeShowsOnceOnTheFirstRun() throws Exception {
        // On the first run the notice dialog appears after a second of looper time with the
        // welcome texts, and its positive button dismisses it.
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApi.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", TestApi.text(notice.findViewById(R.id.subtitleTextView)));
        assertEquals("Thank you for choosing our VPN.", TestApi.text(notice.findViewById(R.id.noticeTextView)));
        ((androidx.appcompat.app.AlertDialog) notice).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        // Clears the dialog record and opens the screen again with the same preferences. No dialog
        // may appear, even after two seconds of looper time and a short real wait for background
        // work.
        ShadowDialog.reset();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
