/*
 * Reads the cached sign-in account from a private preferences file. A single shared instance is
 * created lazily, under a class-wide lock. A lookup first fetches the default account id, then the
 * JSON stored under a key built from that id. Each preferences read is done under a separate
 * per-instance lock.
 */
package app.signin;

import checks.Checks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInCache {

    private static final Lock instanceLock = new ReentrantLock();
    private static SignInCache instance;
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;

    SignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInCache getInstance(Context context) {
        Checks.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Uses the application context so the instance does not keep an activity alive;
                // once the instance exists, contexts passed on later calls are ignored.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    // Builds a preference key of the form "prefix:id".
    private static final String buildKey(String prefix, String id) {
        return prefix + ":" + id;
    }

    public GoogleSignInAccount getSignedInAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        // An empty or missing id means there is no signed-in account, so null is returned without
        // a second lookup. For example, id "123" looks up the key "googleSignInAccount:123".
        if (!TextUtils.isEmpty(accountId)) {
            String accountJson = getString(buildKey("googleSignInAccount", accountId));
            if (accountJson != null) {
                try {
                    // The stored JSON is passed to GoogleSignInAccount.k; a JSONException from it
                    // is swallowed, and null is returned.
                    return GoogleSignInAccount.k(accountJson);
                } catch (final JSONException e) {
                }
            }
            return null;
        }
        return null;
    }

    protected final String getString(String key) {
        this.lock.lock();
        try {
            // A missing key gives null.
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
