package com.movie.heaven.ui.green_task.exchange_code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageActivity;
import com.movie.heaven.base.page.GlideRecyclerView;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.green.ExchangeCodeListBeen;

import app.heaven.core.ui.green.exchangecode.ExchangeCodeContract;
import app.heaven.core.ui.green.exchangecode.ExchangeCodePresenter;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;

import java.util.List;

/**
 * description：兑换码
 **/
public class ExchangeCodeActivity extends BasePageActivity<ExchangeCodeListBeen, ExchangeCodePresenter>
     implements ExchangeCodeContract.View  {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.et_duihuan)
    public EditText etDuihuan;
    @BindView(R.id.btn_duihuan)
    public Button btnDuihuan;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipe;

    @BindView(R.id.recyclerView)
    public GlideRecyclerView mRecycler;

    private ExchangeCodeAdapter adapter;

    /**
     * Opens the screen directly, with no login check, unlike the exchange centre's invoke.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, ExchangeCodeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        // The override below applies the empty-list text after the base setup, so it has to go
        // through setLayoutManager.
        setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initListener();
        // The first load runs at creation. A successful exchange also reloads the list through
        // onRefresh.
        onRefresh();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("兑换码");
    }

    private void initListener(){
        etDuihuan.addTextChangedListener(new ExchangeCodeTextWatcher());
        btnDuihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etDuihuan.getText().toString();
                // The field is sent untrimmed. The watcher enables the button by trimmed length,
                // but "  ab " goes to the presenter with its spaces.
                if(StringUtil.isEmpty(code)){
                    return;
                }
                presenter.exchange(code);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_exchange;
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipe;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Created lazily, so whichever caller comes first creates the one instance and every
        // caller gets the same one. It starts with no data.
        if(adapter == null) adapter = new ExchangeCodeAdapter(null);
        return adapter;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // Runs after the base call, so this text is set on top of whatever the base setup does.
        emptyView.getTvText().setText("暂无兑换记录");
    }

    @Override
    public void loadData() {
        // Requests the current page. loadMore advances the counter before requesting.
        presenter.getList(page);
    }

    @Override
    public void loadMore() {
        // Pre-increment: after page 1 has loaded, this asks for page 2 and leaves page at 2.
        presenter.getList(++page);
    }


    @Override
    public void returnExchangeCodeError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void returnExchangeCodeList(List<ExchangeCodeListBeen> list) {
        setData(list);
    }

    @Override
    public void returnExchangeCodeSuccess(String message) {
        ToastUtil.show(message);
        // Reloads the record list after a successful exchange.
        onRefresh();
    }


    /**
     * Enables the exchange button while the field holds non-blank text. The constructor is
     * private, so only this activity creates one.
     */
    public class ExchangeCodeTextWatcher implements TextWatcher {

        private ExchangeCodeTextWatcher() {
        }

        /**
         * This method is called to notify you that, within {@code s},
         * the {@code count} characters beginning at {@code start}
         * are about to be replaced by new text with length {@code after}.
         * It is an error to attempt to make changes to {@code s} from
         * this callback.
         *
         * @param s
         * @param start
         * @param count
         * @param after
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * This method is called to notify you that, within {@code s},
         * the {@code count} characters beginning at {@code start}
         * have just replaced old text that had length {@code before}.
         * It is an error to attempt to make changes to {@code s} from
         * this callback.
         *
         * @param s
         * @param start
         * @param before
         * @param count
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself and trims it. "   " gives length 0, which disables the button
            // and gives it the grey background.
            String code = etDuihuan.getText().toString().trim();
            if (code.length() >= 1) {
                //设置兑换按钮的背景
                btnDuihuan.setBackground(ContextCompat.getDrawable(ExchangeCodeActivity.this, R.drawable.shape_color_primary_circle_5));
                btnDuihuan.setEnabled(true);
            } else {
                btnDuihuan.setBackground(ContextCompat.getDrawable(ExchangeCodeActivity.this, R.drawable.shape_bg_d_5));
                btnDuihuan.setEnabled(false);
            }
        }

        /**
         * This method is called to notify you that, somewhere within
         * {@code s}, the text has been changed.
         * It is legitimate to make further changes to {@code s} from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         * (You are not told where the change took place because other
         * afterTextChanged() methods may already have made other changes
         * and invalidated the offsets.  But if you need to know here,
         * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
         * to mark your place and then look up from here where the span
         * ended up.
         *
         * @param s
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
