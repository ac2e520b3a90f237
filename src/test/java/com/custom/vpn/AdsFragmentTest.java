/*
 * Robolectric tests of MainActivity's ads tab against TestApi data. The first test drives the
 * notice's show-more toggle and the ad rows with their image pager, dots and WhatsApp buttons. It
 * also covers the full-screen preview and system back, rebinding a row with auto-scroll, and the
 * screen's own back control. The second test passes when an empty list, or a failing call after
 * the tab is left, throws nothing.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.vpn.databinding.FragmentAdsBinding;
import com.custom.vpn.databinding.ImagePreviewBinding;
import com.custom.vpn.databinding.ItemAdsBinding;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsFragmentTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    /**
     * Advances the main looper's fake clock by 100 ms so work posted to it, such as layout passes,
     * runs before the next assertion.
     */
    private static void drawn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void showsNoticeAndAdsAndKeepsSystemBackOnScreen() throws Exception {
        // Six notice lines are more than the 4-line collapsed limit asserted below. The five-line
        // description goes with the first row's see-more button.
        api.list("notices").get(0).getAsJsonObject().addProperty("notice", "one\ntwo\nthree\nfour\nfive\nsix");
        api.list("ads").get(0).getAsJsonObject().addProperty("description", "a\nb\nc\nd\ne");
        // Sets up the signed-in user before MainActivity is built, so the tab opens for an active
        // account.
        api.session("active_user");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_ads).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.active_nav_color),
                ((TextView) main.findViewById(R.id.nav_ads_text)).getCurrentTextColor());
        FragmentAdsBinding ads = FragmentAdsBinding.bind(((AdsFragment) TestApi.shown(main)).requireView());

        // Waits until both the notice and the ad list have arrived, since both come back
        // asynchronously.
        TestApi.waitFor(() -> ads.noticeLayout.getVisibility() == View.VISIBLE && ads.recyclerView.getAdapter() != null);
        drawn();
        assertTrue(TestApi.text(ads.notice).startsWith("one\ntwo"));
        assertEquals(View.VISIBLE, ads.noticeSeeMoreButton.getVisibility());
        // 4 lines while collapsed. Show More lifts the limit to Integer.MAX_VALUE, which means no
        // limit.
        assertEquals(4, ads.notice.getMaxLines());
        ads.noticeSeeMoreButton.performClick();
        assertEquals("Show Less", TestApi.text(ads.noticeSeeMoreButton));
        assertEquals(Integer.MAX_VALUE, ads.notice.getMaxLines());
        ads.noticeSeeMoreButton.performClick();
        assertEquals("Show More", TestApi.text(ads.noticeSeeMoreButton));

        // Two seeded ads: the first has two images, a WhatsApp number and a long description; the
        // second has one image and no number.
        assertEquals(2, ads.recyclerView.getAdapter().getItemCount());
        ItemAdsBinding first = ItemAdsBinding.bind(TestApi.holder(ads.recyclerView, 0));
        drawn();
        assertEquals("Premium plan", TestApi.text(first.adTitle));
        assertEquals(2, first.imageViewPager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, first.dotIndicator.getVisibility());
        assertEquals(View.VISIBLE, first.seeMoreButton.getVisibility());
        first.seeMoreButton.performClick();
        assertEquals("See Less", TestApi.text(first.seeMoreButton));
        first.whatsappButton.performClick();
        // The button fires an ACTION_VIEW intent whose data is the link built from the ad's
        // number.
        assertEquals("https://wa.me/8801700000002", TestApi.started(main, Intent.ACTION_VIEW).getDataString());

        ItemAdsBinding second = ItemAdsBinding.bind(TestApi.holder(ads.recyclerView, 1));
        assertEquals(1, second.imageViewPager.getAdapter().getItemCount());
        assertEquals(View.GONE, second.dotIndicator.getVisibility());
        second.whatsappButton.performClick();
        assertEquals("WhatsApp number not available", ShadowToast.getTextOfLatestToast());

        ImagePreviewBinding preview = ImagePreviewBinding.bind(ads.getRoot().findViewById(R.id.imagePreviewLayout));
        // A ViewPager2's first child is its inner RecyclerView. Clicking the page at position 0
        // opens the preview.
        TestApi.holder((RecyclerView) first.imageViewPager.getChildAt(0), 0).performClick();
        assertEquals(View.VISIBLE, preview.getRoot().getVisibility());
        // The first back only hides the preview, and the 400 ms idle lets the hide finish. The
        // second back leaves the ads tab on screen rather than leaving it.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, preview.getRoot().getVisibility());
        main.onBackPressed();
        assertTrue(TestApi.shown(main) instanceof AdsFragment);

        // a single image's preview keeps it on a swipe
        TestApi.holder((RecyclerView) second.imageViewPager.getChildAt(0), 0).performClick();
        // The lone image shows the error drawable in this host. A 200 px swipe to the left must
        // not replace it, since there is no other image.
        TestApi.waitFor(() -> shadowOf(preview.previewImageView.getDrawable()).getCreatedFromResId() == R.drawable.error_image);
        TestApi.swipe(preview.previewImageView, -200);
        assertEquals(R.drawable.error_image, shadowOf(preview.previewImageView.getDrawable()).getCreatedFromResId());
        preview.btnClosePreview.performClick();

        // a row bound again keeps one auto-scroll, a page each 3 s
        ads.recyclerView.getAdapter().notifyDataSetChanged();
        ItemAdsBinding rebound = ItemAdsBinding.bind(TestApi.holder(ads.recyclerView, 0));
        assertEquals(first.getRoot(), rebound.getRoot());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rebound.imageViewPager.getCurrentItem());

        // The screen's own back control returns to MainFragment, unlike the system back above.
        ads.back.performClick();
        assertTrue(TestApi.shown(main) instanceof MainFragment);
    }

    @Test
    public void anEmptyListOrAFailureAfterLeavingIsDropped() throws Exception {
        // Replaces the ads with an empty array before the first open-and-leave run.
        api.data.add("ads", new JsonArray());
        api.session("active_user");
        TestApi.openTabAndLeave(R.id.nav_ads);
        // After api.after(), API calls fail, as the login test's network-error check shows, so the
        // second run meets a failure. api.restart() brings the API back afterwards.
        api.after();
        TestApi.openTabAndLeave(R.id.nav_ads);
        api.restart();
    }
}
