/*
 * Interface whose implementers supply a Context, pass a redirect Uri to a callback, build a
 * Uri.Builder from an Intent, convert strings, report a failed Status and open URL connections;
 * all implementers share one logger tagged for Firebase Auth.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Status;

import java.net.HttpURLConnection;
import java.net.URL;

public interface AuthDomainDelegate {

    TagLogger LOGGER = new TagLogger("FirebaseAuth", "GetAuthDomainTaskResponseHandler");

    Context getContext();

    void handleRedirect(Uri uri, String str, RedirectCallback callback);

    Uri.Builder buildUriBuilder(Intent intent, String str, String str2);

    String toAuthDomain(String str);

    void onStatusError(Status status);

    HttpURLConnection openConnection(URL url);
}
