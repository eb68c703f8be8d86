/*
 * Shows the terms page from AppSessionData.systemParam.getTerms() in a WebView. Any link tapped
 * inside it reloads that same page. A "readOnly" launch flag hides the agree button. Agreeing
 * opens UserBindingActivity and closes this screen, which starts the binding flow.
 */
package com.calrevo.hk.srbp.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.base.BaseActivity;

/**
 * Term and Condition
 */
public class TncActivity extends BaseActivity {

    @BindView(R.id.wv_tnc)
    WebView mWvTnc;
    @BindView(R.id.btn_agree)
    Button mBtnAgree;

    /**
     * Set from the intent in initView. When true, the screen can only be viewed and then left.
     */
    private boolean readOnly = false;

    /**
     * The "readOnly" key must match the one read in initView.
     */
    public static void launch(Context context, boolean isReadonly) {
        Intent intent = new Intent(context, TncActivity.class);
        intent.putExtra("readOnly", isReadonly);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_tnc;
    }

    @Override
    protected void initView() {
        // The default false means a launch without the extra shows the agree button.
        readOnly = getIntent().getBooleanExtra("readOnly", false);
        mBtnAgree.setVisibility(readOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        loadTnc();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Needs systemParam to be non-null both here and on later navigation. Loading starts before
     * the client and settings are set.
     */
    private void loadTnc() {
        mWvTnc.loadUrl(AppSessionData.systemParam.getTerms());
        mWvTnc.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from following the link, and the terms URL is
            // loaded again, so the user cannot browse away.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 始终只显示条款页面
                if (mWvTnc != null) {
                    mWvTnc.loadUrl(AppSessionData.systemParam.getTerms());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(AppConfig.LOG_TAG, "###  webview onReceivedSslError.....");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mWvTnc != null) {
                        WebSettings settings = mWvTnc.getSettings();
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                }
            }
        });
        //启用支持javascript
        WebSettings settings = mWvTnc.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //页面加载时屏幕缩小以适应分辨率
        settings.setLoadWithOverviewMode(true);
        // Zoom needs both setSupportZoom and setBuiltInZoomControls. Together with the wide
        // viewport, the page starts zoomed out to its full width.
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
    }

    @OnClick({R.id.btn_back, R.id.btn_agree})
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_agree:
                // The next screen is opened before this one finishes, so the user does not come
                // back to the terms with the back button.
                UserBindingActivity.launch(mContext);
                finish();
                break;
        }
    }
}
