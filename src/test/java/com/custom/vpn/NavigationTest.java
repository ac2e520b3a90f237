/*
 * Robolectric tests of MainActivity's drawer, bottom bar, help button and back handling, with the
 * API served by the TestApi rule. The drawer changes state only when computeScroll runs between
 * frames, so slide plays 60 frames of 16 ms each. pick opens the drawer from the home screen's
 * menu button, runs a menu item and expects the drawer closed again. Links the app opens are read
 * back through TestApi.started, which passes over started intents until it finds one with the
 * wanted action.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.custom.vpn.databinding.FragmentMainBinding;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;
    private DrawerLayout drawer;

    /**
     * Keeps the drawer layout for slide and for the open and closed checks.
     */
    private void open() throws Exception {
        api.session("active_user");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = main.findViewById(R.id.drawer_layout);
    }

    /** Plays the host's part: Android's frames call computeScroll while the drawer slides. */
    private void slide() {
        // Sixty frames of 16 ms give the drawer animation about 960 ms of looper time to finish in
        // either direction.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private void pick(int item) {
        FragmentMainBinding.bind(TestApi.shown(main).requireView())
                .menu.performClick();
        slide();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        slide();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Taps the help button and returns the data of the next VIEW intent, which is the link it
     * opened.
     */
    private String help() {
        main.findViewById(R.id.nav_help).performClick();
        return TestApi.started(main, Intent.ACTION_VIEW).getDataString();
    }

    @Test
    public void helpOpensTheHelplineOrTheBuiltInNumber() throws Exception {
        open();
        // With the shipped helpline the link is built from its number, and the help button takes
        // the active color.
        assertEquals("https://wa.me/+8801700000000", help());
        assertEquals(ContextCompat.getColor(main, R.color.active_nav_color),
                ((TextView) main.findViewById(R.id.nav_help_text)).getCurrentTextColor());

        // A replaced whatsapp_url, once the server restarts, is opened exactly as given.
        api.list("helpline").get(0).getAsJsonObject().addProperty("whatsapp_url", "https://wa.me/15550100");
        api.restart();
        assertEquals("https://wa.me/15550100", help());

        // An empty helpline list makes the app fall back to its built-in number.
        api.data.add("helpline", new JsonArray());
        api.restart();
        assertEquals("https://wa.me/8801234567890", help());
    }

    @Test
    public void drawerItems() throws Exception {
        open();
        pick(R.id.nav_privacy);
        assertEquals(main.getString(R.string.privacy_policy_url), TestApi.started(main, Intent.ACTION_VIEW).getDataString());

        pick(R.id.nav_share);
        Intent chooser = TestApi.started(main, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        // Once activities are checked, an intent starts only if something resolves it. With just
        // the store's web page resolvable, rate opens that page; once the market URI also
        // resolves, rate prefers the market URI.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.custom.vpn";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        pick(R.id.nav_rate);
        assertEquals(web, TestApi.started(main, Intent.ACTION_VIEW).getDataString());

        String market = "market://details?id=com.custom.vpn";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), browser);
        pick(R.id.nav_rate);
        assertEquals(market, TestApi.started(main, Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void bottomNavHighlightsAndBackClosesDrawerThenNeedsTwoPresses() throws Exception {
        open();
        // The server tab starts highlighted; tapping another tab gives it the active color and
        // turns the previous tab black.
        int active = ContextCompat.getColor(main, R.color.active_nav_color);
        int black = ContextCompat.getColor(main, R.color.black);
        assertEquals(active, ((TextView) main.findViewById(R.id.nav_server_text)).getCurrentTextColor());
        main.findViewById(R.id.nav_logout).performClick();
        assertEquals(active, ((TextView) main.findViewById(R.id.nav_logout_text)).getCurrentTextColor());
        assertEquals(black, ((TextView) main.findViewById(R.id.nav_server_text)).getCurrentTextColor());
        main.findViewById(R.id.nav_server).performClick();
        assertEquals(active, ((TextView) main.findViewById(R.id.nav_server_text)).getCurrentTextColor());

        // Back first closes an open drawer without finishing the activity. On a closed drawer the
        // first press only shows a toast. After 2.1 s the next press counts as a first press
        // again, so only the press after it finishes the activity.
        main.openCloseDrawer();
        slide();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        slide();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
