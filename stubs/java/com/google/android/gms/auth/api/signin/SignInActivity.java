// Stand-in for Google's sign-in screen (Google Play services are not on this host).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks to sign the local account in. OK signs it in and returns RESULT_OK with the account under
 * "googleSignInAccount", the extra BackupUtil.accountFromIntent reads; Cancel or Back returns
 * RESULT_CANCELED and signs nobody in.
 */
public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Sign in as " + GoogleSignInClient.LOCAL_ACCOUNT_NAME + "?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setResult(RESULT_OK,
                        new Intent().putExtra("googleSignInAccount", GoogleSignInClient.signIn(this))))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
