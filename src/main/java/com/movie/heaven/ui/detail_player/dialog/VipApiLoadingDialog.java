/*
 * Shows a centered loading popup with an optional title and a cancel button whose tap goes to a
 * listener the caller supplies. The title can be set at any time. setTitleText stores it, and
 * refreshTitle applies it only once onCreate has found the views. onCreate calls refreshTitle
 * itself, so a title set earlier still appears.
 */
package com.movie.heaven.ui.detail_player.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.lxj.xpopup.core.CenterPopupView;
import com.movie.heaven.R;

public class VipApiLoadingDialog extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;
    private TextView cancelView;
    private CancelClickListener cancelListener;

    public VipApiLoadingDialog(@NonNull Context context) {
        super(context);
        // Adds the layout content as soon as the popup is constructed.
        addInnerContent();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_sniffer_vip_api_loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the cancel tap does nothing; this class never dismisses
                // itself here.
                if (cancelListener!=null){
                    cancelListener.onClick();
                }
            }
        });

        refreshTitle();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (titleView == null) {
            return;
        }
        // Clears only the view. The title field is kept, so a later refreshTitle shows it again.
        titleView.setText("");
        titleView.setVisibility(GONE);
    }

    public VipApiLoadingDialog setTitleText(CharSequence text) {
        this.title = text;
        refreshTitle();
        return this;
    }

    public void setiTvCancelListener(CancelClickListener listener){
        this.cancelListener = listener;
    }

    public void refreshTitle() {
        if (titleView == null)
            return;

        // Posted so the change runs from the view's message queue. The fade and bounds transition
        // uses the popup's own animation duration. A null or empty title hides the view instead of
        // showing blank text.
        post(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(centerPopupContainer,
                        new TransitionSet().setDuration(getAnimationDuration())
                                .addTransition(new Fade())
                                .addTransition(new ChangeBounds())
                );
                if (title == null || title.length() == 0) {
                    titleView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(title);
                }
            }
        });
    }

  public interface CancelClickListener {
      void onClick();
  }
}
