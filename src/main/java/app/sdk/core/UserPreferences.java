package app.sdk.core;

import android.database.Cursor;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ad.database.EntityMapper;
import app.security.Preference;
import app.storage.InteractionsDbAdapter;
import app.wrapper.WhereClause;
import core.model.SdkInstance;
import db.query.QueryParams;
import db.schema.TableColumns;

/** The user's unique id and identities as stored for one SDK instance. */
public final class UserPreferences {

    private static final String TAG = "Core_UserPreferences";

    private static final String USER_IDENTITIES = "user_identities";

    private static final String PREVIOUS_IDENTITIES = "previous_identities";

    private final Preference preference;

    private final InteractionsDbAdapter dbAdapter;

    private final EntityMapper entityMapper;

    private final SdkInstance sdkInstance;

    public UserPreferences(Preference preference, InteractionsDbAdapter dbAdapter, EntityMapper entityMapper,
                           SdkInstance sdkInstance) {
        this.preference = preference;
        this.dbAdapter = dbAdapter;
        this.entityMapper = entityMapper;
        this.sdkInstance = sdkInstance;
    }

    /** The unique id last set, kept in ATTRIBUTE_CACHE like any tracked attribute; null before the first one. */
    public String getUserId() {
        Cursor cursor = null;
        try {
            cursor = dbAdapter.query("ATTRIBUTE_CACHE", new QueryParams(TableColumns.ATTRIBUTE_COLUMNS,
                    new WhereClause("name = ?", new String[]{"USER_ATTRIBUTE_UNIQUE_ID"}), null, -1));
            if (cursor != null && cursor.moveToFirst()) {
                return entityMapper.cursorToAttributeEntity(cursor).getValue();
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> TAG + " getUserId() : ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The current user identities by name, or null when none are stored. */
    public Map<String, String> getAttributes() {
        return readIdentities(USER_IDENTITIES);
    }

    /** The identities the user had before the last change, or null when none are stored. */
    public Map<String, String> getPreviousAttributes() {
        return readIdentities(PREVIOUS_IDENTITIES);
    }

    /** Keeps the given identities as the current ones and the current ones as the previous. */
    public void storeIdentities(Map<String, String> identities) {
        String current = preference.getString(USER_IDENTITIES, null);
        if (current != null) {
            preference.putString(PREVIOUS_IDENTITIES, current);
        }
        preference.putString(USER_IDENTITIES, new JSONObject(identities).toString());
    }

    private Map<String, String> readIdentities(String key) {
        try {
            String json = preference.getString(key, null);
            if (json == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> identities = new LinkedHashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                identities.put(name, jsonObject.getString(name));
            }
            return identities;
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> TAG + " readIdentities() : " + key);
            return null;
        }
    }
}
