package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.AllFragment;
import com.ralvonia.crowdhelp.view.fragment.BankDetailFragment;
import com.ralvonia.crowdhelp.view.fragment.KycBankFragment;
import com.ralvonia.crowdhelp.view.fragment.WalletFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 10: wallet and its history, KYC, bank details. */
public class WalletJobsTest extends AppTest {

    static final String BANK = "{\"acHolderName\":\"Asha Devi\",\"acNumber\":\"123456789\",\"ifsc\":\"SBIN0001234\",\"acType\":\"SAVING\"}";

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
        earn(member, 12);
        call("ec025", member.token, BANK);
        DashboardActivity dashboard = signIn(member);
        View wallet = walletTab(dashboard);
        assertEquals("60", text(wallet, R.id.tv_cashWallet));
        assertEquals("0", text(wallet, R.id.tv_pendingWallet));
        click(wallet, R.id.btn_all);
        assertEquals("60", text(wallet, R.id.et_withdraw_money_amount));
        click(wallet, R.id.btn_walletWithdrawal);
        awaitToast("Withdrawal request accepted.");
        Host.await(() -> text(wallet, R.id.tv_cashWallet).equals("0"));
        assertEquals("60", text(wallet, R.id.tv_pendingWallet));
        assertEquals("", text(wallet, R.id.et_withdraw_money_amount));
        assertEquals("60", call("ec018", member.token, null).get("pendingWallet").getAsString());
    }

    @Test
    public void withdrawalChecksAndPresets() throws Exception {
        Member member = member(ROOT);
        earn(member, 12);
        DashboardActivity dashboard = signIn(member);
        View wallet = walletTab(dashboard);
        click(wallet, R.id.btn5);
        click(wallet, R.id.btn6);
        assertEquals("600", text(wallet, R.id.et_withdraw_money_amount));
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Withdrawal amount can't be more than cash wallet balance.", ShadowToast.getTextOfLatestToast());
        type(wallet, R.id.et_withdraw_money_amount, "40");
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Minimum amount \u20B950 is allowed.", ShadowToast.getTextOfLatestToast());
        type(wallet, R.id.et_withdraw_money_amount, "0");
        click(wallet, R.id.btn_walletWithdrawal);
        assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(wallet, R.id.et_withdraw_money_amount));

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
        assertEquals("Plan Commission", text(row, R.id.tv_walletHisOrderType));
        assertEquals("\u20B95", text(row, R.id.tv_walletAmt));

        click(wallet, R.id.tv_kyc);
        assertTrue(shown(dashboard) instanceof KycBankFragment);
    }

    /** Makes a camera app answer with a picture of the given size and colour when the screen asks for one. */
    static void takePicture(Activity activity, int width, int height, int colour) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Host.await(() -> true);
    }

    static void installCamera(Activity activity, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void kycUploadsFourPicturesAndTheBankFields() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        installCamera(dashboard, Manifest.permission.CAMERA);
        View kyc = walletTab(dashboard);
        click(kyc, R.id.tv_kyc);
        View form = shown(dashboard).getView();
        int[] slots = {R.id.iv_aadharF, R.id.iv_aadharB, R.id.iv_panCardF, R.id.iv_selfie};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < slots.length; i++) {
            click(form, slots[i]);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_camera);
            takePicture(dashboard, 120 + i, 90, colours[i]);
        }
        click(form, R.id.btn_submitKYC);
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_kycName, "Asha Devi");
        type(form, R.id.tv_kycAccount, "123456789");
        type(form, R.id.tv_kycReEnterAccount, "123456780");
        type(form, R.id.tv_ifsc, "SBIN0001234");
        click(form, R.id.btn_submitKYC);
        assertEquals("Account number doesn't match", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_kycReEnterAccount, "123456789");
        click(form, R.id.btn_submitKYC);
        awaitToast("KYC submitted successfully");
        assertTrue(call("ec021", member.token, null).get("kycStatus").getAsBoolean());
        assertEquals("123456789", call("ec026", member.token, null).get("acNumber").getAsString());
    }

    @Test
    public void bankDetailsAreCheckedSavedAndEdited() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        View bank = open(dashboard, R.id.nav_bank_detail).getView();
        Host.await(() -> true);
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
        Host.await(() -> bank.findViewById(R.id.ll_bankDetailShow).getVisibility() == View.VISIBLE);
        assertEquals("Bank details saved", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789", text(bank, R.id.accountB));
        assertEquals("SAVING", text(bank, R.id.accountTypeB));

        click(bank, R.id.iv_editButton);
        assertEquals("SBIN0001234", text(bank, R.id.tv_bankIfsc));
        ((RadioButton) bank.findViewById(R.id.radio_current_ac)).performClick();
        click(bank, R.id.btn_submitBankDetail);
        Host.await(() -> text(bank, R.id.accountTypeB).equals("CURRENT"));
        JsonObject stored = call("ec026", member.token, null);
        assertEquals("CURRENT", stored.get("acType").getAsString());
        assertTrue(stored.get("bankData").getAsBoolean());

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
    }
}
