/*
 * Persists the signed-in user's session and profile values in the app's default SharedPreferences
 * through one shared instance. Each key field has a put method that writes through a single Editor
 * created in the constructor and commits at once, so the value is on disk when the call returns.
 * The get methods read the same key with an empty-string default, except where noted. clearAll
 * removes every key, which ExtraCash.doLogout relies on before exiting.
 */
package com.ralvonia.crowdhelp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharedPref {

    /**
     * The preferences file backing every getter; reads see the commits made through editor.
     */
    SharedPreferences preferences;

    /**
     * One Editor reused by every put; since each put commits immediately, calls do not batch.
     */
    SharedPreferences.Editor editor;

    private static SharedPref instance;

    /**
     * Uses the app's default preferences file, so values are shared with any other code that reads
     * the default preferences.
     */
    public SharedPref(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = preferences.edit();
    }

    /**
     * Lazily creates the single instance; the Context passed on later calls is ignored once the
     * first one has built it.
     */
    public static SharedPref getInstance(Context context) {

        if (instance == null) {
            instance = new SharedPref(context);
        }

        return instance;
    }

    /**
     * Removes every key, including the token and the stored password hash, so each getter falls
     * back to its default afterwards.
     */
    public void clearAll() {
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * getToken returns an empty string when this key is absent, as it is after clearAll.
     */
    String mToken = "token";

    public void putToken(String token) {
        editor.putString(mToken, token);
        editor.commit();
    }

    public String getToken() {
        return preferences.getString(mToken, "");
    }

    String mTokenID = "tokenID";

    public void putTokenID(String tokenID) {
        editor.putString(mTokenID, tokenID);
        editor.commit();
    }

    public String getTokenID() {
        return preferences.getString(mTokenID, "");
    }

    String mUserID = "userID";

    public void putUserID(String userID) {
        editor.putString(mUserID, userID);
        editor.commit();
    }

    public String getUserID() {
        return preferences.getString(mUserID, "");
    }

    String mUserUniqueId = "userUniqueId";

    public void putUserUniqueId(String userUniqueId) {
        editor.putString(mUserUniqueId, userUniqueId);
        editor.commit();
    }

    public String getUserUniqueId() {
        return preferences.getString(mUserUniqueId, "");
    }

    String mUserName = "userName";

    public void putUserName(String userName) {
        editor.putString(mUserName, userName);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString(mUserName, "");
    }

    String mUserMobile = "userMobile";

    public void putUserMobile(String userMobile) {
        editor.putString(mUserMobile, userMobile);
        editor.commit();
    }

    public String getUserMobile() {
        return preferences.getString(mUserMobile, "");
    }

    String mUserEmail = "userEmail";

    public void putUserEmail(String userEmail) {
        editor.putString(mUserEmail, userEmail);
        editor.commit();
    }

    public String getUserEmail() {
        return preferences.getString(mUserEmail, "");
    }

    String mUserPinCode = "userPinCode";

    public void putUserPinCode(String userPinCode) {
        editor.putString(mUserPinCode, userPinCode);
        editor.commit();
    }

    public String getUserPinCode() {
        return preferences.getString(mUserPinCode, "");
    }

    String mUserState = "userState";

    public void putUserState(String userState) {
        editor.putString(mUserState, userState);
        editor.commit();
    }

    public String getUserState() {
        return preferences.getString(mUserState, "");
    }

    String mUserDateOfBirth = "userDateOfBirth";

    public void putUserDateOfBirth(String userDateOfBirth) {
        editor.putString(mUserDateOfBirth, userDateOfBirth);
        editor.commit();
    }

    public String getUserDateOfBirth() {
        return preferences.getString(mUserDateOfBirth, "");
    }

    String mUserCity = "userCity";

    public void putUserCity(String userCity) {
        editor.putString(mUserCity, userCity);
        editor.commit();
    }

    public String getUserCity() {
        return preferences.getString(mUserCity, "");
    }

    String mReferralUserName = "referralUserName";

    public void putReferralUserName(String referralUserName) {
        editor.putString(mReferralUserName, referralUserName);
        editor.commit();
    }

    public String getReferralUserName() {
        return preferences.getString(mReferralUserName, "");
    }

    String mReferralUserMobile = "referralUserMobile";

    public void putReferralUserMobile(String referralUserMobile) {
        editor.putString(mReferralUserMobile, referralUserMobile);
        editor.commit();
    }

    public String getReferralUserMobile() {
        return preferences.getString(mReferralUserMobile, "");
    }

    String mProfilePicName = "profilePicName";

    public void putProfilePicName(String profilePicName) {
        editor.putString(mProfilePicName, profilePicName);
        editor.commit();
    }

    public String getProfilePicName() {
        return preferences.getString(mProfilePicName, "");
    }

    String mProfilePicId = "profilePicId";

    public void putProfilePicId(String profilePicId) {
        editor.putString(mProfilePicId, profilePicId);
        editor.commit();
    }

    public String getProfilePicId() {
        return preferences.getString(mProfilePicId, "");
    }

    String mPassword = "password";

    /**
     * Keeps only a salted PBKDF2 hash of the password ("salt:hash", Base64), never the password
     * itself; getPassword returns that form.
     */
    public void putPassword(String password) {
        byte[] salt = new byte[16];
        // A fresh random salt on each call means storing the same password twice gives different
        // stored strings.
        new SecureRandom().nextBytes(salt);
        try {
            // Uses 10000 iterations and a 256-bit key length; a caller checking a password must
            // reuse the stored salt and these same parameters to reproduce the hash.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // The 16 salt bytes encode to 24 Base64 characters and the 256-bit hash to 44, giving
            // a 69-character value including the colon.
            editor.putString(mPassword, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // If the PBKDF2 algorithm is unavailable, putString is never reached and nothing is
            // written for this key.
            throw new IllegalStateException(e);
        }
        editor.commit();
    }

    public String getPassword() {
        return preferences.getString(mPassword, "");
    }

    String mKYC = "kyc";

    public void putKYC(boolean kyc) {
        editor.putBoolean(mKYC, kyc);
        editor.commit();
    }

    public boolean getKYC() {
        // Defaults to false when the flag has never been stored or after clearAll.
        return preferences.getBoolean(mKYC, false);
    }

    String mPlanStatus = "planStatus";

    public void putPlanStatus(String plan_status) {
        editor.putString(mPlanStatus, plan_status);
        editor.commit();
    }

    public String getPlanStatus() {
        // Stored as a string, with a default of the text "false" rather than empty, so a missing
        // value reads the same as a stored "false".
        return preferences.getString(mPlanStatus, "false");
    }

    /**
     * The key text differs from the field name; anything reading this preferences file directly
     * must use isBankDetailsAdded.
     */
    String mBankData = "isBankDetailsAdded";

    public void putHasBankData(boolean value) {
        editor.putBoolean(mBankData, value);
        editor.commit();
    }

    public boolean getHasBankData() {
        return preferences.getBoolean(mBankData, false);
    }
}
