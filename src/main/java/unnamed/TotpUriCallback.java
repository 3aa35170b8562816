package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

/**
 * Kind 0 builds an otpauth TOTP URI. Any other kind opens a given QR code URL.
 */
public final class TotpUriCallback implements TaskCallback {
    public final int kind;
    public final TotpHost owner;

    public TotpUriCallback(TotpHost o, int kind) {
        this.kind = kind;
        this.owner = o;
    }

    @Override
    public final void onResult(Object o, DartCallbackBundle onCallback) {
        int kind = this.kind;
        TotpHost o1 = this.owner;
        switch (kind) {
            case 0: {
                o.getClass();
                List<?> list = (List) o;
                // The list holds the secret id, then an optional account name and an optional
                // issuer.
                String str = (String) list.get(0);
                str.getClass();
                String str2 = (String) list.get(1);
                String str3 = (String) list.get(2);
                ResultCallback resultCallback = new ResultCallback(onCallback, 22);
                MfaSession multifactorSessionImpl = (MfaSession) o1;

                multifactorSessionImpl.getClass();
                TotpSecretData dartSerializableAuthPlatform = (TotpSecretData) TotpRegistry.secretsById.get(str);
                if (dartSerializableAuthPlatform != null) {
                    int dartTotpErrorHandler = dartSerializableAuthPlatform.digits;
                    String totpAuthProviderGetVerificationKey2 = dartSerializableAuthPlatform.algorithm;
                    String totpAuthProviderGetVerificationKey4 = dartSerializableAuthPlatform.secret;
                    // Both values must be present for them to be used. If either is null, both are
                    // replaced by the signed-in user's email and the Firebase app name.
                    if (str2 != null && str3 != null) {
                        Preconditions.checkNotEmpty(str2, "accountName cannot be empty.");
                        Preconditions.checkNotEmpty(str3, "issuer cannot be empty.");
                        StringBuilder sb = new StringBuilder("otpauth://totp/");
                        StringBuilderUtils.appendAll(sb, str3, ":", str2, "?secret=");
                        StringBuilderUtils.appendAll(sb, totpAuthProviderGetVerificationKey4, "&issuer=", str3, "&algorithm=");
                        sb.append(totpAuthProviderGetVerificationKey2);
                        sb.append("&digits=");
                        sb.append(dartTotpErrorHandler);
                        resultCallback.invoke(sb.toString());
                    } else {
                        FirebaseAuth dartMultiFactorInfo = dartSerializableAuthPlatform.auth;
                        FirebaseUser dartMultiFactorSession = dartMultiFactorInfo.getCurrentUser();
                        // Enrolling requires a signed-in user with a non-empty email.
                        Preconditions.checkNotNull(dartMultiFactorSession, "Current user cannot be null, since user is required to be logged in to enroll for TOTP MFA.");
                        String str4 = dartMultiFactorSession.profile.email;
                        Preconditions.checkNotEmpty(str4, "Email cannot be empty, since verified email is required to use MFA.");
                        FirebaseAppRef firebaseApp = dartMultiFactorInfo.app;
                        firebaseApp.checkNotDeleted();
                        String str5 = firebaseApp.appName;
                        Preconditions.checkNotEmpty(str4, "accountName cannot be empty.");
                        Preconditions.checkNotEmpty(str5, "issuer cannot be empty.");
                        StringBuilder sb2 = new StringBuilder("otpauth://totp/");
                        StringBuilderUtils.appendAll(sb2, str5, ":", str4, "?secret=");
                        StringBuilderUtils.appendAll(sb2, totpAuthProviderGetVerificationKey4, "&issuer=", str5, "&algorithm=");
                        sb2.append(totpAuthProviderGetVerificationKey2);
                        sb2.append("&digits=");
                        sb2.append(dartTotpErrorHandler);
                        resultCallback.invoke(sb2.toString());
                    }
                } else {
                    // An unknown secret id fails without calling back.
                    Errors.fail("Required value was null.");
                }
                return;
            }
            default: {
                o.getClass();
                List<?> list2 = (List) o;
                // The list holds the secret id and the QR code URL, and both must be non-null.
                String str6 = (String) list2.get(0);
                str6.getClass();
                String str7 = (String) list2.get(1);
                str7.getClass();
                ResultCallback resultCallback2 = new ResultCallback(onCallback, 21);
                MfaSession multifactorSessionImpl2 = (MfaSession) o1;


                multifactorSessionImpl2.getClass();
                TotpSecretData dartSerializableAuthPlatform2 = (TotpSecretData) TotpRegistry.secretsById.get(str6);
                if (dartSerializableAuthPlatform2 != null) {
                    FirebaseAuth multiFactorSession = dartSerializableAuthPlatform2.auth;

                    Preconditions.checkNotEmpty(str7, "qrCodeUrl cannot be empty.");

                    try {
                        FirebaseAppRef firebaseApp2 = multiFactorSession.app;
                        firebaseApp2.checkNotDeleted();
                        Context context2 = firebaseApp2.context;
                        final Intent addFlags = new Intent("android.intent.action.VIEW", Uri.parse(str7)).addFlags(268435456);
                        context2.startActivity(addFlags);


                    } catch (ActivityNotFoundException unused2) {
                        // No app can open the URI: send the user to the store to find an authenticator.
                        FirebaseAppRef localContext = multiFactorSession.app;
                        localContext.checkNotDeleted();
                        Context firebaseApp4 = localContext.context;
                        firebaseApp4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=otpauth&c=apps")).addFlags(268435456));
                    }

                    // Completes with Unit whether the URI itself or the store search was opened.
                    resultCallback2.invoke(Unit.INSTANCE);
                } else {
                    Errors.fail("Required value was null.");
                }
                return;
            }
        }
    }
}
