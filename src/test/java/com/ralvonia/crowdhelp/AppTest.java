package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.navigation.NavigationView;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Runs the app from its own screens against the stub back end, as Host sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String ROOT = "9000000000";
    private static int members;
    protected StubServer server;

    /** A member registered from another phone, through the back end's own sign-up. */
    static class Member {
        String mobile, password = "secret1", name, token;
    }

    /** Each test starts as a fresh install: the app's stored data of an earlier test is cleared. */
    @Before
    public void bootHost() throws Exception {
        server = Host.boot();
        Retrofit2Client.closeInstance();
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        DashboardActivity.fromFlag = null;
        DashboardActivity.orderID = null;
    }

    JsonObject call(String endpoint, String token, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + endpoint))
                .header("Content-Type", "application/json").header("Authorization", "Bearer " + token);
        request = json == null ? request.GET() : request.POST(HttpRequest.BodyPublishers.ofString(json));
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        return new JsonParser().parse(response.body()).getAsJsonObject();
    }

    /** The member signs in on another phone, which ends the app's session on the back end. */
    void signInElsewhere(Member member) throws Exception {
        call("ec002", "", "{\"mobile\":\"" + member.mobile + "\",\"password\":\"" + member.password + "\"}");
    }

    String lastOtp() {
        List<String> sms = server.sentSms();
        Matcher otp = Pattern.compile("OTP: (\\d{6})").matcher(sms.get(sms.size() - 1));
        otp.find();
        return otp.group(1);
    }

    static synchronized String newMobile() {
        return String.format("8%09d", ++members);
    }

    Member member(String referrer) throws Exception {
        String mobile = newMobile();
        return member(referrer, mobile, "Member " + mobile.substring(6));
    }

    Member member(String referrer, String mobile, String name) throws Exception {
        Member member = new Member();
        member.mobile = mobile;
        member.name = name;
        String form = "\"refMobile\":\"" + referrer + "\",\"name\":\"" + member.name + "\",\"mobile\":\"" + member.mobile
                + "\",\"email\":\"m" + member.mobile + "@mail.example\",\"password\":\"" + member.password + "\"";
        call("ec001", "", "{" + form + "}");
        member.token = call("ec003", "", "{" + form + ",\"otp\":\"" + lastOtp() + "\"}").get("token").getAsString();
        return member;
    }

    /** Members that n new referrals of the given one brought plan commission, once their plan payments were verified. */
    void earn(Member referrer, int referrals) throws Exception {
        for (int i = 0; i < referrals; i++) {
            Member referral = member(referrer.mobile);
            call("ec031", referral.token, "{\"utr\":\"UTR" + referral.mobile + "\"}");
            server.activatePlan(referral.mobile);
        }
    }

    /** Lays the screen out as a phone's window would, so lists and pagers create their rows and pages. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2400);
        Host.await(() -> true);
    }

    /** The rows a list shows once laid out. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Opens the app at its launcher, signs the member in on the login screen and returns the dashboard. */
    DashboardActivity signIn(Member member) {
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Activity launcher = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Activity login = start(launcher, LoginActivity.class);
        type(login, R.id.et_user_id, member.mobile);
        type(login, R.id.tie_user_pwd, member.password);
        click(login, R.id.btn_login);
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        DashboardActivity dashboard = start(login, DashboardActivity.class);
        member.token = SharedPref.getInstance(dashboard).getToken();
        settle();
        return dashboard;
    }

    /**
     * Starts the activity that the given one started last, which must be of the given class. Its Intent
     * crosses a Parcel on the way, as it does between a phone's activities.
     */
    static <T extends Activity> T start(Activity from, Class<T> expected) {
        return start(shadowOf(from).getNextStartedActivity(), from, expected);
    }

    /** Starts the activity for an Intent that the given one sent, as start(from, expected) does. */
    static <T extends Activity> T start(Intent intent, Activity from, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(from.getClassLoader());
        ActivityController<T> controller = Robolectric.buildActivity(expected, delivered).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /**
     * Leaves the shown screen for another, rotates the phone there and comes back, so the screen
     * is rebuilt from its saved state as on a phone. Returns the recreated dashboard.
     */
    static DashboardActivity rotateAwayAndBack(DashboardActivity dashboard) {
        open(dashboard, R.id.nav_faq);
        DashboardActivity rotated = rotate(dashboard);
        rotated.onBackPressed();
        settle();
        return rotated;
    }

    /** The user leaves the activity that start() made for good, as back on the last screen does. */
    static void leave(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Recreates the activity that start() made, as a phone does on rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T rotate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        T rotated = controller.recreate().get();
        controllers.put(rotated, controller);
        Host.await(() -> true);
        return rotated;
    }

    /** Lets the answers to requests already sent arrive. */
    static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Host.await(() -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.await(() -> true);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.await(() -> true);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Fragment open(DashboardActivity dashboard, int menuItem) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        Host.await(() -> true);
        return shown(dashboard);
    }

    /** The fragment of the given class that the dashboard holds, such as a pager's page inside a screen. */
    static <T extends Fragment> T held(DashboardActivity dashboard, Class<T> type) {
        T found = held(dashboard.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    private static <T extends Fragment> T held(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = held(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Takes the back end out of reach, as a phone without network is, or brings it back. */
    void network(boolean up) throws IOException {
        if (up) {
            AppConstants.BASE_URL = server.baseUrl();
        } else {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                AppConstants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        Retrofit2Client.closeInstance();
    }

    /** Runs the action and tells whether it ended the app's process, which is stopped short of ending the test run. */
    static boolean endsProcess(Runnable action) {
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException ignored) {
        }
        try {
            // Answers to requests sent before may end it again: they arrive while the exit is still stopped.
            for (int i = 0; i < 3; i++) {
                try {
                    settle();
                } catch (SecurityException ignored) {
                }
            }
        } finally {
            System.setSecurityManager(null);
        }
        return exited[0];
    }

    /** Runs the main looper until the last toast says the given text. */
    static void awaitToast(String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
