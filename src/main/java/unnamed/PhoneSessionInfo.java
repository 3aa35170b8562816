/*
 * Parses a JSON response and keeps the sessionInfo string nested under phoneSessionInfo; both
 * parse entry points delegate to parseSessionInfo and return this. An empty string is stored as
 * null, and a missing phoneSessionInfo object leaves any earlier value untouched. A JSONException
 * or NullPointerException is rewrapped through ParseErrors.wrap together with the input text.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneSessionInfo extends SessionResponse {
    public String sessionInfo;

    @Override
    public final JsonResponse parseWithSession(String str) throws AuthParseException {
        parseSessionInfo(str);
        return this;
    }

    @Override
    public final SessionResponse parseFrom(String str) throws AuthParseException {
        parseSessionInfo(str);
        return this;
    }

    @Override
    public final String getSessionInfo() {
        return this.sessionInfo;
    }

    public final void parseSessionInfo(String str) throws AuthParseException {
        try {
            JSONObject sessionObject = new JSONObject(str).optJSONObject("phoneSessionInfo");
            if (sessionObject != null) {
                String value = sessionObject.optString("sessionInfo");
                if (TextChecks.isNullOrEmpty(value)) {
                    value = null;
                }
                this.sessionInfo = value;
            }
        } catch (JSONException | NullPointerException e) {
            throw ParseErrors.wrap(e, "xw0", str);
        }
    }
}
