/*
 * Robolectric tests of the content screens: news, tutorials, events, missions, the store, coins,
 * about, chat, version and the new-child screen. They check the text of list rows, the HTML each
 * item screen loads into its WebView, and that a reused row for an item with an empty cover shows
 * the placeholder image. Other checks cover what the chat page injects after loading, where the
 * version button leads, and that chat without a network goes to ConnectionActivity.
 */
package com.py.hgm.hamgam;

import static com.py.hgm.hamgam.StandIn.click;
import static com.py.hgm.hamgam.StandIn.clickRow;
import static com.py.hgm.hamgam.StandIn.next;
import static com.py.hgm.hamgam.StandIn.open;
import static com.py.hgm.hamgam.StandIn.rebind;
import static com.py.hgm.hamgam.StandIn.rows;
import static com.py.hgm.hamgam.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonElement;

import com.py.hgm.hamgam.viewModels.NewChildActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Shadow of the WebView with the given id, used to read what was loaded into it.
     */
    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    @Test
    public void newsListShowsLocalPublishDatesAndATapOpensTheItem() throws Exception {
        // Tehran is the default zone while the news list is built, so UTC publish times convert to
        // a known local time. The finally block restores the original zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            NewsActivity news = next(click(standIn.signIn(), R.id.NewsCard), NewsActivity.class);
            assertEquals(Arrays.asList(
                    "جشنواره تابستانه | برنامه های تابستان برای خانواده ها | 2026-12-02T00:00:00",
                    "کتابخوانی با کودکان | چند پیشنهاد برای کتابخوانی | 2026-12-05T09:30:00"), rows(news, R.id.recycler_view));

            // Tapping the title in row 1 opens that item with its HTML body.
            newsItemActivity item = next(clickRow(news, R.id.recycler_view, 1, R.id.news_title), newsItemActivity.class);
            assertEquals("کتابخوانی با کودکان", text(item, R.id.news_item_title));
            assertTrue(web(item, R.id.news_item_web).getLastLoadDataWithBaseURL().data.contains("<p>هر شب ده دقیقه با هم کتاب بخوانید.</p>"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTappedTutorialOpensInTutorialItemActivity() throws Exception {
        standIn.signIn();
        TutorialActivity tutorials = open(TutorialActivity.class);
        assertEquals(Arrays.asList("کار با همگام", "انتخاب ماموریت"), rows(tutorials, R.id.recycler_view));

        tutorialItemActivity item = next(clickRow(tutorials, R.id.recycler_view, 1, R.id.news_title), tutorialItemActivity.class);
        assertEquals("انتخاب ماموریت", text(item, R.id.tutorial_item_title));
        assertTrue(web(item, R.id.tutorial_item_web).getLastLoadDataWithBaseURL().data.contains("<p>برای هر فرزند ماموریت های روز را انتخاب کنید.</p>"));
    }

    /** Shows another picture in the first row, then binds that row again to its item, which has no cover. */
    private static void assertAReusedRowShowsThePlaceholder(Activity activity, int list, int image) {
        // A different image is placed in the row first, so the check passes only if the bind
        // itself sets the placeholder. A bind that skipped empty covers would leave the old image
        // in place.
        ImageView picture = StandIn.list(activity, list).getChildAt(0).findViewById(image);
        picture.setImageResource(R.drawable.b0);
        rebind(activity, list, 0, 0);
        assertEquals(R.drawable.tmpimage, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReusedRowOfAnItemWithNoCoverShowsThePlaceholder() throws Exception {
        // Blanks the cover of every item in each list. Products use a differently named cover
        // field.
        standIn.restart(data -> {
            for (String list : new String[]{"News", "Tutorials", "Events", "RoutineMissions", "Products"}) {
                for (JsonElement item : data.getAsJsonArray(list)) {
                    item.getAsJsonObject().addProperty(list.equals("Products") ? "ProductCoverUrl" : "CoverUrl", "");
                }
            }
        });
        standIn.signIn();
        assertAReusedRowShowsThePlaceholder(open(NewsActivity.class), R.id.recycler_view, R.id.news_img);
        assertAReusedRowShowsThePlaceholder(open(TutorialActivity.class), R.id.recycler_view, R.id.news_img);
        assertAReusedRowShowsThePlaceholder(open(EventActivity.class), R.id.recycler_view, R.id.news_img);
        assertAReusedRowShowsThePlaceholder(open(MissionActivity.class), R.id.recycler_view, R.id.mission_img);
        // The store has two lists, products and offers, and each is checked.
        StoreActivity store = open(StoreActivity.class);
        assertAReusedRowShowsThePlaceholder(store, R.id.store_recycler_view, R.id.store_img);
        assertAReusedRowShowsThePlaceholder(store, R.id.store_offer_recycler_view, R.id.offer_img);
    }

    @Test
    public void coinsShowTheTotalAndEachTransactionWithItsType() throws Exception {
        standIn.signIn();
        // Each row ends with the type label of its transaction, and these four rows show four
        // different labels.
        GcoinActivity coins = open(GcoinActivity.class);
        assertEquals(" سکه های شما : 350", text(coins, R.id.gcoin_total));
        assertEquals(Arrays.asList(
                " سکه : 200 |  توضیحات : خرید بسته سکه |  نوع : خرید",
                " سکه : 50 |  توضیحات : انتقال به علی |  نوع : انتقال",
                " سکه : 30 |  توضیحات : خرید از فروشگاه |  نوع : مصرف",
                " سکه : 80 |  توضیحات : انجام ماموریت |  نوع : جایزه"), rows(coins, R.id.recycler_view));
    }

    @Test
    public void aboutChatVersionAndNewChildScreensDoTheirWork() throws Exception {
        HomeActivity home = standIn.signIn();
        // The About card opens AboutActivity, whose text is loaded with loadData, not with a base
        // URL.
        AboutActivity about = next(click(home, R.id.AboutCard), AboutActivity.class);
        assertTrue(web(about, R.id.about_View).getLastLoadData().data.contains("همگام کمک میکنه"));

        // On home, the GcoinCard opens ChatActivity.
        ChatActivity chat = next(click(home, R.id.GcoinCard), ChatActivity.class);
        WebView page = chat.findViewById(R.id.chat_View);
        assertEquals("http://chat-host.example", shadowOf(page).getLastLoadedUrl());
        // Finishing the page load makes chat load a script that fills the display-name field with
        // the signed-in user's full name.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://chat-host.example");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("document.getElementById(\"displayname\").value = \"مریم احمدی\""));

        // The version button starts a VIEW intent at the download address.
        VersionActivity version = click(open(VersionActivity.class), R.id.btnVersion);
        Intent download = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app-download.example/", download.getDataString());

        // The new-child screen only sets a content view with one root.
        assertEquals(1, ((android.view.ViewGroup) open(NewChildActivity.class).findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void chatWithNoNetworkOpensConnectionActivity() throws Exception {
        standIn.signIn();
        // With no active network, opening chat forwards to ConnectionActivity.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        next(open(ChatActivity.class), ConnectionActivity.class);
    }
}
