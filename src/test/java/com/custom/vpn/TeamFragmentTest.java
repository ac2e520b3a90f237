/*
 * Robolectric test of the team screen, opened from the home screen's ourTeam button, against the
 * TestApi server. open builds a new MainActivity on each call. The second opening, made with the
 * server stopped, therefore shows the list cached by the first before the error toast appears. row
 * lays the list out through TestApi.holder and binds one row.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.custom.vpn.databinding.FragmentMainBinding;
import com.custom.vpn.databinding.FragmentTeamBinding;
import com.custom.vpn.databinding.ItemTeamBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamFragmentTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    private FragmentTeamBinding open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMainBinding.bind(TestApi.shown(main).requireView()).ourTeam.performClick();
        return FragmentTeamBinding.bind(((TeamFragment) TestApi.shown(main)).requireView());
    }

    private static ItemTeamBinding row(FragmentTeamBinding team, int position) {
        return ItemTeamBinding.bind(TestApi.holder(team.recyclerView, position));
    }

    @Test
    public void listsTheTeamFreshThenFromCacheWithWhatsAppLinks() throws Exception {
        api.session("active_user");
        FragmentTeamBinding team = open();
        TestApi.waitFor(() -> team.recyclerView.getAdapter() != null && team.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, team.floatingLoader.getVisibility());
        ItemTeamBinding first = row(team, 0);
        assertEquals("Support Desk", first.teamTitle.getText().toString());
        assertEquals("WhatsApp: +8801700000001", first.teamUrl.getText().toString());
        // For a member with a number, the wa.me link carries the digits without the "+" that is
        // shown; a member without a number shows a fallback text and a toast on tap.
        first.whatsapp.performClick();
        assertEquals("https://wa.me/8801700000001", TestApi.started(main, Intent.ACTION_VIEW).getDataString());
        ItemTeamBinding second = row(team, 1);
        assertEquals("Contact not available", second.teamUrl.getText().toString());
        second.whatsapp.performClick();
        assertEquals("WhatsApp number not available", ShadowToast.getTextOfLatestToast());

        // Back returns the container to MainFragment.
        team.back.performClick();
        assertTrue(TestApi.shown(main) instanceof MainFragment);

        api.after();
        // Both cached rows are present at once, before any wait, while the failing fetch reports
        // its error later.
        FragmentTeamBinding cached = open();
        assertEquals(2, cached.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cached.recyclerView.getVisibility());
        TestApi.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: "));
        assertEquals("Support Desk", row(cached, 0).teamTitle.getText().toString());
        api.restart();
    }
}
