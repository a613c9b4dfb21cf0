/*
 * Checks which ads the home screen shows for a city and where tapping them leads, and the in-car
 * screen page. homeAds stores the city code before MainActivity is built, waits until the ad list
 * has items, then draws frames so layout positions can be read. Clicks are checked through the
 * intents Robolectric records as started, without opening the target screens. The exception is the
 * in-car page, which is built from its intent to check its content.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.activity.YesinSpaceActivity;
import com.fendabex.passengercab.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home bottom sheet's ads (position 201) with the rule that the city picks its ads, and the
 * in-car screen page from btn_enter_tv.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static RecyclerView homeAds(String cityCode) {
        // Set before the activity is built, so the ad request made at start carries this city.
        UserPreferences.getInstance().setCurrentCityCode(cityCode);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ads = activity.findViewById(R.id.recycler_ad_list);
        // Waits on the adapter's count, since the ads arrive from a request.
        TravelSafetyTest.waitFor("the home ads", () -> ads.getAdapter().getItemCount() > 0);
        // Two drawn frames let the sheet and panel finish layout before their window positions are
        // measured.
        AppTest.drawFrames(activity, 2);
        return ads;
    }

    @Test
    public void homeAdsShowPosition201AndOpenTheirLink() {
        RecyclerView ads = homeAds("010");
        MainActivity activity = (MainActivity) ads.getContext();
        View sheet = activity.findViewById(R.id.nestedscroollview);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // the call-car panel (tabs, fields) stays above the collapsed ads sheet
        View panel = activity.findViewById(R.id.tabLayout);
        int[] panelAt = new int[2];
        int[] sheetAt = new int[2];
        ((View) panel.getParent()).getLocationInWindow(panelAt);
        sheet.getLocationInWindow(sheetAt);
        // The message shows the panel's bottom edge and the sheet's top. The panel must sit on
        // screen, with its bottom no lower than the sheet's top.
        assertTrue(panelAt[1] + ((View) panel.getParent()).getHeight() + " > " + sheetAt[1],
                panelAt[1] > 0 && panelAt[1] + ((View) panel.getParent()).getHeight() <= sheetAt[1]);
        // Beijing has the replacement's two home ads (position 201), none of 203 or 204.
        assertEquals(2, ads.getAdapter().getItemCount());
        // A loaded drawable shows the ad image was fetched, not just the row bound.
        assertNotNull(((ImageView) ads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_ad)).getDrawable());

        ads.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // WebViewActivity is told, through this key, that the page comes from an ad; the link and
        // title travel as separate extras.
        assertEquals("ad_link", web.getStringExtra("intent_key_for_web_view"));
        assertEquals(TestApplication.backend.url() + "/pages/newcomer", web.getStringExtra("linkUrl"));
        assertEquals("新用户专享 首单立减", web.getStringExtra("name"));

        ads.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(TestApplication.backend.url() + "/pages/airport",
                shadowOf(activity).getNextStartedActivity().getStringExtra("linkUrl"));
    }

    @Test
    public void anotherCityGetsOnlyTheAdsForEveryCity() {
        RecyclerView ads = homeAds("021");
        // City 021 gets one ad, the one for every city, whose link is the same newcomer page.
        assertEquals(1, ads.getAdapter().getItemCount());
        ads.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TestApplication.backend.url() + "/pages/newcomer",
                shadowOf((MainActivity) ads.getContext()).getNextStartedActivity().getStringExtra("linkUrl"));
    }

    @Test
    public void inCarScreenPageShowsItsAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_enter_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YesinSpaceActivity.class.getName(), started.getComponent().getClassName());

        // The page is built from the exact intent the home button started, so any extras it
        // carries reach the page.
        YesinSpaceActivity page = Robolectric.buildActivity(YesinSpaceActivity.class, started).setup().get();
        assertEquals("车载大屏", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_yesin_ad)).getDrawable());
        // The text is compared with the string resource, so the check follows any change to that
        // text.
        assertEquals(page.getString(R.string.yesin_ad_content), ((TextView) page.findViewById(R.id.tv_yesin_ad_content)).getText().toString());
    }
}
