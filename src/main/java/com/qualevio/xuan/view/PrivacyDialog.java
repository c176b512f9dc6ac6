/*
 * Shows the first-run agreement dialog until the user agrees, with tappable links to the user
 * agreement and privacy policy screens. showPrivacy checks a flag in the private preferences, and
 * only the agree button sets it, so after disagreeing the dialog shows again on the next call.
 * Back and outside touches cannot cancel it, so it ends through one of its two buttons. Each
 * button dismisses it before calling the listener.
 */
package com.qualevio.xuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualevio.xuan.R;
import com.qualevio.xuan.activty.PrivacyActivity;

/**
 * Name: PrivacyDialog
 * Des: 首次启动时的用户协议和隐私政策弹窗，同意后不再显示
 */
public class PrivacyDialog extends Dialog {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private final OnClickBottomListener listener;

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Shows the dialog while the user has not agreed yet.
     *
     * @return true when the dialog was shown, false when the user agreed before
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        // Returns false without showing anything once the user has agreed, so the caller can go on
        // directly.
        if (prefs(activity).getBoolean(AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);

        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + getContext().getString(R.string.app_name)
                + "！请您仔细阅读");
        // The link words are appended one at a time so that each span covers exactly its own word.
        appendLink(text, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        text.append("和");
        appendLink(text, "《隐私政策》", PrivacyActivity.ShowPolicy);
        text.append("，了解我们如何收集和使用您的信息。点击“同意”即表示您已阅读并同意上述条款。");
        TextView content = findViewById(R.id.tvContent);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            // apply writes the flag in the background, while the value in memory is already true
            // for the next showPrivacy.
            prefs(getContext()).edit().putBoolean(AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.btnDisagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private void appendLink(SpannableStringBuilder text, String word, int type) {
        // start is taken before appending, so the span runs from the word's first character to the
        // new end. Example: text of length 12 plus 《用户协议》, six characters, gives a span from 12 to
        // 18.
        int start = text.length();
        text.append(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
