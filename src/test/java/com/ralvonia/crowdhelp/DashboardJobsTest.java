/*
 * Each test drives the dashboard through its own screens against the stub back end. A member is
 * registered through the back end with member(ROOT), signed in on the login screen with signIn,
 * and then drawer items, home tiles and dialog buttons are clicked. Checks cover which fragment
 * fills the frame, what SharedPref stores, which Intents are started and what the server reports
 * through call(). Some tests change the member's state on the server before signing in, with
 * call() or server.activatePlan, so the plan dialog the dashboard shows depends on that order.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.AboutExtraCashFragment;
import com.ralvonia.crowdhelp.view.fragment.AboutUsFragment;
import com.ralvonia.crowdhelp.view.fragment.BankDetailFragment;
import com.ralvonia.crowdhelp.view.fragment.BusinessPlanFragment;
import com.ralvonia.crowdhelp.view.fragment.ClaimLevelFragment;
import com.ralvonia.crowdhelp.view.fragment.ContactUsFragment;
import com.ralvonia.crowdhelp.view.fragment.DthRechargeFragment;
import com.ralvonia.crowdhelp.view.fragment.FAQFragment;
import com.ralvonia.crowdhelp.view.fragment.HomeFragment;
import com.ralvonia.crowdhelp.view.fragment.MobileRechargeFragment;
import com.ralvonia.crowdhelp.view.fragment.MyOrderFragment;
import com.ralvonia.crowdhelp.view.fragment.MyTeamFragment;
import com.ralvonia.crowdhelp.view.fragment.OfferZoneFragment;
import com.ralvonia.crowdhelp.view.fragment.PayNowFragment;
import com.ralvonia.crowdhelp.view.fragment.PrivacyPolicyFragment;
import com.ralvonia.crowdhelp.view.fragment.ProfileFragment;
import com.ralvonia.crowdhelp.view.fragment.ReferEarnFragment;
import com.ralvonia.crowdhelp.view.fragment.TermAndConditionFragment;
import com.ralvonia.crowdhelp.view.fragment.WalletHistoryCommonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** Dashboard, home and its plan dialog, Pay Now, refer, web pages, offers. */
public class DashboardJobsTest extends AppTest {

    @Test
    public void drawerHeaderAndItemsOpenEveryScreen() throws Exception {
        // member(ROOT) signs up through ec001 and ec003 with the root mobile as referrer, and
        // names the member after the last four digits of the mobile: 8000000001 gives "Member
        // 0001".
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View header = ((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(member.name, text(header, R.id.header));
        assertEquals(member.mobile, text(header, R.id.tv_headerNumber));
        // Only the action of the started Intent is checked. getNextStartedActivity also takes it
        // off the queue, so later checks see only Intents started after this one.
        click(header, R.id.nav_telegram);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
        click(header, R.id.ll_profile_detail);
        assertTrue(shown(dashboard) instanceof ProfileFragment);

        // items and screens are parallel arrays: entry i of one must match entry i of the other,
        // so a drawer item added to one array needs its fragment class in the other.
        int[] items = {R.id.nav_home, R.id.nav_team, R.id.nav_plan, R.id.nav_level_bonus, R.id.nav_bank_detail,
                R.id.nav_mobile_recharge, R.id.nav_dth_recharge, R.id.nav_order, R.id.nav_offer_zone, R.id.nav_contact,
                R.id.nav_faq, R.id.nav_about_us};
        Class<?>[] screens = {HomeFragment.class, MyTeamFragment.class, BusinessPlanFragment.class, ClaimLevelFragment.class,
                BankDetailFragment.class, MobileRechargeFragment.class, DthRechargeFragment.class, MyOrderFragment.class,
                OfferZoneFragment.class, ContactUsFragment.class, FAQFragment.class, AboutUsFragment.class};
        for (int i = 0; i < items.length; i++) {
            // getClass() must equal the listed class exactly, so a subclass of the expected
            // fragment would fail here.
            assertEquals(screens[i], open(dashboard, items[i]).getClass());
        }
        // About Us was the last item opened, so the toolbar title shows that screen.
        assertEquals("About Crowd Help", dashboard.toolbar.getTitle().toString());
    }

    @Test
    public void profileRefreshStoresWhatTheServerHolds() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        // The profile is changed on the server directly with the member's token, bypassing the
        // app, so the app's stored copy is stale until it fetches the profile again.
        call("ec006", member.token, "{\"name\":\"Renamed Member\",\"dob\":\"2000-1-2\",\"pin\":\"110001\","
                + "\"city_village\":\"Delhi\",\"state\":\"Delhi\"}");
        // A second dashboard is built without start(), so it is not kept in the controllers map.
        // The test expects its start to fetch the profile and store it.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // The name is polled first; pin and state are read only after it arrives, so they are
        // checked against the same refresh.
        Host.await(() -> SharedPref.getInstance(dashboard).getUserName().equals("Renamed Member"));
        assertEquals("110001", SharedPref.getInstance(dashboard).getUserPinCode());
        assertEquals("Delhi", SharedPref.getInstance(dashboard).getUserState());
    }

    @Test
    public void invalidTokenLogsOut() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        // Signing in through ec002 from outside the app ends the app's session, so the token the
        // app holds is no longer accepted.
        signInElsewhere(member);
        // endsProcess turns System.exit into a SecurityException. The assertion requires that the
        // app tried to exit after its request with the stale token was answered, and the await
        // ends once the token ID is cleared.
        assertTrue(endsProcess(() -> {
            Robolectric.buildActivity(DashboardActivity.class).setup();
            Host.await(() -> SharedPref.getInstance(dashboard).getTokenID().isEmpty());
        }));
        assertEquals("", SharedPref.getInstance(dashboard).getToken());
    }

    @Test
    public void logoutAsksForConfirmation() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        // The logout item asks first: the frame keeps showing HomeFragment and a confirmation
        // dialog appears.
        assertTrue(open(dashboard, R.id.nav_logout) instanceof HomeFragment);
        AlertDialog confirm = logoutDialog();
        assertTrue(confirm.isShowing());
        // Declining keeps the session, so the stored token ID must still be set.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(SharedPref.getInstance(dashboard).getTokenID().isEmpty());

        open(dashboard, R.id.nav_logout);
        AlertDialog again = logoutDialog();
        // Confirming ends the process. It runs inside endsProcess so that the exit is stopped
        // instead of ending the test run.
        assertTrue(endsProcess(() -> {
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.await(() -> true);
        }));
        assertTrue(SharedPref.getInstance(dashboard).getTokenID().isEmpty());
    }

    /**
     * The plan dialog shown at sign-in can be in the shown list too, so the last AlertDialog in
     * the list is taken. This returns null when there is none.
     */
    private static AlertDialog logoutDialog() {
        AlertDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) latest = (AlertDialog) dialog;
        }
        return latest;
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        // tiles and screens are parallel arrays, like the drawer items above.
        int[] tiles = {R.id.team, R.id.wallet, R.id.refer, R.id.businessPlan};
        Class<?>[] screens = {MyTeamFragment.class, WalletHistoryCommonFragment.class, ReferEarnFragment.class,
                BusinessPlanFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // The home view is fetched again on each round, because coming back with back can give
            // the home fragment a new view.
            View home = shown(dashboard).getView();
            click(home, tiles[i]);
            assertEquals(screens[i], shown(dashboard).getClass());
            dashboard.onBackPressed();
            // Back runs a fragment transaction on the main looper, so the loop waits for home
            // before clicking the next tile.
            Host.await(() -> shown(dashboard) instanceof HomeFragment);
        }
    }

    @Test
    public void offlineShowsTheOfflineLayoutAndNoPlanDialog() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        View home = shown(dashboard).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main_layout).getVisibility());
        ConnectivityManager connectivity = dashboard.getSystemService(ConnectivityManager.class);
        // Capabilities with no transport type stand for no network. The CONNECTIVITY_ACTION
        // broadcast makes the app re-read them and show its offline layout.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.await(() -> home.findViewById(R.id.ll_internet_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_main_layout).getVisibility());

        // The number of dialogs is recorded before opening home, so the assertion after shows that
        // no plan dialog was added while offline.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(dashboard, R.id.nav_home);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        // A cellular transport counts as online, and the main layout must become visible again.
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The view is read after the broadcast, so the check holds whether or not the home view
        // was rebuilt.
        View newHome = shown(dashboard).getView();
        Host.await(() -> newHome.findViewById(R.id.ll_main_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payNowSendsTheUtrAndThePlanDialogWaits() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        // A new member has no active plan, so the latest dialog after sign-in is the plan dialog,
        // showing its choose card and not its wait card.
        Dialog plan = ShadowDialog.getLatestDialog();
        View card = plan.getWindow().getDecorView();
        assertEquals(View.VISIBLE, card.findViewById(R.id.cv_plan_choose).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.cv_plan_activation_wait).getVisibility());
        click(card, R.id.btn_pay_now);
        Fragment payNow = shown(dashboard);
        assertTrue(payNow instanceof PayNowFragment);
        assertFalse(plan.isShowing());

        // With the UTR field empty, the submit button only shows a toast.
        click(payNow.getView(), R.id.btn_submit_utr);
        assertEquals("Please enter the UTR number.", ShadowToast.getTextOfLatestToast());
        type(payNow.getView(), R.id.et_utr, "UTR20261217001");
        click(payNow.getView(), R.id.btn_submit_utr);
        // After a UTR is sent, the app goes back to home and marks the plan pending. ec021
        // confirms that the server also holds "pending".
        Host.await(() -> shown(dashboard) instanceof HomeFragment);
        assertEquals("pending", SharedPref.getInstance(dashboard).getPlanStatus());
        assertEquals("pending", call("ec021", member.token, null).get("planStatus").getAsString());
        // The dialog shown on returning home is the plan dialog again, now with the wait card
        // instead of the choose card.
        View waiting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, waiting.findViewById(R.id.cv_plan_choose).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.cv_plan_activation_wait).getVisibility());
    }

    @Test
    public void activateNowOpensTheBusinessPlanAndAnActivePlanShowsNoDialog() throws Exception {
        Member member = member(ROOT);
        // The member submits a UTR through ec031 and the stub verifies it before sign-in, so the
        // plan is already active and the plan dialog must not be showing.
        call("ec031", member.token, "{\"utr\":\"UTR1\"}");
        server.activatePlan(member.mobile);
        DashboardActivity dashboard = signIn(member);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second member without a plan is signed in; signIn clears stored data first. The
        // activate button on that member's plan dialog opens the business plan screen.
        Member newcomer = member(ROOT);
        DashboardActivity second = signIn(newcomer);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_activateNow1);
        assertTrue(shown(second) instanceof BusinessPlanFragment);
    }

    @Test
    public void referAndEarnSharesTheUsersMobile() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        click(shown(dashboard).getView(), R.id.refer);
        View refer = shown(dashboard).getView();
        // The share text is built from the signed-in member's mobile, after the fixed prefix.
        assertTrue(text(refer, R.id.et_shareLink).contains("My referral No. -" + member.mobile));
        click(refer, R.id.share_app);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // Sharing goes through a chooser; the ACTION_SEND Intent with the text is carried in the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(member.mobile));

        // Tapping the link text opens a dialog that repeats the same text. Its share button closes
        // the dialog and starts another chooser.
        click(refer, R.id.et_shareLink);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(refer, R.id.et_shareLink), text(dialog.getWindow().getDecorView(), R.id.tv_shareLink1));
        click(dialog.getWindow().getDecorView(), R.id.share_app1);
        assertFalse(dialog.isShowing());
        assertTrue(((Intent) shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).contains(member.mobile));
    }

    @Test
    public void referAndEarnRestoredAfterRotationStillShares() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        click(shown(dashboard).getView(), R.id.refer);
        // The dashboard goes to FAQ, is recreated by rotation, and comes back with back, so the
        // refer screen is rebuilt from saved state. The share button must still work from the
        // recreated activity, which is why the started Intent is read from rotated.
        DashboardActivity rotated = rotateAwayAndBack(dashboard);
        View refer = shown(rotated).getView();
        assertTrue(shown(rotated) instanceof ReferEarnFragment);
        assertTrue(text(refer, R.id.et_shareLink).contains(member.mobile));
        click(refer, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(rotated).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void webPagesLoadTheirAddresses() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        // The plan page address is a literal; the other pages take theirs from AppConstants.
        assertEquals("https://portal.example/mob/plan-details.html", loaded(open(dashboard, R.id.nav_plan), R.id.planWebView));
        assertEquals(AppConstants.FAQ_URL, loaded(open(dashboard, R.id.nav_faq), R.id.faq_webView));
        View about = open(dashboard, R.id.nav_about_us).getView();
        // The version text in the toolbar shows on About Us and must be hidden on each page opened
        // from it.
        assertEquals("v1.0.1", text(dashboard.toolbar, R.id.tv_app_version));
        assertEquals(View.VISIBLE, dashboard.toolbar.findViewById(R.id.tv_app_version).getVisibility());
        // links, pages, webViews and urls are parallel: entry i of each belongs to the same page.
        int[] links = {R.id.tv_privacyPolicy, R.id.tv_termsAndCondition, R.id.tv_aboutUs};
        Class<?>[] pages = {PrivacyPolicyFragment.class, TermAndConditionFragment.class, AboutExtraCashFragment.class};
        int[] webViews = {R.id.privacyPolicyWebView, R.id.termConditionWebView, R.id.aboutUsWebView};
        String[] urls = {AppConstants.PRIVACY_URL, AppConstants.TERMS_URL, AppConstants.ABOUT_URL};
        for (int i = 0; i < links.length; i++) {
            click(shown(dashboard).getView(), links[i]);
            assertEquals(pages[i], shown(dashboard).getClass());
            assertEquals(urls[i], loaded(shown(dashboard), webViews[i]));
            assertEquals(View.GONE, dashboard.toolbar.findViewById(R.id.tv_app_version).getVisibility());
            dashboard.onBackPressed();
            Host.await(() -> shown(dashboard) instanceof AboutUsFragment);
        }
    }

    /**
     * Reads the address last passed to the WebView's shadow; nothing is fetched, so the check
     * needs no network.
     */
    private static String loaded(Fragment page, int webView) {
        return shadowOf((WebView) page.getView().findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void offerZoneListsSixOffers() throws Exception {
        DashboardActivity dashboard = signIn(member(ROOT));
        RecyclerView offers = open(dashboard, R.id.nav_offer_zone).getView().findViewById(R.id.rclview);
        assertEquals("Offer Zone", dashboard.toolbar.getTitle().toString());
        // rows() lays the list out 4000 pixels tall, so all six offers get rows. getChildAt(5),
        // the sixth row, exists only because of that layout.
        assertEquals(6, rows(offers).size());
        assertTrue(offers.getChildAt(5).findViewById(R.id.imageOffer) != null);
    }
}
