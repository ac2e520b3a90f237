package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.vpn.databinding.FragmentMainBinding;
import com.custom.vpn.databinding.FragmentWebsiteBinding;
import com.custom.vpn.databinding.ImagePreviewBinding;
import com.custom.vpn.databinding.ItemWebsiteBinding;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebsiteFragmentTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    private FragmentWebsiteBinding openFromCard() throws Exception {
        api.session("active_user");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMainBinding.bind(TestApi.shown(main).requireView()).websiteLayout.performClick();
        return FragmentWebsiteBinding.bind(((WebsiteFragment) TestApi.shown(main)).requireView());
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void listsWebsitesWithImagesCredentialsLinksAndPreview() throws Exception {
        FragmentWebsiteBinding screen = openFromCard();
        TestApi.waitFor(() -> screen.websitesRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(2, screen.websitesRecyclerView.getAdapter().getItemCount());

        ItemWebsiteBinding first = ItemWebsiteBinding.bind(TestApi.holder(screen.websitesRecyclerView, 0));
        assertEquals("Movie portal", first.websiteTitle.getText().toString());
        assertEquals(2, first.imageViewPager.getAdapter().getItemCount());
        assertEquals(2, first.dotIndicator.getChildCount());
        assertEquals("member", first.username.getText().toString());
        first.copyUsername.performClick();
        assertEquals("member", clipboard());
        assertEquals("Username copied to clipboard", ShadowToast.getTextOfLatestToast());
        first.password.performClick();
        assertEquals("secret", clipboard());

        first.webUrl.performClick();
        assertEquals("https://movies.example.com", TestApi.started(main, Intent.ACTION_VIEW).getDataString());
        assertEquals("Contact Us", first.whatsapp.getText().toString());
        first.whatsapp.performClick();
        assertEquals("https://wa.me/8801700000003", TestApi.started(main, Intent.ACTION_VIEW).getDataString());

        ItemWebsiteBinding second = ItemWebsiteBinding.bind(TestApi.holder(screen.websitesRecyclerView, 1));
        assertEquals(View.GONE, second.username.getVisibility());
        assertEquals(View.GONE, second.copyPassword.getVisibility());
        assertEquals(View.GONE, second.whatsapp.getVisibility());

        ImagePreviewBinding preview = ImagePreviewBinding.bind(screen.getRoot().findViewById(R.id.imagePreviewLayout));
        RecyclerView pages = (RecyclerView) first.imageViewPager.getChildAt(0);
        TestApi.holder(pages, 0).performClick();
        assertEquals(View.VISIBLE, preview.getRoot().getVisibility());
        TestApi.swipe(preview.previewImageView, -200);
        assertTrue(ShadowLog.getLogsForTag("WebsiteFragment").stream()
                .anyMatch(log -> log.msg.equals("Swipe left - showing next image: 1")));
        preview.btnClosePreview.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, preview.getRoot().getVisibility());

        TestApi.holder(pages, 0).performClick();
        screen.getRoot().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, preview.getRoot().getVisibility());

        screen.back.performClick();
        assertTrue(TestApi.shown(main) instanceof MainFragment);
        // the rows' auto-scroll ends with the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, first.imageViewPager.getCurrentItem());
    }

    @Test
    public void emptyListAndServerErrorShowTheirStates() throws Exception {
        api.data.add("websites", new JsonArray());
        FragmentWebsiteBinding empty = openFromCard();
        TestApi.waitFor(() -> empty.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.websitesRecyclerView.getVisibility());

        api.after();
        main.onBackPressed();
        FragmentMainBinding.bind(TestApi.shown(main).requireView()).websiteLayout.performClick();
        FragmentWebsiteBinding failed = FragmentWebsiteBinding.bind(TestApi.shown(main).requireView());
        TestApi.waitFor(() -> failed.errorTextView.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) failed.errorTextView).getText().toString().startsWith("Network error"));
        assertEquals(View.GONE, failed.noDataLayout.getVisibility());
        api.restart();
    }
}
