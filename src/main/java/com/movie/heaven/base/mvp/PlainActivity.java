/*
 * A generic screen showing a toolbar title and every intent extra as one "key: value" line.
 * Subclasses give the title and start it through open.
 */
package com.movie.heaven.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.movie.heaven.R;

import butterknife.BindView;

/**
 * A screen of a service this build does not rebuild (sign-in, ads, history...): it is titled and
 * lists what it was opened with, so the way there can be seen working.
 */
public abstract class PlainActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_text)
    public TextView tvText;

    /** Opens the screen with its arguments as extras, in the order given: name, value, ... */
    protected static void open(Context context, Class<? extends PlainActivity> screen, Object... extras) {
        Intent intent = new Intent(context, screen);
        // Arguments are read in pairs, and an unpaired last one is ignored. A name that is not a
        // String throws ClassCastException, and values go through String.valueOf, so null becomes
        // "null". For example, ("id", 5, "x") puts only id = "5".
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra((String) extras[i], String.valueOf(extras[i + 1]));
        }
        context.startActivity(intent);
    }

    public abstract String getScreenTitle();

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getScreenTitle());
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The Bundle's key order need not match the order given to open.
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        // trim drops the last newline; with no extras the text stays empty.
        tvText.setText(text.toString().trim());
    }
}
