// Stand-in for google-api-client-android (its token source, Google Play services, is not on this host): only the members this app calls.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

/**
 * Signs each Drive request with a local bearer token naming the selected account; no token
 * service is asked, so the scopes are not sent anywhere. Only the loopback Drive replacement
 * (drivestub.LocalDriveServer) takes such a token.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    private Account selectedAccount;

    private GoogleAccountCredential() {
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer local." + selectedAccount.name);
    }
}
