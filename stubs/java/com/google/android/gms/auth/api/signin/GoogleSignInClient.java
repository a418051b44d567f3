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
 * There is no account picker here: one local account stands for the user. getSignInIntent signs
 * that account in and returns an intent that itself carries it under "googleSignInAccount", the
 * extra BackupUtil.accountFromIntent reads. No activity handles the intent; whoever plays the
 * sign-in screen (a test, a try) hands that same intent back as the RESULT_OK data of
 * startActivityForResult. The signed-in account is kept in SharedPreferences, so silentSignIn
 * succeeds until signOut or revokeAccess. The local account is taken to grant whatever the
 * options ask for.
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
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
        prefs().edit().putString(KEY_ACCOUNT, LOCAL_ACCOUNT_NAME).commit();
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra("googleSignInAccount", new GoogleSignInAccount(new Account(LOCAL_ACCOUNT_NAME, "com.google")));
        return intent;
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
