/*
 * Runs the app's Robolectric tests against a local stub back end, the way a phone would reach a
 * real server. boot starts the stub server once per test JVM and keeps it in a static field. On
 * every call it points the app's base URLs at that server, reports a connected network and
 * registers the Picasso provider. await steps the main looper until a test's condition holds.
 * screen and its helpers flatten the visible texts of an activity and its top dialog into one
 * string.
 */
package com.ralvonia.crowdhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.crowdhelp.common.AppConstants;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of running the app in Robolectric, as a phone does it: the stub back end on this
 * machine, the app pointed at it, the network up, the manifest's Picasso provider created, and the
 * main looper run until an answer is there.
 */
public final class Host {

    /**
     * Shared by every boot call: it is started on the first boot and reused afterwards, so all
     * tests in one JVM talk to the same back end.
     */
    private static StubServer server;

    private Host() {
    }

    public static synchronized StubServer boot() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Every boot gives the device the same fixed ANDROID_ID, so each test presents itself to
        // the back end as one device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0001");
        // Only the first call starts the server. Later calls return that same instance, and
        // synchronized stops two threads from each starting one.
        if (server == null) {
            server = StubServer.start(0);
        }
        // The URLs are set again on every boot, not only when the server starts, so the app always
        // points at the running server.
        AppConstants.BASE_URL = server.baseUrl();
        AppConstants.IMAGE_BASE_URL = server.baseUrl() + "profiles/";
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Without an active connected network the app's connection checks would fail before any
        // request reached the stub server.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Registers the provider under the app's package-prefixed authority, as the merged
        // manifest would, so Picasso is set up before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralvonia.crowdhelp.com.squareup.picasso");
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the answers come from the stub
        // server on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the first check, so await with a condition that is always
            // true still runs one pass of pending main-thread work. Tests use it that way to drain
            // the queue.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // A condition still false after ten seconds fails the test with an AssertionError
            // instead of hanging it.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                // The short sleep gives background threads time to deliver their results before
                // the next idle pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity's name and the texts it shows, with those of a dialog on top of it. */
    public static String screen(Activity activity) {
        // For example, the result reads "ProfileActivity:" followed by one indented line per
        // visible text, in tree order.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked. It is included only while it is showing and its
        // context unwraps to this activity, so a dialog left from another activity is skipped.
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static Activity owner(Context context) {
        // Dialog contexts are often wrappers, such as a theme wrapper. Unwrapping base contexts
        // reaches the activity underneath, if there is one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Returns null when the chain ends in a context that is neither an activity nor a wrapper,
        // such as the application.
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void texts(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so children of an INVISIBLE or GONE parent never
        // appear even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint. An empty field with a hint shows as the hint in brackets, and
            // an empty field without a hint adds nothing.
            if (text.length() > 0) out.append("\n  ").append(text);
            else if (hint != null) out.append("\n  [").append(hint).append("]");
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in index order, so the lines come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
