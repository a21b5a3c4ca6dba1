/*
 * Lets the user write feedback and hands it to a mail app through the system chooser. initViews
 * checks the bug type and wires the send button, whose click goes through sendFromActivity into
 * sendFeedbackEmail. That method builds the subject from whichever type button is checked and the
 * body from the text field. The sending flag is shared between the click path and a delayed
 * main-thread reset, so rapid taps open one chooser. Every view lookup goes through
 * findCachedView, which memoizes findViewById by id.
 */
package com.dortato.alarmamore.ui.settings.feedback;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.material.button.MaterialButton;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {

    /**
     * Map from view id, boxed to Integer, to the view found for it; it is created lazily on the
     * first findCachedView call.
     */
    private HashMap viewCache;

    /**
     * Set when a chooser is launched and cleared by the delayed reset; while it is true,
     * sendFeedbackEmail returns without doing anything.
     */
    private boolean sending;

    private final void sendFeedbackEmail() {
        if (!this.sending) {
            this.sending = true;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getFeedbackSubject());
            intent.putExtra(Intent.EXTRA_TEXT, this.getFeedbackBody());
            this.startActivity(
                    Intent.createChooser(intent, this.getString(R.string.settings_feedback_send_mail_label)));
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public final void run() {
                    FeedbackActivity.this.sending = false;
                }
            }, 500L);
        }
    }

    private final String getFeedbackSubject() {
        String base = "Alarmore";
        // "[Bug] " is the fallback, so with no type checked the subject still reads "[Bug]
        // Alarmore"; a checked language button gives "[Language] Alarmore".
        String prefix = "[Bug] ";
        RadioButton typeBug = (RadioButton) this.findCachedView(R.id.typeBug);
        if (!typeBug.isChecked()) {
            RadioButton typeLang = (RadioButton) this.findCachedView(R.id.typeLang);
            if (typeLang.isChecked())
                prefix = "[Language] ";
            else {
                RadioButton typeSuggestion = (RadioButton) this.findCachedView(R.id.typeSuggestion);
                if (typeSuggestion.isChecked())
                    prefix = "[Feedback] ";
            }
        }

        return prefix + base;
    }

    private final String getFeedbackBody() {
        EditText feedbackEdit = (EditText) this.findCachedView(R.id.feedbackEdit);
        String feedback = feedbackEdit.getText().toString();

        RadioButton typeBug = (RadioButton) this.findCachedView(R.id.typeBug);

        // Only bug reports get the device block: a separator line, then brand, model and
        // manufacturer, each on its own line, then the SDK level, a colon and the release name.
        return typeBug.isChecked() ? feedback + "\n\n ---\n" + Build.BRAND + "\n" + Build.MODEL + "\n" + Build.MANUFACTURER + "\n" + Build.VERSION.SDK_INT + ": " + Build.VERSION.RELEASE : feedback;
    }

    public static final void sendFromActivity(FeedbackActivity instance) {
        instance.sendFeedbackEmail();
    }

    public static final void setSending(FeedbackActivity instance, boolean state) {
        instance.sending = state;
    }

    @Override
    protected void initViews() {
        RadioButton typeBug = (RadioButton) this.findCachedView(R.id.typeBug);
        // Checking the bug type before any tap means the subject and body always start from a
        // defined type.
        typeBug.setChecked(true);
        ((MaterialButton) this.findCachedView(R.id.sendButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                sendFromActivity(FeedbackActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_feedback_activity;
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id whose lookup returned null is stored as null, and get then returns null again, so
        // that id is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
