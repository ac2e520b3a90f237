/*
 * Robolectric tests of the server list screen and of handing a chosen server back to the main
 * screen, against the TestApi server. open builds ServersActivity from a given intent and binds
 * its root view. row lays the list out before it reads a row's country name. A server whose status
 * is set to 0 drops out of the list. When neither the network nor the ServerCache preferences give
 * any servers, the screen shows a built-in server.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.vpn.databinding.ActivityServersBinding;
import com.custom.vpn.databinding.FragmentMainBinding;
import com.custom.vpn.model.Server;
import com.custom.vpn.utils.Pref;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServersActivityTest {
    @Rule
    public TestApi api = new TestApi();

    private ServersActivity servers;
    private ActivityServersBinding screen;

    private void open(Intent intent) {
        servers = Robolectric.buildActivity(ServersActivity.class, intent).setup().get();
        screen = ActivityServersBinding.bind(servers.findViewById(R.id.main));
    }

    /**
     * Measuring and laying out come first, because findViewHolderForAdapterPosition gives null for
     * rows that were never laid out.
     */
    private String row(int position) {
        RecyclerView list = screen.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.countryName))
                .getText().toString();
    }

    private int rows() {
        return screen.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void listsActiveServersCachesThemAndFallsBack() throws Exception {
        open(new Intent());
        TestApi.waitFor(() -> rows() == 2);
        assertEquals("Japan", row(0));
        assertEquals("Germany", row(1));
        assertEquals("Servers", screen.toolbar.toolTitle.getText().toString());

        // With the second server's status at 0, the refresh leaves one row and a toast counts the
        // servers loaded.
        api.list("servers").get(1).getAsJsonObject().addProperty("status", 0);
        api.restart();
        TestApi.pull(screen.swipeRefreshLayout);
        TestApi.waitFor(() -> "1 servers loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows());
        assertTrue(!screen.swipeRefreshLayout.isRefreshing());

        // With every server at status 0, a new screen still shows Japan, the one-server list kept
        // in ServerCache by the refresh; the next step clears that cache.
        for (JsonElement server : api.list("servers")) {
            server.getAsJsonObject().addProperty("status", 0);
        }
        api.restart();
        open(new Intent());
        TestApi.waitFor(() -> rows() == 1);
        assertEquals("Japan", row(0));

        // With the server stopped and the cache cleared, the network error toast shows and the
        // list falls back to the single "BD Server".
        api.after();
        servers.getSharedPreferences("ServerCache", Context.MODE_PRIVATE).edit().clear().commit();
        open(new Intent());
        TestApi.waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows());
        assertEquals("BD Server", row(0));
        api.restart();

        screen.toolbar.toolBack.performClick();
        assertTrue(servers.isFinishing());
    }

    @Test
    public void aTappedServerGoesBackToMainWhichConnectsToIt() throws Exception {
        api.session("active_user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Server tab puts a new main screen in place of the first, which then hears nothing
        main.findViewById(R.id.nav_server).performClick();
        FragmentMainBinding home = FragmentMainBinding.bind(
                TestApi.shown(main).requireView());
        // The ctd button starts ServersActivity for a result, and that same intent then opens the
        // server screen.
        home.ctd.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ServersActivity.class.getName(), pick.getComponent().getClassName());

        open(pick);
        TestApi.waitFor(() -> rows() == 2);
        assertEquals("Germany", row(1));
        // Tapping a row finishes with RESULT_OK and a "server" extra, and also stores the chosen
        // server through Pref.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(servers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        Intent result = shadowOf(servers).getResultIntent();
        Server chosen = result.getParcelableExtra("server");
        assertEquals("Germany", chosen.getCountry());
        assertEquals("http://127.0.0.1:8080/flag/germany.png", chosen.getFlagUrl());
        assertTrue(new Pref(servers).getServer().getOvpn().contains("de.vpn.example.com"));

        // Delivering the result to main updates the country on the home fragment that is showing
        // now and sets the log text to "connecting". The test then waits until main has started an
        // intent with no action.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("Germany", home.countryName.getText().toString());
        assertEquals("connecting", home.logTv.getText().toString());
        TestApi.started(main, null);
    }
}
