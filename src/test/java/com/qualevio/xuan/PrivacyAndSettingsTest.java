/*
 * Robolectric tests for the first-run consent dialog, the policy pages, the settings rows and the
 * feedback form. Each test builds an activity with Robolectric, drives it by clicks or by direct
 * callbacks, and checks the outcome through shadows: the next started intent, the latest dialog,
 * and the WebView's last URL and last script. The consent test depends on the agreement being kept
 * between activity instances within one test, so the order of its three starts matters.
 */
package com.qualevio.xuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualevio.xuan.activty.AboutActivity;
import com.qualevio.xuan.activty.FeedbackActivity;
import com.qualevio.xuan.activty.LauncherActivity;
import com.qualevio.xuan.activty.PrivacyActivity;
import com.qualevio.xuan.activty.SettingActivity;
import com.qualevio.xuan.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndSettingsTest {

    @Test
    public void disagreeClosesTheAppAndAgreeIsRemembered() {
        // On the first launch the consent dialog is shown; disagreeing finishes StartActivity
        // without starting anything.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        assertTrue(first.isFinishing());
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // A second StartActivity shows the dialog again; agreeing dismisses it and starts
        // LauncherActivity.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAgree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Once agreed, a new StartActivity shows no new dialog, because the latest dialog is still
        // the earlier one. It goes straight on to LauncherActivity and finishes itself.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void dialogLinksOpenTheAgreementAndThePolicy() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // The dialog text must hold exactly two clickable spans. The first opens the user
        // agreement and the second the policy. They are told apart by the int extra "type", read
        // with -1 as the default so that a missing extra fails.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals(PrivacyActivity.ShowUserAgreement, shadowOf(start).getNextStartedActivity().getIntExtra("type", -1));
        links[1].onClick(content);
        assertEquals(PrivacyActivity.ShowPolicy, shadowOf(start).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void eachPageTypeLoadsItsPageAndFillsInTheNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The loop index is the page type: 0 is privacy_policy, 1 is user_agreement and 2 is vip,
        // each loaded from the app assets.
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        for (int type = 0; type < pages.length; type++) {
            Intent intent = new Intent(app, PrivacyActivity.class).putExtra("type", type);
            WebView webView = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView);
            String url = "file:///android_asset/" + pages[type];
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());

            // Robolectric does not run page loads, so onPageFinished is called by hand. The page
            // must then be given the app name through textModify.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            assertEquals("textModify('" + app.getString(R.string.app_name) + "')", shadowOf(webView).getLastEvaluatedJavascript());
            // Each page must include policy.js, the script that defines textModify.
            assertTrue(asset(pages[type]).contains("<script src=\"policy.js\"></script>"));
        }
        String script = asset("policy.js");
        assertTrue(script.contains("function setCompany(name)") && script.contains("function textModify(appName)"));
    }

    /**
     * Reads a whole asset as UTF-8 text; try-with-resources closes the stream.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        // Each settings row is tapped in turn and the intent it starts is checked. Privacy opens
        // the policy page, about opens AboutActivity showing version V1.2, and feedback opens
        // FeedbackActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Flow.tap(settings.findViewById(R.id.layoutPrivacy));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.ShowPolicy, privacy.getIntExtra("type", -1));
        Flow.tap(settings.findViewById(R.id.layoutAbout));
        // The about intent is actually opened so that its version label can be read.
        AboutActivity about = Flow.open(shadowOf(settings).getNextStartedActivity());
        assertEquals("V1.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        Flow.tap(settings.findViewById(R.id.layoutFeedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackSubmitShowsTheTipAndClearsTheField() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.et_content);
        // After a non-empty text is submitted, a dialog must be showing and the field must be
        // empty again.
        content.setText("希望多些食谱");
        Flow.tap(feedback.findViewById(R.id.btnSubmit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", content.getText().toString());
    }
}
