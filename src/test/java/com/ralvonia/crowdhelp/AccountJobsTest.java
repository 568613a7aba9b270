/*
 * Each test drives real activities under Robolectric against the AppTest test server and checks
 * both the screen and the server's state. The tests cover sign-in and how the password is stored,
 * the registration form and its OTP popup, and password reset. Incoming texts are simulated by
 * building an SMS_RECEIVED broadcast from the text the server reports it sent, so the app's own
 * message reading is exercised. Asynchronous answers are awaited with Host.await or awaitToast
 * rather than fixed delays.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.activity.ForgotPasswordActivity;
import com.ralvonia.crowdhelp.view.activity.LoginActivity;
import com.ralvonia.crowdhelp.view.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

/** Sign in, register with the OTP text message, forgot password. */
public class AccountJobsTest extends AppTest {

    @Test
    public void signInReachesTheDashboard() throws Exception {
        Member member = member(ROOT);
        DashboardActivity dashboard = signIn(member);
        // The navigation header must show the member's name, which shows that the sign-in answer
        // was stored and read back.
        assertEquals(member.name, text(dashboard.findViewById(R.id.nav_view), R.id.header));
        assertFalse(SharedPref.getInstance(dashboard).getTokenID().isEmpty());
        assertFalse(dashboard.isFinishing());
        String stored = SharedPref.getInstance(dashboard).getPassword();
        assertFalse(stored.isEmpty());
        // The stored value is checked only for not containing the plain password, so any
        // transformation of it passes.
        assertFalse("the password is not kept as it is", stored.contains(member.password));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Member member = member(ROOT);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_id, member.mobile);
        type(login, R.id.tie_user_pwd, "wrong-password");
        click(login, R.id.btn_login);
        awaitToast("Invalid mobile number or password");
        // No activity may start, so a failed sign-in leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private Activity registerForm(String mobile, String referrerMobile, String referrerName) {
        Activity register = fillRegisterForm(mobile, referrerMobile, referrerName);
        click(register, R.id.btn_register);
        // The popup appears only after the server accepts the form, so its first OTP box showing
        // up marks the end of the send step.
        Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_code1) != null);
        return register;
    }

    private Activity fillRegisterForm(String mobile, String referrerMobile, String referrerName) {
        // The test expects the dashboard to open the login screen and follows that start instead
        // of launching LoginActivity directly.
        Activity login = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        login = start(login, LoginActivity.class);
        click(login, R.id.tv_registerUser);
        Activity register = start(login, RegisterActivity.class);
        type(register, R.id.et_ref_mob, referrerMobile);
        // Typing the referral mobile triggers a lookup. The wait ends once the returned name fills
        // et_ref_name, and registerWithTheOtpOfTheResentTextMessage counts this lookup.
        Host.await(() -> text(register.getWindow().getDecorView(), R.id.et_ref_name).equals(referrerName));
        type(register, R.id.et_name, "New Member");
        type(register, R.id.et_mobile, mobile);
        type(register, R.id.et_email, "new.member@mail.example");
        type(register, R.id.et_pwd, "secret1");
        type(register, R.id.et_conf_pwd, "secret1");
        register.findViewById(R.id.chk_agree).performClick();
        // With every field and the agree box filled, the register button must be enabled.
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        return register;
    }

    @Test
    public void registerWithTheOtpOfTheResentTextMessage() throws Exception {
        Member referrer = member(ROOT, newMobile(), "Ira Sen");
        String mobile = newMobile();
        // Counts the ec012 calls made before the form, so the end of the test can require exactly
        // one more.
        int lookups = server.served("ec012");
        Activity register = registerForm(mobile, referrer.mobile, referrer.name);
        Dialog first = ShadowDialog.getLatestDialog();
        View popup = first.getWindow().getDecorView();
        assertEquals(mobile, text(popup, R.id.text_mobile));
        assertFalse(popup.findViewById(R.id.text_resend_otp).isEnabled());
        // Moves the main looper's clock forward 61 seconds, enough for the countdown to end. The
        // resend link then becomes enabled and the timer is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(popup.findViewById(R.id.text_resend_otp).isEnabled());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_OTP_timer).getVisibility());

        int texts = server.sentSms().size();
        click(popup, R.id.text_resend_otp);
        // Resending replaces the popup: a new dialog must appear, the first must close, and
        // exactly one more text must be sent.
        Host.await(() -> ShadowDialog.getLatestDialog() != first);
        assertFalse(first.isShowing());
        assertEquals(texts + 1, server.sentSms().size());
        View resent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Index texts is the count taken before the click, so the OTP comes from the resent
        // message and not the first one. The sender is given as an alphanumeric name.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("AD-EXCASH", server.sentSms().get(texts)));
        // The app fills the boxes from the message itself; the test waits until the last box holds
        // a digit.
        Host.await(() -> text(resent, R.id.et_code6).length() == 1);
        click(resent, R.id.btn_verify);
        Host.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        start(register, DashboardActivity.class);
        assertEquals("New Member", SharedPref.getInstance(register).getUserName());
        assertEquals("Ira Sen", SharedPref.getInstance(register).getReferralUserName());
        String token = SharedPref.getInstance(register).getToken();
        // A server-side check: ec021 called with the new account's token must report the
        // referrer's mobile.
        assertEquals(referrer.mobile, call("ec021", token, null).get("refMobile").getAsString());
        // The popup was resent, yet the referral mobile, typed once, was looked up only once.
        assertEquals("one lookup for the one typed referral mobile", lookups + 1, server.served("ec012"));
    }

    @Test
    public void termsAndPrivacyOpenInPopups() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.tv_condition);
        assertEquals(AppConstants.TERMS_URL, popupPage());
        click(register, R.id.tv_privacy);
        assertEquals(AppConstants.PRIVACY_URL, popupPage());
    }

    private static String popupPage() {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Finds the first WebView in the popup and asks Robolectric for the URL it last loaded.
        return shadowOf(find(popup.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /**
     * A depth-first search. It returns the view itself if it matches, otherwise the first match
     * among the children in child order, and null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void wrongOtpRegistersNobody() throws Exception {
        String mobile = newMobile();
        Activity register = registerForm(mobile, ROOT, "Crowd Help");
        Dialog popup = ShadowDialog.getLatestDialog();
        String otp = lastOtp();
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the code differs
        // but keeps its length: 123456 becomes 223456, and 456789 becomes 156789.
        String wrong = otp.startsWith("1") ? "2" + otp.substring(1) : "1" + otp.substring(1);
        typeOtp(popup.getWindow().getDecorView(), wrong);
        click(popup.getWindow().getDecorView(), R.id.btn_verify);
        settle();
        // A rejected code closes the popup without starting the dashboard.
        assertFalse(popup.isShowing());
        assertNull(shadowOf(register).getNextStartedActivity());
        // Signing in through ec002 with the form's password must return no token, which means no
        // account was created.
        assertNull(call("ec002", "", "{\"mobile\":\"" + mobile + "\",\"password\":\"secret1\"}").get("token"));
    }

    /** Types the code into the popup's six boxes, one digit each. */
    private static void typeOtp(View popup, String otp) {
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        // Expects otp to have at least six characters; substring throws for a shorter one.
        for (int i = 0; i < boxes.length; i++) type(popup, boxes[i], otp.substring(i, i + 1));
    }

    @Test
    public void failedSignUpsKeepTheFormForAnotherTry() throws Exception {
        Member existing = member(ROOT);
        Activity register = fillRegisterForm(existing.mobile, ROOT, "Crowd Help");
        View form = register.getWindow().getDecorView();
        click(register, R.id.btn_register);
        // After the server rejects a mobile that is already registered, the referral fields must
        // stay filled for another try.
        awaitToast("Mobile number already registered");
        assertEquals(ROOT, text(form, R.id.et_ref_mob));
        assertEquals("Crowd Help", text(form, R.id.et_ref_name));

        type(register, R.id.et_mobile, newMobile());
        click(register, R.id.btn_register);
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code1) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        View boxes = popup.getWindow().getDecorView();
        click(boxes, R.id.btn_verify);
        // Pressing verify with empty boxes is refused before any call, so the popup stays open.
        assertTrue("an empty box keeps the popup open", popup.isShowing());
        typeOtp(boxes, lastOtp());
        // With the network off, verify shows the connection toast and closes the popup, but the
        // form keeps its values, and a second register must open a new popup that is showing.
        network(false);
        click(boxes, R.id.btn_verify);
        awaitToast("Please check your internet connection.");
        network(true);
        assertFalse(popup.isShowing());
        assertEquals(ROOT, text(form, R.id.et_ref_mob));
        click(register, R.id.btn_register);
        Host.await(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registrationFormRulesMarkEachBadField() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each field gets a value the form must reject. The empty referral mobile is rejected too.
        type(register, R.id.et_name, "R2D2");
        type(register, R.id.et_mobile, "98765");
        type(register, R.id.et_email, "not-an-email");
        type(register, R.id.et_pwd, "12345");
        type(register, R.id.et_conf_pwd, "12346");
        register.findViewById(R.id.chk_agree).performClick();
        click(register, R.id.btn_register);
        assertEquals("Invalid input...", ShadowToast.getTextOfLatestToast());
        assertEquals(register.getString(R.string.invalid_name), error(register, R.id.et_name));
        assertEquals(register.getString(R.string.invalid_mobile), error(register, R.id.et_mobile));
        assertEquals(register.getString(R.string.invalid_email), error(register, R.id.et_email));
        assertEquals(register.getString(R.string.invalid_password), error(register, R.id.et_pwd));
        assertEquals(register.getString(R.string.invalid_confirm_password), error(register, R.id.et_conf_pwd));
        assertEquals(register.getString(R.string.invalid_referral_mobile), error(register, R.id.et_ref_mob));

        // Fixing two fields clears exactly their errors while the password error remains, so
        // errors are recomputed on every press, not only added.
        type(register, R.id.et_name, "Asha Devi");
        type(register, R.id.et_conf_pwd, "12345");
        click(register, R.id.btn_register);
        assertNull(error(register, R.id.et_name));
        assertNull(error(register, R.id.et_conf_pwd));
        assertEquals(register.getString(R.string.invalid_password), error(register, R.id.et_pwd));
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // null when the field has no error set.
        return error == null ? null : error.toString();
    }

    @Test
    public void forgotPasswordResetsItWithTheOtpFromTheTextMessage() throws Exception {
        Member member = member(ROOT);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_pwd);
        Activity forgot = start(login, ForgotPasswordActivity.class);
        // Get OTP stays disabled until a mobile number is typed.
        assertFalse(forgot.findViewById(R.id.btn_getOtp).isEnabled());
        type(forgot, R.id.et_registerMobile, member.mobile);
        assertTrue(forgot.findViewById(R.id.btn_getOtp).isEnabled());
        click(forgot, R.id.btn_getOtp);
        awaitToast("OTP sent to " + member.mobile);
        assertTrue(forgot.findViewById(R.id.et_verifyOtp).isEnabled());
        // The last text the server sent is delivered as an incoming message, and the app must copy
        // its OTP into et_verifyOtp.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("AD-EXCASH", lastSms()));
        Host.await(() -> text(forgot.getWindow().getDecorView(), R.id.et_verifyOtp).equals(lastOtp()));
        type(forgot, R.id.et_setNewPassword, "abc12345");
        type(forgot, R.id.et_confPassword, "abc12345");
        assertTrue("a password pasted whole enables submit", forgot.findViewById(R.id.btn_submitPassword).isEnabled());
        click(forgot, R.id.btn_submitPassword);
        awaitToast("Password changed successfully");
        member.password = "abc12345";
        // Signing in with the new password shows that the reset reached the server.
        assertFalse(signIn(member).isFinishing());
    }

    @Test
    public void wrongResetOtpKeepsTheOldPassword() throws Exception {
        Member member = member(ROOT);
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_registerMobile, member.mobile);
        click(forgot, R.id.btn_getOtp);
        awaitToast("OTP sent to " + member.mobile);
        // Picks a six-digit code that always differs from the real one: 111111 when the real code
        // is 000000, and 000000 otherwise.
        type(forgot, R.id.et_verifyOtp, lastOtp().equals("000000") ? "111111" : "000000");
        type(forgot, R.id.et_setNewPassword, "abc123");
        type(forgot, R.id.et_confPassword, "abc123");
        click(forgot, R.id.btn_submitPassword);
        awaitToast("Invalid OTP");
        // member.password was not changed, so signing in with the old password must still work.
        assertFalse(signIn(member).isFinishing());
    }

    String lastSms() {
        List<String> sms = server.sentSms();
        // Throws if the server has sent no text yet.
        return sms.get(sms.size() - 1);
    }

    /** The SMS_RECEIVED broadcast of a GSM text message from an alphanumeric sender. */
    static Intent sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender's length in 4-bit units, at seven bits per character rounded up: a
        // 9-character sender such as AD-EXCASH gives (63 + 3) / 4 = 16.
        pdu.write((from.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(septets(from));
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00});
        // Counts characters, not packed bytes; write keeps only the low eight bits, so the count
        // fits only for bodies under 256 characters.
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // pdus and format are the extras the platform's SMS parsing reads; "3gpp" marks a GSM
        // message.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /** Packs text in the GSM 7-bit alphabet, which matches ASCII for letters, digits, space, '.', ':' and '-'. */
    private static byte[] septets(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bits = 0, buffer = 0;
        for (char c : text.toCharArray()) {
            // Each character adds its low seven bits above the bits already waiting, and full
            // bytes leave from the low end first.
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            // For "AB": 0x41 waits with 7 bits, then 0x42 shifted by 7 makes 0x2141 with 14 bits,
            // so 0x41 is written and 0x21 remains with 6 bits.
            for (; bits >= 8; bits -= 8, buffer >>>= 8) out.write(buffer & 0xff);
        }
        // A final partial byte is written with its unused high bits set to zero, so "AB" ends as
        // 0x41 0x21.
        if (bits > 0) out.write(buffer);
        return out.toByteArray();
    }
}
