/*
 * Checks the wallet, its history tab, the KYC form and the bank detail form against the test
 * server. Tests give a member cash with earn, sign in, and reach the wallet through walletTab.
 * They then compare what the screens show with what call reads back from the server. Camera and
 * gallery answers are faked through Robolectric shadows: installCamera must run before the screen
 * asks, and takePicture or pickFromGallery must run after each request, because both take the next
 * activity started for a result. Several tests tap and then leave or go back at once, to check
 * that a request already sent still takes effect.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.AllFragment;
import com.ralvonia.crowdhelp.view.fragment.BankDetailFragment;
import com.ralvonia.crowdhelp.view.fragment.HomeFragment;
import com.ralvonia.crowdhelp.view.fragment.KycBankFragment;
import com.ralvonia.crowdhelp.view.fragment.WalletFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Wallet and its history, KYC, bank details. */
public class WalletJobsTest extends AppTest {

    /**
     * Bank details in the JSON body sent under ec025. A member who has them can withdraw, while
     * the member in withdrawalChecksAndPresets has none and is sent to the bank form.
     */
    static final String BANK = "{\"acHolderName\":\"Asha Devi\",\"acNumber\":\"123456789\",\"ifsc\":\"SBIN0001234\",\"acType\":\"SAVING\"}";

    /**
     * Taps the wallet entry on the shown screen and lays the dashboard out before looking up the
     * held WalletFragment. It returns that fragment's view once the pending balance has text, so
     * every caller sees loaded balances.
     */
    private View walletTab(DashboardActivity dashboard) {
        click(shown(dashboard).getView(), R.id.wallet);
        layout(dashboard);
        View wallet = held(dashboard, WalletFragment.class).getView();
        Host.await(() -> text(wallet, R.id.tv_pendingWallet).length() > 0);
        return wallet;
    }

    @Test
    public void walletShowsBalancesAndWithdrawsAllTheCash() throws Exception {
        Member member = member(ROOT);
        // earn(member, 12) leaves 60 in the cash wallet, as the first assertion reads; in the
        // history test earn(member, 1) shows as a row of ₹5.
        earn(member, 12);
        call("ec025", member.token, BANK);
        DashboardActivity dashboard = signIn(member);
        View wallet = walletTab(dashboard);
        assertEquals("60", text(wallet, R.id.tv_cashWallet));
        assertEquals("0", text(wallet, R.id.tv_pendingWallet));
        // btn_all fills in the whole cash balance, 60.
        click(wallet, R.id.btn_all);
        assertEquals("60", text(wallet, R.id.et_withdraw_money_amount));
        View withdraw = wallet.findViewById(R.id.btn_walletWithdrawal);
        withdraw.performClick();
        // The button stays disabled until the server answers and is enabled again afterwards, so
        // one tap makes one request.
        assertFalse("no second tap until the answer", withdraw.isEnabled());
        awaitToast("Withdrawal request accepted.");
        assertTrue(withdraw.isEnabled());
        Host.await(() -> text(wallet, R.id.tv_cashWallet).equals("0"));
        // The 60 moves from cash to pending both on screen and on the server, and the amount field
        // is cleared.
        assertEquals("60", text(wallet, R.id.tv_pendingWallet));
        assertEquals("", text(wallet, R.id.et_withdraw_money_amount));
        assertEquals("60", call("ec018", member.token, null).get("pendingWallet").getAsString());

        dashboard.onBackPressed();
        Host.await(() -> shown(dashboard) instanceof HomeFragment);
        // Going home must also drop the wallet's fragments, so none is left in the fragment
        // manager.
        assertTrue("no wallet page outlives the wallet screen",
                dashboard.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof WalletFragment));

        // Ten more earned puts 50 in cash, and all of it is withdrawn, so pending becomes 60 + 50
        // = 110.
        earn(member, 10);
        View again = walletTab(dashboard);
        type(again, R.id.et_withdraw_money_amount, "50");
        int withdrawals = server.served("ec029");
        again.findViewById(R.id.btn_walletWithdrawal).performClick();
        // Back is pressed right after the tap, so the test waits on the ec029 request count rather
        // than on the screen, which is gone.
        dashboard.onBackPressed();
        Host.await(() -> server.served("ec029") > withdrawals);
        settle();
        assertEquals("a withdrawal sent before leaving is still made", "110", call("ec018", member.token, null).get("pendingWallet").getAsString());
    }

    @Test
    public void withdrawalChecksAndPresets() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        View wallet = walletTab(dashboard);
        // After btn5 and then btn6 the field reads 600; the rotation test reads 100 after btn5 on
        // its own.
        click(wallet, R.id.btn5);
        click(wallet, R.id.btn6);
        assertEquals("600", text(wallet, R.id.et_withdraw_money_amount));
        type(wallet, R.id.et_withdraw_money_amount, "10.5");
        click(wallet, R.id.btn5);
        assertEquals("a preset leaves a decimal amount as it is", "10.5", text(wallet, R.id.et_withdraw_money_amount));
        // The checks run in this order: 600 is above the 60 in cash, 40 is below the ₹50 minimum,
        // and 0 is invalid and also clears the field.
        type(wallet, R.id.et_withdraw_money_amount, "600");
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Withdrawal amount can't be more than cash wallet balance.", ShadowToast.getTextOfLatestToast());
        type(wallet, R.id.et_withdraw_money_amount, "40");
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Minimum amount \u20B950 is allowed.", ShadowToast.getTextOfLatestToast());
        type(wallet, R.id.et_withdraw_money_amount, "0");
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(wallet, R.id.et_withdraw_money_amount));

        // 50 passes every check, but this member has no bank details. The bank form opens instead
        // of a withdrawal being made, and cash stays at 60.
        type(wallet, R.id.et_withdraw_money_amount, "50");
        click(wallet, R.id.btn_walletWithdrawal);
        assertTrue(shown(dashboard) instanceof BankDetailFragment);
        assertEquals("60", call("ec018", member.token, null).get("cashWallet").getAsString());
    }

    @Test
    public void historyListsTheLedgerAndKycLinkOpensKyc() throws Exception {
        Member member = member(ROOT);
        earn(member, 1);
        DashboardActivity dashboard = signIn(member);
        View wallet = walletTab(dashboard);
        ((TabLayout) shown(dashboard).getView().findViewById(R.id.tab_layout1)).getTabAt(1).select();
        layout(dashboard);
        layout(dashboard);
        RecyclerView list = held(dashboard, AllFragment.class).getView().findViewById(R.id.allRecyclerView);
        Host.await(() -> list.getAdapter() != null);
        View row = rows(list).get(0);
        // The single earning shows as one Plan Commission row of ₹5.
        assertEquals("Plan Commission", text(row, R.id.tv_walletHisOrderType));
        assertEquals("\u20B95", text(row, R.id.tv_walletAmt));

        click(wallet, R.id.tv_kyc);
        assertTrue(shown(dashboard) instanceof KycBankFragment);
    }

    /** Makes a camera app answer with a picture of the given size and colour when the screen asks for one. */
    static void takePicture(Activity activity, int width, int height, int colour) {
        // The request taken is the next activity started for a result, so this must run once per
        // camera request, after the screen has made it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        // The picture travels in the data extra, where a capture intent given no output file
        // returns its small bitmap.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Host.await(() -> true);
    }

    /**
     * Grants the given permissions and registers an activity for ACTION_IMAGE_CAPTURE, so the
     * capture intent resolves to something; any package and class name serve.
     */
    static void installCamera(Activity activity, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * The gallery answers with a picture of the given size and colour that has no file path, as a
     * picture kept in the cloud or on a newer system has.
     */
    static void pickFromGallery(Activity activity, int width, int height, int colour) {
        // As in takePicture, there is one call per gallery request, made after the screen has
        // asked.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and the decoded picture keeps its
        // size and colour.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Putting the colour in the Uri gives each picture its own address, so pictures of
        // different colours never share one registered stream.
        Uri picked = Uri.parse("content://media.example/picture/" + Integer.toHexString(colour));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The cursor has a first row and answers every column lookup with index 0, but getString
        // returns null. A path read through it is therefore null, and the screen has to decode the
        // picture from the stream registered above.
        resolver.setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return null;
            }

            @Override
            public void close() {
            }
        });
        // The result carries only the Uri, as its data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Opens the KYC form from the wallet and fills its four pictures, the last from the gallery. */
    private View kycPictures(DashboardActivity dashboard) {
        installCamera(dashboard, Manifest.permission.CAMERA);
        click(walletTab(dashboard), R.id.tv_kyc);
        View form = shown(dashboard).getView();
        // Slot order matters, because index 3, the selfie, is the one filled from the gallery.
        int[] slots = {R.id.iv_aadharF, R.id.iv_aadharB, R.id.iv_panCardF, R.id.iv_selfie};
        // Each slot gets its own colour and a width of 120 + i, so a test can tell which picture
        // landed where.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < slots.length; i++) {
            click(form, slots[i]);
            // Tapping a slot opens a chooser dialog, and the latest dialog is that chooser.
            View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            if (i < 3) {
                click(choice, R.id.iv_camera);
                takePicture(dashboard, 120 + i, 90, colours[i]);
            } else {
                click(choice, R.id.iv_gallery);
                pickFromGallery(dashboard, 120 + i, 90, colours[i]);
            }
        }
        return form;
    }

    @Test
    public void kycUploadsFourPicturesAndTheBankFields() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View form = kycPictures(dashboard);
        Bitmap selfie = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_selfie)).getDrawable()).getBitmap();
        // The selfie is slot 3, so it is 120 + 3 = 123 wide and 90 high. This shows the gallery
        // picture was read even without a file path.
        assertArrayEquals("the picked picture, which has no file path", new int[]{123, 90}, new int[]{selfie.getWidth(), selfie.getHeight()});
        click(form, R.id.btn_submitKYC);
        // With only the pictures filled, the empty text fields stop the submit.
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_kycName, "Asha Devi");
        type(form, R.id.tv_kycAccount, "123456789");
        // The re-entered number differs in its last digit, so the match check fails.
        type(form, R.id.tv_kycReEnterAccount, "123456780");
        type(form, R.id.tv_ifsc, "SBIN0001234");
        click(form, R.id.btn_submitKYC);
        assertEquals("Account number doesn't match", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_kycReEnterAccount, "123456789");
        // With the network off, the submit ends in a toast and the button must be enabled again
        // for a retry.
        network(false);
        click(form, R.id.btn_submitKYC);
        awaitToast("Please check your internet connection.");
        network(true);
        assertTrue("a form that reached no server can be sent again", form.findViewById(R.id.btn_submitKYC).isEnabled());
        click(form, R.id.btn_submitKYC);
        awaitToast("KYC submitted successfully");
        // The server now marks KYC as done and holds the account number typed into the form.
        assertTrue(call("ec021", member.token, null).get("kycStatus").getAsBoolean());
        assertEquals("123456789", call("ec026", member.token, null).get("acNumber").getAsString());
    }

    @Test
    public void kycAnswerAfterTheUserLeftTheAppIsDropped() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View form = kycPictures(dashboard);
        type(form, R.id.tv_kycName, "Asha Devi");
        type(form, R.id.tv_kycAccount, "123456789");
        type(form, R.id.tv_kycReEnterAccount, "123456789");
        type(form, R.id.tv_ifsc, "SBIN0001234");
        form.findViewById(R.id.btn_submitKYC).performClick();
        // The user leaves right after the tap. settle lets the request finish, and the test needs
        // that to pass without error while the server still records the KYC.
        leave(dashboard);
        settle();
        assertTrue(call("ec021", member.token, null).get("kycStatus").getAsBoolean());
    }

    @Test
    public void walletAndKycRestoredAfterRotationStillAnswerTaps() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        walletTab(dashboard);
        // After rotation the WalletFragment is looked up again, and its btn5 preset still fills
        // the field with 100.
        DashboardActivity rotated = rotateAwayAndBack(dashboard);
        layout(rotated);
        View wallet = held(rotated, WalletFragment.class).getView();
        click(wallet, R.id.btn5);
        assertEquals("100", text(wallet, R.id.et_withdraw_money_amount));

        click(wallet, R.id.tv_kyc);
        // The KYC form restored by a second rotation still checks its fields on submit.
        DashboardActivity again = rotateAwayAndBack(rotated);
        assertTrue(shown(again) instanceof KycBankFragment);
        click(shown(again).getView(), R.id.btn_submitKYC);
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankDetailsAreCheckedSavedAndEdited() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View bank = open(dashboard, R.id.nav_bank_detail).getView();
        Host.await(() -> true);
        // A member with no bank details gets the input form.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_bankDetail).getVisibility());
        click(bank, R.id.btn_submitBankDetail);
        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.tv_bankName, "Asha Devi");
        type(bank, R.id.tv_bankAccount, "123456789");
        type(bank, R.id.tv_bankReEnterAccount, "123456780");
        type(bank, R.id.tv_bankIfsc, "SBIN0001234");
        click(bank, R.id.btn_submitBankDetail);
        assertEquals("Account number doesn't match.", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.tv_bankReEnterAccount, "123456789");
        // A ten-character code gets the correct-code message. Lowercase letters, or a fifth
        // character other than 0, get the valid-code message; a standard IFSC has eleven
        // characters with 0 in fifth place.
        type(bank, R.id.tv_bankIfsc, "SBIN000123");
        click(bank, R.id.btn_submitBankDetail);
        assertEquals("Please enter correct IFSC code", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.tv_bankIfsc, "sbin0001234");
        click(bank, R.id.btn_submitBankDetail);
        assertEquals("Please enter valid IFSC code.", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.tv_bankIfsc, "SBIN1001234");
        click(bank, R.id.btn_submitBankDetail);
        assertEquals("Please enter valid IFSC code.", ShadowToast.getTextOfLatestToast());

        type(bank, R.id.tv_bankIfsc, "SBIN0001234");
        click(bank, R.id.btn_submitBankDetail);
        // After saving, the summary view is shown, and with no radio touched the type saved is
        // SAVING.
        Host.await(() -> bank.findViewById(R.id.ll_bankDetailShow).getVisibility() == View.VISIBLE);
        assertEquals("Bank details saved", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789", text(bank, R.id.accountB));
        assertEquals("SAVING", text(bank, R.id.accountTypeB));

        // Edit fills the form with the stored values, and choosing Current then submitting changes
        // the type on screen and on the server, where bankData reads true.
        click(bank, R.id.iv_editButton);
        assertEquals("SBIN0001234", text(bank, R.id.tv_bankIfsc));
        ((RadioButton) bank.findViewById(R.id.radio_current_ac)).performClick();
        click(bank, R.id.btn_submitBankDetail);
        Host.await(() -> text(bank, R.id.accountTypeB).equals("CURRENT"));
        JsonObject stored = call("ec026", member.token, null);
        assertEquals("CURRENT", stored.get("acType").getAsString());
        assertTrue(stored.get("bankData").getAsBoolean());

        // Reopening from the menu must load the stored type into the radio buttons, so changing
        // only the name keeps CURRENT.
        View reopened = open(dashboard, R.id.nav_bank_detail).getView();
        Host.await(() -> reopened.findViewById(R.id.ll_bankDetailShow).getVisibility() == View.VISIBLE);
        click(reopened, R.id.iv_editButton);
        assertTrue(((RadioButton) reopened.findViewById(R.id.radio_current_ac)).isChecked());
        type(reopened, R.id.tv_bankName, "Asha Devi Rao");
        click(reopened, R.id.btn_submitBankDetail);
        Host.await(() -> text(reopened, R.id.nameB).equals("Asha Devi Rao"));
        stored = call("ec026", member.token, null);
        assertEquals("Asha Devi Rao", stored.get("acHolderName").getAsString());
        assertEquals("CURRENT", stored.get("acType").getAsString());

        click(reopened, R.id.iv_editButton);
        type(reopened, R.id.tv_bankName, "Asha Rao");
        // Back is pressed right after submitting; settle lets the request finish, and the server
        // must still hold the new name.
        reopened.findViewById(R.id.btn_submitBankDetail).performClick();
        dashboard.onBackPressed();
        settle();
        assertEquals("details sent before leaving are still saved", "Asha Rao", call("ec026", member.token, null).get("acHolderName").getAsString());
    }
}
