/*
 * Drives the payment screen under Robolectric, step by step, against the test back end.
 * openPayment holds seats through BookingFunnel and opens PaymentActivity with the held fare. Each
 * test then picks an option, presses pay and follows the intent the screen starts. A gateway
 * screen is built from that intent and run until it finishes, and answer feeds its result back so
 * the payment screen can judge the outcome. Every helper reads the shared payment field, so
 * openPayment has to run first in each test.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbevex.m2u.plugin.Webscreen;
import com.molpay.molpayxdk.MOLPayActivity;
import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.CustomPaymentFareSplitupData;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * Set only by openPayment; it stays null until that has run in the current test.
     */
    private PaymentActivity payment;

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        // Runs before every test as well as once in backEnd for the class.
        AppTesting.startBackEnd();
    }

    /** The held seats on the payment screen, as CustomerDetailsActivity sends them with promo cash taken off. */
    private void openPayment(double walletAmount) throws Exception {
        Activity caller = BookingFunnel.anActivity();
        HoldSeatResponseContainer held = BookingFunnel.holdSeat(caller, null, "SLX", 5);
        // The total is read from the first hold detail's fare split-up; the later assertions show
        // it as 20.0 for this hold.
        double total = Double.parseDouble(held.getHoldSeatResponseDetailsList().get(0).getOperatorFareSplitUp().getTotalFare());
        // The final price is sent as text with the wallet amount taken off, e.g. total 20.0 and
        // wallet 5 give "15.0", which the screen shows as MYR 15.00.
        Intent intent = new Intent(caller, PaymentActivity.class).putExtra("finalPrice", String.valueOf(total - walletAmount));
        // With a zero wallet nothing is stored and the intent carries only finalPrice, so tests
        // opened with 0 send no isWalletUsed extra.
        if (walletAmount > 0) {
            SharedPreferenceUtils.storeUseWallet(caller, String.valueOf(walletAmount));
            intent.putExtra("walletAmountUsed", String.valueOf(walletAmount)).putExtra("isWalletUsed", true);
        }
        payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The options adapter can still be null right after setup, so the tests must not touch the
        // list until it is set.
        AppTesting.waitUntil(() -> options().getAdapter() != null);
    }

    private AdapterView<ListAdapter> options() {
        return payment.findViewById(R.id.payment_options_listview);
    }

    private void choose(String option) {
        // There is no break, so every row whose label equals the option is clicked; if no row
        // matches, nothing is clicked but the looper is still idled.
        for (int i = 0; i < options().getAdapter().getCount(); i++) {
            if (option.equals(options().getAdapter().getItem(i))) {
                // A fresh row view is built with a null convertView to stand as the clicked view,
                // and the position doubles as the row id.
                options().performItemClick(options().getAdapter().getView(i, null, options()), i, i);
            }
        }
        AppTesting.idle();
    }

    private void pay() {
        payment.findViewById(R.id.pay_button).performClick();
        AppTesting.idle();
    }

    private String error() {
        // The message text lives inside the included error layout, so it is looked up through that
        // layout.
        return ((TextView) payment.findViewById(R.id.error_msg_include).findViewById(R.id.error_msg_textview)).getText().toString();
    }

    /** The gateway's screen the payment went to, and its answer handed back to the payment screen. */
    private <T extends Activity> T gateway(Class<T> type) {
        // The gateway may be started after pay returns, so this waits with peek, which leaves the
        // intent in place; getNextStartedActivity then takes it off the queue.
        AppTesting.waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent started = shadowOf(payment).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The gateway is built from the exact started intent so it receives every extra the
        // payment screen put on it.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private void answer(Activity gateway) {
        AppTesting.idle();
        // The gateway must have finished itself before its result code and result intent mean
        // anything.
        assertTrue(gateway.isFinishing());
        // The result is matched to the payment screen's request through the gateway's own intent.
        shadowOf(payment).receiveResult(gateway.getIntent(), shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
    }

    @Test
    public void listsTheOptionsWithTheFareSplitAndTheFinalAmountLessPromoCash() throws Exception {
        // A 5.0 wallet against the 20.0 fare should leave MYR 15.00 and a trailing promo-cash row
        // of -5.0.
        openPayment(5);

        String[] names = {"Credit / Debit Card", "Online Banking", "PayPal", "MOLPay", "Maybank2u", "Cash on delivery"};
        assertEquals(names.length, options().getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], options().getAdapter().getItem(i));
        }
        AdapterView<ListAdapter> fareSplit = payment.findViewById(R.id.fare_split_listview);
        CustomPaymentFareSplitupData adult = (CustomPaymentFareSplitupData) fareSplit.getAdapter().getItem(0);
        // The first fare split row joins left, middle and right cells with spaces; the promo row
        // below has no middle cell checked.
        assertEquals("Adult x 1 20.0", adult.getLeftChild() + " " + adult.getMiddleChild() + " " + adult.getRightChild());
        CustomPaymentFareSplitupData wallet = (CustomPaymentFareSplitupData) fareSplit.getAdapter().getItem(fareSplit.getAdapter().getCount() - 1);
        assertEquals("Promo cash -5.0", wallet.getLeftChild() + " " + wallet.getRightChild());
        assertEquals("MYR 15.00", ((TextView) payment.findViewById(R.id.final_amount_textview)).getText().toString());
    }

    @Test
    public void aCardPaymentIsCheckedThenEndsUnpaidAtTheGateway() throws Exception {
        openPayment(0);
        choose("Credit / Debit Card");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.card_form_linearlayout).getVisibility());
        ((EditText) payment.findViewById(R.id.card_number_edittext)).setText("4111");
        // A four-digit card number fails the check on the screen itself, so no gateway is started
        // here.
        pay();
        assertEquals("Please enter a valid card number", error());

        payByCardUnpaid();
        // After an unpaid gateway answer the screen starts nothing else, in particular no booking.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    /** Pays by card with good details; the gateway leaves it unpaid. Returns the payment's id. */
    private String payByCardUnpaid() throws Exception {
        choose("Credit / Debit Card");
        ((EditText) payment.findViewById(R.id.card_number_edittext)).setText("4111111111111111");
        ((EditText) payment.findViewById(R.id.card_holder_first_name_edittext)).setText("Aisha");
        ((EditText) payment.findViewById(R.id.card_cvv_edittext)).setText("123");
        ((Spinner) payment.findViewById(R.id.card_expiry_month_spinner)).setSelection(11);
        pay();
        WebPaymentActivity page = gateway(WebPaymentActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        // The payment id is taken from the last path segment of the page's URL, e.g. ".../abc123"
        // gives "abc123".
        String url = shadowOf(webView).getLastLoadedUrl();
        BookingFunnel.browse(webView);
        answer(page);
        // The screen checks the payment after the answer and may update the message later, so this
        // waits for it.
        AppTesting.waitUntil(() -> error().equals("Payment not completed"));
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void aMolPayPaymentEndsUnpaid() throws Exception {
        openPayment(0);
        choose("MOLPay");
        pay();
        // The answer is whatever result MOLPayActivity finished with; the screen reports the
        // gateway as not available.
        answer(gateway(MOLPayActivity.class));

        AppTesting.waitUntil(() -> error().equals("MOLPay gateway not available"));
    }

    /** Pays with Maybank2u up to the bank's thank-you page, the bank's payment marked paid or not; returns the payment's id. */
    private String payByMaybank2u(boolean paid) {
        choose("Maybank2u");
        pay();
        Webscreen bank = gateway(Webscreen.class);
        WebView page = bank.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("https://www.maybank2u.com.my/"));
        // The bank URL is split on '$' and the payment id is the second-to-last field, e.g.
        // "x$y$ID$z" gives "ID".
        String[] parameters = url.split("\\$");
        String paymentRequestId = parameters[parameters.length - 2];
        // Marking paid before the thank-you page means the payment screen's check after the answer
        // sees a paid payment.
        if (paid) {
            BackEnd.markPaid(paymentRequestId);
        }
        // the customer finishes on the bank's thank-you page; the bank page closes itself
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.maybank2u.com.my/mbb/m2u/m2uThankYou.do");
        // Main-looper time is advanced three seconds so the bank page's delayed close has run
        // before answer requires it to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        answer(bank);
        return paymentRequestId;
    }

    @Test
    public void backOnTheBankPageAsksBeforeLeavingIt() throws Exception {
        openPayment(0);
        choose("Maybank2u");
        pay();
        Webscreen bank = gateway(Webscreen.class);
        // before the bank's first page has finished loading
        bank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTesting.idle();
        // A back press alone must not close the bank page; it only raises the confirmation dialog.
        assertFalse(bank.isFinishing());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTesting.idle();
        assertTrue(bank.isFinishing());
    }

    @Test
    public void aMaybank2uPaymentIsJudgedByItsOwnInitiatedPayment() throws Exception {
        openPayment(0);
        // an earlier card payment on this screen that the card company settles afterwards
        String card = payByCardUnpaid();
        // The earlier card payment is paid at the back end while the screen stays open, so a check
        // against the wrong id would look paid.
        BackEnd.markPaid(card);

        // The unpaid Maybank2u payment has its own id and must fail even though the card payment
        // is paid.
        assertNotEquals(card, payByMaybank2u(false));
        AppTesting.waitUntil(() -> error().equals("Payment failed. Please try again."));
        assertNull(shadowOf(payment).getNextStartedActivity());

        // Once its own payment is paid, the same flow goes on to MakeBookingActivity.
        payByMaybank2u(true);
        AppTesting.waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        assertEquals(MakeBookingActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidGatewayPaymentGoesOnToTheBooking() throws Exception {
        openPayment(0);
        choose("Online Banking");
        pay();
        WebPaymentActivity page = gateway(WebPaymentActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The id from the page URL is marked paid before the page is browsed and answered.
        BackEnd.markPaid(url.substring(url.lastIndexOf('/') + 1));
        BookingFunnel.browse(webView);
        answer(page);

        AppTesting.waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent booking = shadowOf(payment).getNextStartedActivity();
        assertEquals(MakeBookingActivity.class.getName(), booking.getComponent().getClassName());
        // isWalletUsed is on the booking intent even though openPayment(0) never sent it, so the
        // payment screen adds it itself.
        assertTrue(booking.hasExtra("isWalletUsed"));
    }

    @Test
    public void aRecycledCashOnDeliverySlotShowsItsOwnTime() throws Exception {
        openPayment(0);
        choose("Cash on delivery");
        AdapterView<ListAdapter> slots = payment.findViewById(R.id.cod_times_gridview);
        View first = slots.getAdapter().getView(0, null, slots);
        // Slot 2 is rendered into slot 0's view; it must show its own time and not the recycled
        // view's.
        View recycled = slots.getAdapter().getView(2, first, slots);
        assertEquals("18:00 - 21:00", ((TextView) recycled.findViewById(R.id.date_cod)).getText().toString());
    }

    @Test
    public void cashOnDeliveryServesKualaLumpurAndSelangorOnlyThenBooksTheChosenSlot() throws Exception {
        openPayment(0);
        choose("Cash on delivery");
        // Pay stays disabled until a delivery address has been confirmed.
        assertFalse(payment.findViewById(R.id.pay_button).isEnabled());
        payment.findViewById(R.id.cod_address_textview).performClick();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.frame_address).getVisibility());
        ((EditText) payment.findViewById(R.id.cod_address_1)).setText("12 Jalan Ampang");
        ((EditText) payment.findViewById(R.id.cod_postcode)).setText("50450");
        ((EditText) payment.findViewById(R.id.cities_spinner)).setText("Kuala Lumpur");
        Spinner state = payment.findViewById(R.id.state_spinner);
        // State entry 2 is outside the two served states, so confirming gives the area error and
        // keeps the form open.
        state.setSelection(2);
        payment.findViewById(R.id.cod_confirm_address).performClick();
        assertEquals("Cash on delivery is only available in Kuala Lumpur and Selangor", error());

        // State entry 0 is accepted and the form closes.
        state.setSelection(0);
        payment.findViewById(R.id.cod_confirm_address).performClick();
        AppTesting.idle();
        assertEquals(View.GONE, payment.findViewById(R.id.frame_address).getVisibility());
        // The confirmed address is shown as street, state, city and postcode.
        assertEquals("12 Jalan Ampang, W.P. Kuala Lumpur, Kuala Lumpur, 50450",
                ((TextView) payment.findViewById(R.id.cod_address_textview)).getText().toString());
        AdapterView<ListAdapter> slots = payment.findViewById(R.id.cod_times_gridview);
        // Slot 1 is the 14:00 - 17:00 window that the booking screen repeats below.
        slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
        ((CheckBox) payment.findViewById(R.id.cod_charge_checkbox)).setChecked(true);
        // The ticked delivery charge adds 5.0 to the 20.0 fare, giving MYR 25.00, and the same 5.0
        // travels as the charge extra.
        assertEquals("MYR 25.00", ((TextView) payment.findViewById(R.id.final_amount_textview)).getText().toString());
        pay();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.confirm_cod_popup).getVisibility());
        payment.findViewById(R.id.cod_confirm).performClick();

        // No wait is needed here: confirming the popup starts the booking right away.
        Intent started = shadowOf(payment).getNextStartedActivity();
        assertEquals(5.0, started.getDoubleExtra("charge", 0), 0);
        MakeBookingActivity booking = Robolectric.buildActivity(MakeBookingActivity.class, started).setup().get();
        AppTesting.waitUntil(() -> booking.findViewById(R.id.booking_number_label_textview) != null);
        // The delivery date comes from the booking intent's date extra, so the test reads it from
        // there instead of fixing it.
        assertEquals("Your ticket will be delivered at 14:00 - 17:00 on " + started.getStringExtra("date") + ".",
                ((TextView) booking.findViewById(R.id.booking_number_label_textview)).getText().toString());
        // The newest booking-history entry records that cash on delivery was chosen.
        assertTrue(SharedPreferenceUtils.getBookingHistoryData(booking).get(0).getCodSelected());
    }
}
