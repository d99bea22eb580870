/*
 * Keeps the signed-in session as strings in one private SharedPreferences file. Each getter
 * returns null for a key that was never saved or has been cleared, and each saver writes a single
 * key. Writes go through put, which uses apply(). The in-memory copy therefore changes at once,
 * and a get right after a save sees the new value, while the write to disk happens later.
 */
package org.app.batterydukan.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in SharedPreferences: the token every backend call carries,
 * the user's ids, names, type, contact and address, and the ids of the user's company and shop.
 */
public class PreferenceHelper {

    /**
     * Values saved under an earlier file name or key are not read if one of these names changes.
     */
    private static final String FILE = "battery_dukan_prefs";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_TYPE = "user_type";
    private static final String EMAIL = "email";
    private static final String ADDRESS = "address";
    private static final String PROFILE_PICTURE = "profile_picture";
    private static final String COMPANY_ID = "company_id";
    private static final String SHOP_ID = "shop_id";

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app. Android caches the SharedPreferences object
        // per file name within the process, so every helper instance shares the same data.
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        return preferences.getString(AUTH_TOKEN, null);
    }

    public void saveAuthToken(String token) {
        put(AUTH_TOKEN, token);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public void saveUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, null);
    }

    public void saveUserName(String name) {
        put(USER_NAME, name);
    }

    public String getUserType() {
        return preferences.getString(USER_TYPE, null);
    }

    public void saveUserType(String type) {
        put(USER_TYPE, type);
    }

    public void saveEmail(String email) {
        put(EMAIL, email);
    }

    public String getAddress() {
        return preferences.getString(ADDRESS, null);
    }

    public void saveAddress(String addressJson) {
        put(ADDRESS, addressJson);
    }

    public String getProfilePicture() {
        return preferences.getString(PROFILE_PICTURE, null);
    }

    public void saveProfilePicture(String url) {
        put(PROFILE_PICTURE, url);
    }

    public String getCompanyId() {
        return preferences.getString(COMPANY_ID, null);
    }

    public void saveCompanyId(String companyId) {
        put(COMPANY_ID, companyId);
    }

    public String getShopId() {
        return preferences.getString(SHOP_ID, null);
    }

    public void saveShopId(String shopId) {
        put(SHOP_ID, shopId);
    }

    /**
     * Removes every key in the file, the auth token included, in one edit.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * A null value removes the key, just as remove(key) would, so saving null makes the getter
     * return null again. apply() reports no write failure.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
