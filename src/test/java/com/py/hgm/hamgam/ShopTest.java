/*
 * Robolectric tests of buying: ordering an event for chosen children or for the parent, browsing
 * store offers and products, filling an order, and the payment WebView. The event child screen
 * keeps a running total of the event price times the number of newly chosen children. It builds an
 * order model whose Childs list and OrderForParent flag the tests read after pay is pressed.
 * Paying opens PaymentActivity on a server Payment address, and that screen finishes when the exit
 * link is loaded.
 */
package com.py.hgm.hamgam;

import static com.py.hgm.hamgam.StandIn.click;
import static com.py.hgm.hamgam.StandIn.clickRow;
import static com.py.hgm.hamgam.StandIn.list;
import static com.py.hgm.hamgam.StandIn.next;
import static com.py.hgm.hamgam.StandIn.open;
import static com.py.hgm.hamgam.StandIn.rebind;
import static com.py.hgm.hamgam.StandIn.rows;
import static com.py.hgm.hamgam.StandIn.text;
import static com.py.hgm.hamgam.StandIn.texts;
import static com.py.hgm.hamgam.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The last URL loaded into the payment WebView.
     */
    private static String loaded(Activity payment) {
        return shadowOf((WebView) payment.findViewById(R.id.payment_View)).getLastLoadedUrl();
    }

    /**
     * True when the price text is drawn struck through.
     */
    private static boolean struck(TextView price) {
        return (price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /**
     * Taps the select button in the given row.
     */
    private static void tapChild(EventChildActivity children, int row) throws InterruptedException {
        clickRow(children, R.id.recycler_view, row, R.id.btnSelect);
    }

    @Test
    public void anEventIsOrderedForTheChosenChildren() throws Exception {
        EventActivity events = next(click(standIn.signIn(), R.id.events), EventActivity.class);
        assertEquals(Arrays.asList("اردوی طبیعت | یک روز در طبیعت با بچه ها | ", "کارگاه نقاشی | نقاشی گروهی برای کودکان | "), rows(events, R.id.recycler_view));

        EventItemActivity event = next(clickRow(events, R.id.recycler_view, 0, R.id.news_title), EventItemActivity.class);
        assertEquals("اردوی طبیعت", text(event, R.id.event_item_title));
        // The event price is shown as a whole number with the currency appended.
        assertEquals("50000 تومان ", text(event, R.id.event_item_price));
        assertTrue(shadowOf((WebView) event.findViewById(R.id.event_item_web)).getLastLoadDataWithBaseURL().data.contains("<p>حرکت ساعت هشت صبح.</p>"));

        EventChildActivity children = next(click(event, R.id.event_buy_price), EventChildActivity.class);
        // The child in row 1 is already registered, so tapping it changes nothing. Tapping rows 0
        // and 2 chooses two children, 2 × 50000 = 100000, and tapping row 0 again leaves one
        // child, 50000.
        assertEquals(Arrays.asList("علی احمدی | انتخاب", "سارا احمدی | ثبت نام شده", "نیما احمدی | انتخاب"), rows(children, R.id.recycler_view));
        tapChild(children, 1);
        tapChild(children, 0);
        tapChild(children, 2);
        assertEquals("پرداخت (100000 تومان) ", text(children, R.id.btn_payment));
        assertEquals("سارا احمدی | ثبت نام شده", rows(children, R.id.recycler_view).get(1));
        tapChild(children, 0);
        assertEquals("پرداخت (50000 تومان) ", text(children, R.id.btn_payment));

        PaymentActivity payment = next(click(children, R.id.btn_payment), PaymentActivity.class);
        // Only row 2's child, id 4, is ordered. OrderForParent stays null because a child was
        // chosen.
        assertEquals(Collections.singletonList(4L), children.model.Childs);
        assertNull(children.model.OrderForParent);
        // Payment loads the test server's Payment page followed by a number.
        assertTrue(loaded(payment).matches("http://127\\.0\\.0\\.1:\\d+/Payment/\\d+"));
    }

    @Test
    public void aReusedEventChildRowShowsItsOwnChildsState() throws Exception {
        standIn.signIn();
        // Opens the screen directly with the event id and price as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventChildActivity.class).putExtra("event_ID", 1L).putExtra("event_price", 50000d);
        EventChildActivity children = open(EventChildActivity.class, intent);
        tapChild(children, 0);
        // After row 0 is chosen, a view rebound to row 2 shows that child's own name and
        // unselected state. A view rebound to row 0 shows it as selected, and pressing it there
        // removes the child from SelectedChilds.
        assertEquals(Arrays.asList("نیما احمدی", "انتخاب"), texts(rebind(children, R.id.recycler_view, 1, 2)));
        View ali = rebind(children, R.id.recycler_view, 2, 0);
        assertEquals(Arrays.asList("علی احمدی", "حذف"), texts(ali));
        ali.findViewById(R.id.btnSelect).performClick();
        assertEquals(Arrays.asList("علی احمدی", "انتخاب"), texts(ali));
        assertEquals(Collections.emptyList(), children.SelectedChilds);
    }

    @Test
    public void withNoChildChosenTheEventIsOrderedForTheParent() throws Exception {
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventChildActivity.class).putExtra("event_ID", 2L).putExtra("event_price", 30000d);
        EventChildActivity children = open(EventChildActivity.class, intent);
        // With no child tapped, paying orders for the parent: the flag is true and the child list
        // is empty.
        next(click(children, R.id.btn_payment), PaymentActivity.class);
        assertTrue(children.model.OrderForParent);
        assertEquals(Collections.emptyList(), children.model.Childs);
    }

    @Test
    public void storeShowsOffersAndProductsAndAnOfferIsPaidAtItsPrice() throws Exception {
        StoreActivity store = next(click(standIn.signIn(), R.id.StoreCard), StoreActivity.class);
        // The offer list and the product list. A product with no offer shows an offer price of 0.
        assertEquals(Collections.singletonList("تخفیف کتاب قصه | 120000 تومان  | 90000 تومان "), rows(store, R.id.store_offer_recycler_view));
        assertEquals(Arrays.asList("کتاب قصه | 120000 تومان  | 90000 تومان ", "بازی فکری | 75000 تومان  | 0 تومان "), rows(store, R.id.store_recycler_view));
        View offer = list(store, R.id.store_recycler_view).getChildAt(0);
        View plain = list(store, R.id.store_recycler_view).getChildAt(1);
        // Only the product with an offer has its normal price struck through, and the product
        // without one hides its offer-price line.
        assertTrue(struck((TextView) offer.findViewById(R.id.normal_price)));
        assertFalse(struck((TextView) plain.findViewById(R.id.normal_price)));
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.offer_price).getVisibility());

        // An offer opens the item screen of its product, with the normal price struck and the
        // offer price shown.
        storeItemActivity item = next(clickRow(store, R.id.store_offer_recycler_view, 0, R.id.offer_title), storeItemActivity.class);
        assertEquals("کتاب قصه", text(item, R.id.store_item_title));
        assertEquals("120000 تومان ", text(item, R.id.store_item_price));
        assertTrue(struck((TextView) item.findViewById(R.id.store_item_price)));
        assertEquals("90000 تومان", text(item, R.id.store_item_offprice));
        assertTrue(shadowOf((WebView) item.findViewById(R.id.store_item_web)).getLastLoadDataWithBaseURL().data.contains("<p>مجموعه ده قصه کوتاه.</p>"));

        OrderActivity order = next(click(item, R.id.store_buy_price), OrderActivity.class);
        // The pay button on the order form carries the offer price, not the normal price.
        assertEquals("پرداخت(90000تومان)", text(order, R.id.btn_payment));
        type(order, R.id.ord_fullName, "مریم احمدی");
        type(order, R.id.ord_phoneNumber, "09120000001");
        type(order, R.id.ord_State, "تهران");
        type(order, R.id.ord_Address, "خیابان آزادی");
        type(order, R.id.ord_postalCode, "1234567890");
        // With all five address fields filled, paying opens PaymentActivity.
        PaymentActivity payment = next(click(order, R.id.btn_payment), PaymentActivity.class);
        assertTrue(loaded(payment).matches("http://127\\.0\\.0\\.1:\\d+/Payment/\\d+"));
    }

    @Test
    public void aProductWithNoOfferIsPaidAtItsPriceWithTheOfferLineHidden() throws Exception {
        StoreActivity store = next(click(standIn.signIn(), R.id.StoreCard), StoreActivity.class);
        storeItemActivity item = next(clickRow(store, R.id.store_recycler_view, 1, R.id.store_title), storeItemActivity.class);
        assertEquals("بازی فکری", text(item, R.id.store_item_title));
        // Without an offer, the offer-price line is hidden, the price is not struck, and the order
        // is priced at the normal price.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.store_item_offprice).getVisibility());
        assertFalse(struck((TextView) item.findViewById(R.id.store_item_price)));
        OrderActivity order = next(click(item, R.id.store_buy_price), OrderActivity.class);
        assertEquals("پرداخت(75000تومان)", text(order, R.id.btn_payment));
    }

    @Test
    public void anOrderWithNoStoredUserShowsTheServersRefusal() throws Exception {
        // No user is signed in before the order is sent, so the server's refusal is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("product_ID", 1L).putExtra("payment_price", 90000d);
        click(open(OrderActivity.class, intent), R.id.btn_payment);
        assertEquals("#Else - لطفا دوباره وارد شوید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentLoadsItsAddressAndClosesOnTheExitLink() throws Exception {
        // Builds the payment address under the configured hamgam.server base.
        String address = System.getProperty("hamgam.server") + "Payment/1";
        PaymentActivity payment = open(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("paymentAddress", address));
        WebView page = payment.findViewById(R.id.payment_View);
        assertEquals(address, loaded(payment));

        // Any other URL is loaded in the same WebView and the screen stays open. The exit link
        // finishes the activity instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, address + "?page=2"));
        assertEquals(address + "?page=2", loaded(payment));
        assertFalse(payment.isFinishing());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://exitwebview");
        assertTrue(payment.isFinishing());
    }
}
