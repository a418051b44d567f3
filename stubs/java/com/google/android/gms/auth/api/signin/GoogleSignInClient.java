// Stand-in for play-services-auth (Google Play services are not on this host): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * There is no account picker here: one local account stands for the user. getSignInIntent opens
 * SignInActivity, whose OK signs that account in. The signed-in account is kept in
 * SharedPreferences, so silentSignIn succeeds until signOut or revokeAccess.
 */
public class GoogleSignInClient {
    static final String LOCAL_ACCOUNT_NAME = "user@localhost";
    private static final String PREFS = "google_sign_in_stand_in";
    private static final String KEY_ACCOUNT = "account";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String name = prefs().getString(KEY_ACCOUNT, null);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(new Account(name, "com.google")));
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }

    /**
     * Signs the local account in, as the sign-in screen's OK does, and returns it.
     */
    static GoogleSignInAccount signIn(Context context) {
        new GoogleSignInClient(context).prefs().edit().putString(KEY_ACCOUNT, LOCAL_ACCOUNT_NAME).commit();
        return new GoogleSignInAccount(new Account(LOCAL_ACCOUNT_NAME, "com.google"));
    }

    public Task<Void> signOut() {
        prefs().edit().remove(KEY_ACCOUNT).commit();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
