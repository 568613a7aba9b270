/*
 * Covers the dashboard's service screens against the stub back end: contact us, mobile and DTH
 * recharge through the payment and recharge screens, and the order list with its summaries.
 * Members get money with earn and sign in. Each flow starts from a drawer item, and the activities
 * the app launches are taken from Robolectric's record of started intents and then started by
 * hand. The tests check the result both on screen and in the back end's answers or request counts.
 * Several flows are repeated with the screen left or rotated mid-request, to check that requests
 * are neither lost nor sent twice.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaidGateway;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.activity.ProcessPaytmPGActivity;
import com.ralvonia.crowdhelp.view.activity.ProcessRechargeActivity;
import com.ralvonia.crowdhelp.view.fragment.AllFragment;
import com.ralvonia.crowdhelp.view.fragment.ContactUsFragment;
import com.ralvonia.crowdhelp.view.fragment.OrderSummaryFragment;
import com.ralvonia.crowdhelp.view.fragment.WalletHistoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/** Contact us, mobile and DTH recharge with their payment, my orders. */
public class ServiceJobsTest extends AppTest {

    @Test
    public void contactUsMailsDialsAndSendsAnOrderPickedFromHistory() throws Exception {
        Member member = member(ROOT);
        // One earning gives the member at least one wallet history row, and the test later picks
        // the first one.
        earn(member, 1);
        DashboardActivity dashboard = signIn(member);
        View contact = open(dashboard, R.id.nav_contact).getView();
        click(contact, R.id.emailSupport);
        // The started intent is a chooser-style wrapper, and the mail intent itself is read from
        // its EXTRA_INTENT extra.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(contact, R.id.phoneSupport);
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01100000000", dial.getDataString());
        // Submitting with an empty description is refused with a toast before anything is sent.
        click(contact, R.id.btn_submitOrder);
        assertEquals("Please tell us your issue.", ShadowToast.getTextOfLatestToast());

        click(contact, R.id.tv_orderId);
        assertTrue(shown(dashboard) instanceof WalletHistoryFragment);
        // The history's RecyclerView gets its rows only after a layout pass.
        layout(dashboard);
        RecyclerView list = held(dashboard, AllFragment.class).getView().findViewById(R.id.allRecyclerView);
        Host.await(() -> list.getAdapter() != null);
        View row = rows(list).get(0);
        String orderId = text(row, R.id.tv_walletHisOrderId);
        click(row, R.id.ll_WalletTransactionId);
        // Picking a row must return to contact us and remove every history page, which the next
        // assertion checks.
        Host.await(() -> shown(dashboard) instanceof ContactUsFragment);
        assertTrue("no history page outlives the picker",
                dashboard.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AllFragment));
        View back = shown(dashboard).getView();
        assertEquals(orderId, text(back, R.id.tv_orderId));
        type(back, R.id.et_description, "Commission not shown");
        click(back, R.id.btn_submitOrder);
        awaitToast("Your request has been submitted");
        // A sent request clears the picked order id, so the next request starts without one.
        assertEquals("", text(back, R.id.tv_orderId));

        // The back end's count of these requests is taken before the form is sent. Leaving at once
        // must still raise it by exactly one.
        int requests = server.served("ec011");
        View left = open(dashboard, R.id.nav_contact).getView();
        type(left, R.id.et_description, "Recharge not received");
        left.findViewById(R.id.btn_submitOrder).performClick();
        dashboard.onBackPressed();
        settle();
        assertEquals("a request sent before leaving still arrives", requests + 1, server.served("ec011"));
    }

    private Activity rechargeMobile(DashboardActivity dashboard, String amount) {
        orderMobileRecharge(dashboard, amount);
        // The order leaves a pending payment-screen intent on the dashboard, and start launches
        // that screen from it.
        return start(dashboard, ProcessPaytmPGActivity.class);
    }

    /** Fills the mobile recharge form and sends it, up to the order that asks for the payment screen. */
    private void orderMobileRecharge(DashboardActivity dashboard, String amount) {
        click(mobileRechargeForm(dashboard, amount), R.id.btn_process_recharge);
        // peek leaves the intent in place so start can still take it. Only its arrival is awaited
        // here.
        Host.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
    }

    private View mobileRechargeForm(DashboardActivity dashboard, String amount) {
        View form = open(dashboard, R.id.nav_mobile_recharge).getView();
        settle();
        // Spinner positions, not labels, are chosen here. Position 0 is the unselected state, as
        // the validation test shows by expecting the select messages there.
        type(form, R.id.tie_mobile_no, "9876543210");
        ((Spinner) form.findViewById(R.id.sp_operator)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sp_operator_circle)).setSelection(5);
        type(form, R.id.tie_amount, amount);
        return form;
    }

    private static Activity rechargeScreen(Activity payment) {
        Host.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Activity recharge = start(payment, ProcessRechargeActivity.class);
        // The recharge screen counts as done only once its status line reads success, so callers
        // can read its fields right away.
        Host.await(() -> text(recharge.getWindow().getDecorView(), R.id.tv_recharge_status_msg).equals("Recharge successful"));
        return recharge;
    }

    @Test
    public void mobileRechargeIsPaidFromTheWallet() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        mobileRechargeForm(dashboard, "20").findViewById(R.id.btn_process_recharge).performClick();
        dashboard.onBackPressed();
        settle();
        // The form is sent and then left before the order answers, so no payment screen may have
        // been started.
        assertNull("a form left before its order answers opens no payment", shadowOf(dashboard).getNextStartedActivity());

        Activity payment = rechargeMobile(dashboard, "20");
        Activity screen = rechargeScreen(payment);
        View recharge = screen.getWindow().getDecorView();
        // The payment screen finishes itself once it hands off to the recharge screen.
        assertTrue(payment.isFinishing());
        assertEquals("Airtel", text(recharge, R.id.tv_operatorName));
        assertEquals("20", text(recharge, R.id.tv_rechargeAmount));
        assertEquals("Mobile No.", text(recharge, R.id.tv_customerIdOnOrderType));
        assertEquals("9876543210", text(recharge, R.id.tv_customerId));
        // 40 left after a 20 recharge shows the whole amount came off the cash wallet.
        assertEquals("40", call("ec018", member.token, null).get("cashWallet").getAsString());

        // Rotating the finished screen recreates it, and the back end's recharge request count
        // must not change.
        int recharges = server.served("ec024");
        rotate(screen);
        settle();
        assertEquals("a rotated screen recharges no second time", recharges, server.served("ec024"));
    }

    @Test
    public void paymentScreenLeavesWithAMessageWhenItsRequestsFail() throws Exception {
        Member member = member(ROOT);
        earn(member, 4);
        DashboardActivity dashboard = signIn(member);
        PaidGateway.whilePaid(() -> {
            try {
                // network throws IOException, which cannot leave the Runnable, so it is rethrown
                // as an AssertionError.
                network(false);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, () -> {
            Activity payment = rechargeMobile(dashboard, "30");
            // With the network off, the payment screen must close itself. It leaves the offline
            // toast checked below, after the network is back.
            Host.await(payment::isFinishing);
        });
        network(true);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        orderMobileRecharge(dashboard, "20");
        // The order is made first, then the member signs in elsewhere. The payment screen's
        // request then gets the Invalid Token answer, and the screen closes with it as a toast.
        signInElsewhere(member);
        Activity payment = start(dashboard, ProcessPaytmPGActivity.class);
        Host.await(payment::isFinishing);
        assertEquals("Invalid Token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeScreenShowsWhyItFailedAndCloses() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        Activity payment = rechargeMobile(dashboard, "20");
        Host.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // get, unlike peek, takes the order intent, so it can be reused to open two recharge
        // screens for the same order.
        Intent order = shadowOf(payment).getNextStartedActivity();
        network(false);
        Activity offline = start(order, payment, ProcessRechargeActivity.class);
        Host.await(() -> text(offline.getWindow().getDecorView(), R.id.tv_recharge_error).equals("Please check your internet connection."));
        network(true);
        // Four seconds of looper time must be enough for the recharge screen to close itself after
        // showing its error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(offline.isFinishing());

        signInElsewhere(member);
        // The same order is retried after the member signs in elsewhere, so this time the failure
        // shown is the token error.
        Activity refused = start(order, payment, ProcessRechargeActivity.class);
        Host.await(() -> text(refused.getWindow().getDecorView(), R.id.tv_recharge_error).equals("Invalid Token"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(refused.isFinishing());
    }

    /** The member's newest order as the back end holds it. */
    private JsonObject newestOrder(Member member) throws Exception {
        return call("ec019", member.token, null).getAsJsonArray("orderHistory").get(0).getAsJsonObject();
    }

    @Test
    public void rechargeShortOfWalletEndsOnTheUnpaidGatewayAnswer() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        // The member earned nothing, so the wallet cannot pay. The payment screen closes without
        // opening a recharge screen, and the order stays PENDING.
        Activity payment = rechargeMobile(dashboard, "20");
        Host.await(payment::isFinishing);
        assertNull(shadowOf(payment).getNextStartedActivity());
        JsonObject order = newestOrder(member);
        assertEquals("PENDING", order.getAsJsonObject("order").get("orderStatus").getAsString());
    }

    @Test
    public void paidGatewayCoversWhatTheWalletLacks() throws Exception {
        Member member = member(ROOT);
        earn(member, 1);
        DashboardActivity dashboard = signIn(member);
        // One earning leaves 5 in the wallet. The 20 recharge then takes all 5 of it, recorded as
        // -5, and the gateway pays the other 15, so the wallet ends at 0.
        PaidGateway.whilePaid(() -> rechargeScreen(rechargeMobile(dashboard, "20")));
        assertEquals("0", call("ec018", member.token, null).get("cashWallet").getAsString());
        JsonObject order = newestOrder(member);
        assertEquals("-5", order.getAsJsonObject("order").get("walletTxnAmount").getAsString());
        assertEquals("15", order.getAsJsonObject("paymentGateway").get("txnAmount").getAsString());
    }

    private View dthRechargeForm(DashboardActivity dashboard) {
        View form = open(dashboard, R.id.nav_dth_recharge).getView();
        settle();
        type(form, R.id.tie_customerId, "3012345678");
        ((Spinner) form.findViewById(R.id.sp_dthOperator)).setSelection(4);
        type(form, R.id.tie_dthRechargeAmount, "30");
        return form;
    }

    @Test
    public void dthRechargeIsPaidFromTheWallet() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        dthRechargeForm(dashboard).findViewById(R.id.btn_process_recharge).performClick();
        dashboard.onBackPressed();
        settle();
        // As with mobile recharge, a DTH order left before it answers must open no payment screen.
        assertNull("a form left before its order answers opens no payment", shadowOf(dashboard).getNextStartedActivity());

        click(dthRechargeForm(dashboard), R.id.btn_process_recharge);
        Host.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        View recharge = rechargeScreen(start(dashboard, ProcessPaytmPGActivity.class)).getWindow().getDecorView();
        assertEquals("Tata Play", text(recharge, R.id.tv_operatorName));
        assertEquals("Customer Id", text(recharge, R.id.tv_customerIdOnOrderType));
        // 30 left after a 30 recharge matches the mobile test: 12 earnings leave 60 in the wallet
        // before any recharge.
        assertEquals("30", call("ec018", member.token, null).get("cashWallet").getAsString());
    }

    @Test
    public void rechargeFormsRefuseIncompleteInput() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        View mobile = open(dashboard, R.id.nav_mobile_recharge).getView();
        // Each row is mobile number, operator position, circle position, amount and expected
        // toast. The rows fix one field at a time, so each step trips only the next rule in order:
        // number length, operator, circle, empty amount, then the minimum of 10.
        String[][] steps = {
                {"98765", "0", "0", "20", "Please enter valid Mobile Number."},
                {"9876543210", "0", "0", "20", "Please select your Service Provider."},
                {"9876543210", "1", "0", "20", "Please select your Operator Circle."},
                {"9876543210", "1", "1", "", "Please enter Recharge Amount."},
                {"9876543210", "1", "1", "9", "Please enter minimum amount \u20B910"}};
        for (String[] step : steps) {
            type(mobile, R.id.tie_mobile_no, step[0]);
            ((Spinner) mobile.findViewById(R.id.sp_operator)).setSelection(Integer.parseInt(step[1]));
            ((Spinner) mobile.findViewById(R.id.sp_operator_circle)).setSelection(Integer.parseInt(step[2]));
            type(mobile, R.id.tie_amount, step[3]);
            click(mobile, R.id.btn_process_recharge);
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        View dth = open(dashboard, R.id.nav_dth_recharge).getView();
        // Each row is customer id, operator position, amount and expected toast. The last row
        // shows 0 is refused while the minimum is 1.
        String[][] dthSteps = {
                {"", "1", "30", "Enter Customer ID."},
                {"3012345678", "0", "30", "Select Your Operator."},
                {"3012345678", "1", "", "Enter Amount."},
                {"3012345678", "1", "0", "Minimum amount \u20B91 is allowed."}};
        for (String[] step : dthSteps) {
            type(dth, R.id.tie_customerId, step[0]);
            ((Spinner) dth.findViewById(R.id.sp_dthOperator)).setSelection(Integer.parseInt(step[1]));
            type(dth, R.id.tie_dthRechargeAmount, step[2]);
            click(dth, R.id.btn_process_recharge);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // No rejected step may have opened the payment screen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void myOrdersOpenTheirSummaries() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        // Builds the history directly through back-end calls: one entry carrying a payment
        // reference, then a mobile order of 20 that is paid for by a deduction of 20 and
        // recharged.
        call("ec031", member.token, "{\"utr\":\"UTR77\"}");
        String orderId = call("ec013", member.token, "{\"orderType\":\"Mobile\",\"operatorName\":\"Jio\",\"circleName\":\"Delhi NCR\","
                + "\"mobileNo\":\"9876543210\",\"amount\":\"20\"}").get("orderId").getAsString();
        call("ec035", member.token, "{\"orderId\":\"" + orderId + "\",\"deductAmount\":\"20\"}");
        call("ec024", member.token, "{\"orderId\":\"" + orderId + "\",\"mobileNo\":\"9876543210\",\"amount\":\"20\"}");
        DashboardActivity dashboard = signIn(member);
        RecyclerView list = open(dashboard, R.id.nav_order).getView().findViewById(R.id.order_recycler);
        Host.await(() -> list.getAdapter() != null);
        List<View> orders = rows(list);
        // Two entries are listed, newest first: the recharge, then the entry made by the first
        // call.
        assertEquals(2, orders.size());
        assertEquals("Mobile Recharge", text(orders.get(0), R.id.tv_orderType));
        assertEquals("SUCCESS", text(orders.get(0), R.id.tv_success));
        assertEquals("Plan Activation", text(orders.get(1), R.id.tv_orderType));
        // The server's createdAt is parsed as UTC and formatted in the JVM's default zone, which
        // is what the list should show.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String orderTime = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a")
                .format(utc.parse(newestOrder(member).getAsJsonObject("order").get("createdAt").getAsString()));
        assertEquals("the server's UTC time, shown in the phone's zone", orderTime, text(orders.get(0), R.id.tv_orderTime));

        click(orders.get(0), R.id.ll_orderId);
        View summary = shown(dashboard).getView();
        assertTrue(shown(dashboard) instanceof OrderSummaryFragment);
        assertEquals(orderId, text(summary, R.id.tv_orderId));
        assertEquals(orderTime, text(summary, R.id.tv_orderDate));
        assertEquals("SUCCESS", text(summary, R.id.tv_orderStatus));
        assertEquals("9876543210", text(summary, R.id.tv_orderMob));
        // The recharge succeeded, so its operator reference shows. Its 20 was taken from the
        // wallet alone, so the gateway part is hidden.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ll_operatorRef).getVisibility());
        assertTrue(text(summary, R.id.tv_operatorRefNo).startsWith("OP"));
        assertEquals("20", text(summary, R.id.tv_paidByWalletAmount));
        assertEquals(View.GONE, summary.findViewById(R.id.ll_pgContainer).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.tv_orderMessage).getVisibility());

        dashboard.onBackPressed();
        // Draining the looper after going back lets the list come back. Its new RecyclerView is
        // looked up again, because the old view may be gone.
        Host.await(() -> true);
        RecyclerView again = shown(dashboard).getView().findViewById(R.id.order_recycler);
        Host.await(() -> again.getAdapter() != null);
        click(rows(again).get(1), R.id.ll_orderId);
        View plan = shown(dashboard).getView();
        assertEquals("PENDING", text(plan, R.id.tv_orderStatus));
        assertEquals("UTR77", text(plan, R.id.tv_UTR));
        assertEquals("UPI", text(plan, R.id.tv_paidByPG));
        // This entry was paid through the gateway, 50 by UPI under the given reference, so the
        // wallet part is hidden and it has no operator reference.
        assertEquals("50", text(plan, R.id.tv_paidByPgAmount));
        assertEquals(View.GONE, plan.findViewById(R.id.rl_walletContainer).getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.ll_operatorRef).getVisibility());
    }

    @Test
    public void noOrdersShowTheEmptyState() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        View orders = open(dashboard, R.id.nav_order).getView();
        // A member with no orders gets the no-data image and no list.
        Host.await(() -> orders.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.order_recycler).getVisibility());
    }
}
