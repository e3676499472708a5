/*
 * Opens a review's web page. invoke packs url, traceId and name into the intent. initView uses
 * name as the toolbar title and traceId as the subtitle, then loads url into the WebView.
 */
package com.movie.heaven.ui.index_comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;

import butterknife.BindView;

/** A review's page: the body url in a WebView, titled with the film's name. */
public class CommentBrowserActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.webView)
    public WebView webView;

    /** traceId: the review's title, shown under the name. */
    public static void invoke(Context context, String url, String traceId, String name) {
        Intent intent = new Intent(context, CommentBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("traceId", traceId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_browser;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        // The up arrow is shown in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("traceId"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps the links the page follows inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // A null url extra loads nothing useful, so callers are expected to pass one.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
