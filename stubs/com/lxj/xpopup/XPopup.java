// Stand-in for XPopup: com.lxj.xpopup.XPopup, whose Builder makes a text-input confirm popup
// (IndexTypeFragment, IndexFindVideoFragment); the popup is a CenterPopupView built in code.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * {@code new XPopup.Builder(context).autoOpenSoftInput(true).asInputConfirm(title, content, hint,
 * listener).show()}: a popup with a title, a message, an input and cancel / confirm; confirm closes
 * it and hands the typed text to {@code listener.onConfirm(text)}.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean autoOpenSoftInput;

        public Builder(Context context) {
            this.context = context;
        }

        /** true: the input takes the focus and the keyboard opens when the popup shows. */
        public Builder autoOpenSoftInput(Boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /** Builds the input popup; call show() on it. */
        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener listener) {
            return new InputConfirmPopupView(context, title, content, hint, listener, autoOpenSoftInput);
        }
    }

    static class InputConfirmPopupView extends CenterPopupView {
        private final CharSequence title;
        private final CharSequence content;
        private final CharSequence hint;
        private final OnInputConfirmListener listener;
        private final boolean focusInput;
        private EditText input;

        InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener listener, boolean focusInput) {
            super(context);
            this.title = title;
            this.content = content;
            this.hint = hint;
            this.listener = listener;
            this.focusInput = focusInput;
        }

        @Override
        protected int getImplLayoutId() {
            // Gives 0 because addInnerContent below builds the content in code, while the
            // library's input popup returns a confirm layout of its own here.
            return 0;
        }

        /** The content is built in code, not inflated. */
        @Override
        protected void addInnerContent() {
            Context context = getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(10 * density);
            box.setBackground(background);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            box.addView(titleView);

            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(14);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setPadding(0, padding / 2, 0, padding / 2);
            contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            box.addView(contentView);

            input = new EditText(context);
            input.setHint(hint);
            input.setSingleLine(true);
            box.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            TextView cancel = button(context, "取消", Color.GRAY, padding);
            cancel.setOnClickListener(v -> dismiss());
            buttons.addView(cancel);
            TextView confirm = button(context, "确定", 0xFF1E88E5, padding);
            confirm.setOnClickListener(v -> {
                dismiss();
                listener.onConfirm(input.getText().toString().trim());
            });
            buttons.addView(confirm);
            box.addView(buttons);

            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            centerPopupContainer.addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }

        private static TextView button(Context context, String text, int color, int padding) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(color);
            button.setPadding(padding, padding / 2, padding / 2, padding / 2);
            return button;
        }

        @Override
        protected void onShow() {
            super.onShow();
            if (focusInput) {
                input.requestFocus();
                input.post(() -> {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                });
            }
        }
    }
}
