/*
 * Shows one of three bundled HTML pages in a WebView, with a matching top-bar title. The page is
 * chosen by an int extra that showRule puts into the launching Intent and init reads back. After
 * each page load, the WebView client calls two JavaScript functions in the page, passing the
 * company-name and app-name string resources. The top-bar back button closes the screen.
 */
package com.qualevio.xuan.activty;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualevio.xuan.R;
import com.qualevio.xuan.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    public static final int ShowPolicy =0;
    public static final int ShowUserAgreement =1;
    public static final int VIPRULE =2;
    /**
     * Any Context can launch this screen; the type goes under the "type" key that init reads.
     */
    public static void showRule(Context activity ,int type){
        Intent intent = new Intent(activity,PrivacyActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        // A missing extra falls back to ShowPolicy, so launching without showRule shows the
        // privacy policy.
        int type = getIntent().getIntExtra("type",ShowPolicy);

        // Needed so the evaluateJavascript calls below can run inside the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String companyName = getString(R.string.companyname);
                webView.evaluateJavascript("setCompany('" + companyName + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        }
                );
                String appName = getString(R.string.app_name);
                webView.evaluateJavascript("textModify('" + appName + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        }
                );
            }

        });

        // ShowUserAgreement and any unknown value reach the final branch; for example, type 5
        // shows the user agreement.
        if(type == ShowPolicy){
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }else if(type == VIPRULE){
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        }else{
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> finish());
    }


    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

}
