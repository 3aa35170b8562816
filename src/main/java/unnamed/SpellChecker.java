/*
 * Sends a spell-check request to Android's text services. initiateSpellCheck keeps the caller's
 * result in pending, opens one SpellCheckerSession when none exists, and asks it for sentence
 * suggestions. The session answers through onGetSentenceSuggestions, which builds the span maps,
 * then clears and completes pending. Only one request may be waiting at a time.
 */
package unnamed;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Checks text with the system spell checker, one request at a time, and answers the request's
 * result with the misspelled spans: {startIndex, endIndex (the span's last index), suggestions}.
 */
public final class SpellChecker implements SpellCheckerSession.SpellCheckerSessionListener {
    public static final int MAX_SUGGESTIONS = 5;

    public final Context context;
    public SpellCheckerSession session;
    public ResultCallback pending;

    public SpellChecker(Context context) {
        this.context = context;
    }

    /** Without a system spell checker, no span is misspelled. */
    public void initiateSpellCheck(String locale, String text, ResultCallback result) {
        // A second call made while one is waiting fails at once and leaves the waiting request as
        // it is.
        if (pending != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        if (session == null) {
            TextServicesManager manager =
                    (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
            // The session is kept for later calls, so the locale of this first call stays in use
            // and later locales have no effect.
            session = manager.newSpellCheckerSession(null, Locale.forLanguageTag(locale), this, true);
            if (session == null) {
                result.success(new ArrayList<>());
                return;
            }
        }
        // Set before the request is sent, since the callback completes whatever pending holds.
        pending = result;
        session.getSentenceSuggestions(new TextInfo[]{new TextInfo(text)}, MAX_SUGGESTIONS);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        ArrayList spans = new ArrayList<>();
        // Only the first sentence is read, because a single TextInfo was sent.
        SentenceSuggestionsInfo sentence = results.length == 0 ? null : results[0];
        for (int i = 0; sentence != null && i < sentence.getSuggestionsCount(); i++) {
            SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
            // Words with no suggestions are left out of the spans.
            if (info.getSuggestionsCount() <= 0) {
                continue;
            }
            ArrayList suggestions = new ArrayList<>();
            for (int j = 0; j < info.getSuggestionsCount(); j++) {
                suggestions.add(info.getSuggestionAt(j));
            }
            HashMap span = new HashMap<>();
            span.put("startIndex", sentence.getOffsetAt(i));
            // The end index is inclusive: a word at offset 4 with length 5 gives startIndex 4 and
            // endIndex 8.
            span.put("endIndex", sentence.getOffsetAt(i) + sentence.getLengthAt(i) - 1);
            span.put("suggestions", suggestions);
            spans.add(span);
        }
        ResultCallback result = pending;
        // Cleared before success, so the result's handler can start a new check.
        pending = null;
        result.success(spans);
    }

    /**
     * Only sentence suggestions are requested, so this callback has nothing to handle.
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }
}
