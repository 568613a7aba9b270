/*
 * Drives the dashboard's profile screen end to end against the stub back end. It edits and saves
 * profile fields, then replaces the picture from the camera and from the gallery. It also reopens
 * the screen after rotation, walks the permission prompt and checks the picture resizer on its
 * own. Each flow is checked three ways: on screen, in the app's stored preferences and through the
 * back end's own answer. Several tests then start a second request and leave at once, to show it
 * still reaches the server.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;

/** The profile, its update and a new picture. */
public class ProfileJobsTest extends AppTest {

    /**
     * Reaches the profile through the navigation drawer's header view, then returns the root view
     * of whichever fragment the dashboard now shows.
     */
    private View profile(DashboardActivity dashboard) {
        View header = ((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        click(header, R.id.ll_profile_detail);
        return shown(dashboard).getView();
    }

    /** Taps the picture and picks the camera or the gallery in the choice that opens. */
    private static void choosePicture(View profile, int source) {
        // Tapping the picture opens a dialog. The source button is looked up in the latest
        // dialog's window, so this works only right after the tap opened it.
        click(profile, R.id.cv_profileImage);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
    }

    @Test
    public void profileIsEditedAndUpdated() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View profile = profile(dashboard);
        // The fields are read only after settle, so the values come from the loaded profile.
        settle();
        assertEquals(member.name, text(profile, R.id.et_nameP));
        assertEquals(member.mobile, text(profile, R.id.et_mobileP));
        assertEquals("Crowd Help", text(profile, R.id.tv_userRefName));
        // Update stays disabled until the edit button is tapped, and the fields turn editable at
        // the same moment.
        assertFalse(profile.findViewById(R.id.btn_updateProfile).isEnabled());
        click(profile, R.id.iv_editButton);
        assertTrue(profile.findViewById(R.id.et_nameP).isEnabled());
        type(profile, R.id.et_nameP, "Asha Devi");
        type(profile, R.id.et_cityP, "Pune");
        Spinner state = profile.findViewById(R.id.sp_stateProfile);
        // The state is picked by its label, not a fixed position, so the test does not depend on
        // the spinner's order.
        for (int i = 0; i < state.getCount(); i++) {
            if (state.getItemAtPosition(i).equals("Maharashtra")) state.setSelection(i);
        }
        click(profile, R.id.btn_updateProfile);
        awaitToast("Profile updated successfully");
        assertEquals("Asha Devi", SharedPref.getInstance(dashboard).getUserName());
        // Reading the profile back from the back end shows that all three changed fields were
        // sent, not just shown locally.
        JsonObject stored = call("ec021", member.token, null);
        assertEquals("Asha Devi", stored.get("name").getAsString());
        assertEquals("Maharashtra", stored.get("state").getAsString());
        assertEquals("Pune", stored.get("city_village").getAsString());

        type(profile, R.id.et_cityP, "Nashik");
        // performClick is used instead of click, and the screen is left straight after. This
        // checks that the request keeps going after the fragment is gone.
        profile.findViewById(R.id.btn_updateProfile).performClick();
        dashboard.onBackPressed();
        settle();
        assertEquals("an update sent before leaving still arrives", "Nashik", call("ec021", member.token, null).get("city_village").getAsString());
    }

    @Test
    public void newPictureFromTheCameraIsScaledUploadedAndServed() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        WalletJobsTest.installCamera(dashboard, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        View profile = profile(dashboard);
        choosePicture(profile, R.id.iv_camera);
        // A 1000 by 800 shot is expected back as 447 by 358, which matches the 160000-pixel budget
        // of the resize test. The ratio is 1.25, so 1.25·h² = 160000 gives h ≈ 357.8 and w ≈
        // 447.2, rounded.
        WalletJobsTest.takePicture(dashboard, 1000, 800, Color.MAGENTA);
        awaitToast("Profile picture updated");
        // The name the app saved must match the name the back end holds, and the image under that
        // name is then fetched straight over HTTP.
        String name = SharedPref.getInstance(dashboard).getProfilePicName();
        assertEquals(name, call("ec021", member.token, null).get("profilePicName").getAsString());
        // IMAGE_BASE_URL was set by Host.boot to the stub server's profiles path.
        byte[] served = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(AppConstants.IMAGE_BASE_URL + name)).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
        Bitmap picture = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertArrayEquals(new int[]{447, 358}, new int[]{picture.getWidth(), picture.getHeight()});

        // A second picture taken just before leaving must still change the stored name. That is
        // why the check is inequality with the first name.
        choosePicture(profile, R.id.iv_camera);
        WalletJobsTest.takePicture(dashboard, 200, 200, Color.GREEN);
        dashboard.onBackPressed();
        settle();
        assertFalse("a picture sent before leaving still arrives", name.equals(call("ec021", member.token, null).get("profilePicName").getAsString()));
    }

    @Test
    public void galleryPictureWithoutAFilePathIsShownAndUploaded() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        WalletJobsTest.installCamera(dashboard, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        View profile = profile(dashboard);
        settle();
        choosePicture(profile, R.id.iv_gallery);
        WalletJobsTest.pickFromGallery(dashboard, 300, 200, Color.CYAN);
        // 300 by 200 is 60000 pixels, under the 160000 budget, so the picture shown keeps its
        // size.
        Bitmap picked = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.cv_profileImage)).getDrawable()).getBitmap();
        assertArrayEquals(new int[]{300, 200}, new int[]{picked.getWidth(), picked.getHeight()});
        awaitToast("Profile picture updated");
        assertFalse(SharedPref.getInstance(dashboard).getProfilePicName().isEmpty());
    }

    @Test
    public void profileRestoredAfterRotationCanStillBeEdited() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        profile(dashboard);
        // After the activity is recreated, the dashboard must show the profile fragment again. Its
        // edit button must still turn the update button on, so the restored view is wired as well
        // as filled.
        DashboardActivity rotated = rotateAwayAndBack(dashboard);
        View profile = shown(rotated).getView();
        assertTrue(shown(rotated) instanceof ProfileFragment);
        assertEquals(member.name, text(profile, R.id.et_nameP));
        click(profile, R.id.iv_editButton);
        assertTrue(profile.findViewById(R.id.btn_updateProfile).isEnabled());
    }

    @Test
    public void withoutPermissionTheProfileAsksAndThePickerOpensOnceGranted() throws Exception {
        // No camera or permissions are installed here, so opening the profile triggers the runtime
        // permission request.
        DashboardActivity dashboard = signIn(member(ROOT));
        profile(dashboard);
        // Robolectric records a permission request as an activity started for result with the
        // REQUEST_PERMISSIONS action, so the prompt can be answered below.
        Intent prompt = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        String[] asked = shadowOf(dashboard).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        // The user grants them: the system answers the activity that showed the prompt.
        WalletJobsTest.installCamera(dashboard, asked);
        // new int[asked.length] is all zeros, which is PERMISSION_GRANTED for every permission
        // asked.
        shadowOf(dashboard).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        // A condition that is always true just drains the main looper once, so the result is
        // delivered.
        Host.await(() -> true);
        assertEquals(Intent.ACTION_PICK, shadowOf(dashboard).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void resizingKeepsTheAspectWithinThePixelBudget() {
        ProfileFragment fragment = new ProfileFragment();
        Bitmap large = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // An 800 by 600 bitmap has a 4:3 ratio. Fitting 160000 pixels gives w = √(160000·4/3) ≈
        // 461.9 and h ≈ 346.4, which the assertion expects as 462 by 346.
        Bitmap scaled = fragment.getResizedBitmap(large, 160000);
        assertArrayEquals(new int[]{462, 346}, new int[]{scaled.getWidth(), scaled.getHeight()});
        Bitmap small = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // 400 by 400 is exactly 160000 pixels, within the budget, so the same instance must come
        // back unscaled.
        assertSame(small, fragment.getResizedBitmap(small, 160000));
    }
}
