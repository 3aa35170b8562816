/*
 * Handles two TOTP multi-factor enrollment calls, chosen by kind. Both receive an argument list
 * whose first entry is a secret id, look that id up in TotpRegistry.secretsById and report through
 * a ResultCallback that wraps the supplied callback bundle. Kind 0 builds an otpauth URI from the
 * stored secret, algorithm and digits. Any other kind opens a given URI in another app and falls
 * back to a store search. An unknown secret id ends in Errors.fail without the callback being
 * invoked.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

public final class TotpUriCallback implements TaskCallback {
    /**
     * 0 selects building the URI; every other value selects opening a URI.
     */
    public final int kind;
    public final TotpHost owner;

    public TotpUriCallback(TotpHost o, int kind) {
        this.kind = kind;
        this.owner = o;
    }

    @Override
    public final void onResult(Object o, DartCallbackBundle onCallback) {
        int kind = this.kind;
        TotpHost host = this.owner;
        switch (kind) {
            case 0: {
                o.getClass();
                List<?> list = (List) o;
                // Arguments are [secretId, accountName, issuer]; the id must be non-null, while
                // the other two may be null.
                String secretId = (String) list.get(0);
                secretId.getClass();
                String accountName = (String) list.get(1);
                String issuer = (String) list.get(2);
                ResultCallback resultCallback = new ResultCallback(onCallback, 22);
                MfaSession session = (MfaSession) host;

                session.getClass();
                TotpSecretData secretData = TotpRegistry.secretsById.get(secretId);
                if (secretData != null) {
                    int digits = secretData.digits;
                    String algorithm = secretData.algorithm;
                    String secret = secretData.secret;
                    // The caller's names are used only when both are present. If either one is
                    // null, both come instead from the signed-in user's email and the Firebase app
                    // name.
                    if (accountName != null && issuer != null) {
                        Preconditions.checkNotEmpty(accountName, "accountName cannot be empty.");
                        Preconditions.checkNotEmpty(issuer, "issuer cannot be empty.");
                        StringBuilder sb = new StringBuilder("otpauth://totp/");
                        StringBuilderUtils.appendAll(sb, issuer, ":", accountName, "?secret=");
                        StringBuilderUtils.appendAll(sb, secret, "&issuer=", issuer, "&algorithm=");
                        sb.append(algorithm);
                        sb.append("&digits=");
                        sb.append(digits);
                        resultCallback.invoke(sb.toString());
                    } else {
                        FirebaseAuth auth = secretData.auth;
                        FirebaseUser user = auth.getCurrentUser();
                        // This branch requires a signed-in user with a non-empty email; if either
                        // check fails, it stops before any URI is built.
                        Preconditions.checkNotNull(user, "Current user cannot be null, since user is required to be logged in to enroll for TOTP MFA.");
                        String email = user.profile.email;
                        Preconditions.checkNotEmpty(email, "Email cannot be empty, since verified email is required to use MFA.");
                        FirebaseAppRef firebaseApp = auth.app;
                        firebaseApp.checkNotDeleted();
                        String appName = firebaseApp.appName;
                        Preconditions.checkNotEmpty(email, "accountName cannot be empty.");
                        Preconditions.checkNotEmpty(appName, "issuer cannot be empty.");
                        StringBuilder sb2 = new StringBuilder("otpauth://totp/");
                        StringBuilderUtils.appendAll(sb2, appName, ":", email, "?secret=");
                        StringBuilderUtils.appendAll(sb2, secret, "&issuer=", appName, "&algorithm=");
                        sb2.append(algorithm);
                        sb2.append("&digits=");
                        sb2.append(digits);
                        resultCallback.invoke(sb2.toString());
                    }
                } else {
                    Errors.fail("Required value was null.");
                }
                return;
            }
            default: {
                o.getClass();
                List<?> list = (List) o;
                String secretId = (String) list.get(0);
                secretId.getClass();
                // Arguments are [secretId, qrCodeUrl]; both must be non-null, and the URL must
                // also be non-empty.
                String qrCodeUrl = (String) list.get(1);
                qrCodeUrl.getClass();
                ResultCallback resultCallback = new ResultCallback(onCallback, 21);
                MfaSession session = (MfaSession) host;


                session.getClass();
                TotpSecretData secretData = TotpRegistry.secretsById.get(secretId);
                if (secretData != null) {
                    FirebaseAuth auth = secretData.auth;

                    Preconditions.checkNotEmpty(qrCodeUrl, "qrCodeUrl cannot be empty.");

                    try {
                        FirebaseAppRef app = auth.app;
                        app.checkNotDeleted();
                        Context context = app.context;
                        // NEW_TASK lets the launch start from the Firebase app's stored context,
                        // which need not be an activity.
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(qrCodeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    } catch (ActivityNotFoundException e) {
                        // No app can open the URI: send the user to the store to find an authenticator.
                        FirebaseAppRef storeApp = auth.app;
                        storeApp.checkNotDeleted();
                        Context storeContext = storeApp.context;
                        storeContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=otpauth&c=apps")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    // Success is reported with Unit whether the URI opened directly or the store
                    // search was shown; launch failures other than ActivityNotFoundException
                    // propagate instead.
                    resultCallback.invoke(Unit.INSTANCE);
                } else {
                    Errors.fail("Required value was null.");
                }
                return;
            }
        }
    }
}
