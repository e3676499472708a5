/*
 * Binds the rows of the exchange center list: group titles, exchanged privileges and not-exchanged
 * privileges. Each item's getItemType picks its layout, as registered in the constructor.
 * Exchanged rows show the days left. Not-exchanged rows show the price, the validity and a button
 * whose text and colour come from comparing the coins string held here with the price. The
 * activity must call setCoins before those rows bind. The button is registered as a child click,
 * which is how taps reach the activity's listener.
 */
package com.movie.heaven.ui.green_task.exchange_home;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.green.ExchangHomeTitlt;
import com.movie.heaven.been.green.ExchangeHomeBeen;

import app.heaven.core.util.DateUtil;

import java.util.List;

public class ExchangeHomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These must match the values the entity classes return from getItemType; each value maps to
     * one layout below.
     */
    public static final int TYPE_TITLE = 0x0;
    public static final int TYPE_YES = 0x1;
    public static final int TYPE_NO = 0x2;

    /**
     * The balance is kept as text and parsed with Integer.valueOf each time a not-exchanged row
     * binds.
     */
    private String coins;

    public ExchangeHomeAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE,R.layout.item_exchange_home_title);
        addItemType(TYPE_YES,R.layout.item_exchange_home_yes);
        addItemType(TYPE_NO,R.layout.item_exchange_home_no);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case also checks the item's class, so an item whose type code doesn't match its
        // class is left unbound.
        int viewType = item.getItemType();
        switch (viewType) {
            case TYPE_TITLE:
                if (item instanceof ExchangHomeTitlt) {
                    helper.setText(R.id.tv_title, ((ExchangHomeTitlt) item).getTitle());
                }
                break;
            case TYPE_YES:
                if (item instanceof ExchangeHomeBeen.YesExchangeArrayBean) {
                    ExchangeHomeBeen.YesExchangeArrayBean privilege = (ExchangeHomeBeen.YesExchangeArrayBean) item;

                    helper.setText(R.id.tv_title, privilege.getTitle());

                    // Only NumberFormatException is caught; when the remaining days are not
                    // numeric, tv_finish keeps whatever text it already had.
                    try {
                        TextView textView = helper.getView(R.id.tv_finish);
                        //endtime转成剩余时间
                        String remainDays = DateUtil.getRemainDays(privilege.getEnd_time());
                        // More than 2000 days is shown as permanent: "3650" gives "永久", while "30"
                        // gives "30天后到期".
                        if (Integer.valueOf(remainDays) > 2000) {
                            textView.setText("永久");
                        } else {
                            textView.setText(remainDays+"天后到期");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    //替换图片
                    ImageView iv_pic = helper.getView(R.id.iv_pic);
                    // A type not listed here leaves the image as it was.
                    switch (privilege.getType()){
                        case "multiple_play":
                            iv_pic.setImageResource(R.mipmap.ico_speed);
                            break;
                        case "Short_url":
                            iv_pic.setImageResource(R.mipmap.ico_link);
                            break;
                        case "cache":
                            iv_pic.setImageResource(R.mipmap.ico_download);
                            break;
                        case "change_play":
                            iv_pic.setImageResource(R.mipmap.ico_player_info_3play);
                            break;
                        case "go_ad":
                            iv_pic.setImageResource(R.mipmap.task_ad);
                            break;
                    }
                }
                break;
            case TYPE_NO:
                if (item instanceof ExchangeHomeBeen.NoExchangeArrayBean) {
                    ExchangeHomeBeen.NoExchangeArrayBean privilege = (ExchangeHomeBeen.NoExchangeArrayBean) item;
                    // The text of tv_jinbi set here is replaced just below.
                    helper.setText(R.id.tv_title, privilege.getTitle())
                    .setText(R.id.tv_text, privilege.getIntegral() + "金币")
                    .setText(R.id.tv_jinbi,"有效期："+privilege.getValidity()+"个月");
                    //到期时间
                    TextView textView = helper.getView(R.id.tv_jinbi);
                    // A validity of "999" months means permanent: "999" gives "有效期：永久", while "6"
                    // gives "有效期：6个月".
                    if(privilege.getValidity().equals("999")) {
                        textView.setText("有效期：永久");
                    } else {
                        textView.setText("有效期："+privilege.getValidity()+"个月");
                    }
                    //替换兑换按钮颜色
                    Button btn = helper.getView(R.id.btn);
                    // With coins "100", a price of 150 gets the grey background and "获取金币", while
                    // a price of 100 gets the primary background and "兑换". The activity applies
                    // the same comparison when the button is tapped.
                    if (Integer.valueOf(getCoins()) < privilege.getIntegral()){
                        btn.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_bg_d_5));
                        btn.setText("获取金币");
                    }else {
                        btn.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_bg_primary_5));
                        btn.setText("兑换");
                    }

                    //替换图片
                    ImageView iv_pic = helper.getView(R.id.iv_pic);
                    switch (privilege.getType()){
                        case "multiple_play":
                            iv_pic.setImageResource(R.mipmap.ico_speed);
                            break;
                        case "Short_url":
                            iv_pic.setImageResource(R.mipmap.ico_link);
                            break;
                        case "cache":
                            iv_pic.setImageResource(R.mipmap.ico_download);
                            break;
                        case "change_play":
                            iv_pic.setImageResource(R.mipmap.ico_player_info_3play);
                            break;
                        case "go_ad":
                            iv_pic.setImageResource(R.mipmap.task_ad);
                            break;
                    }
                    // Only not-exchanged rows register their button, so these are the only rows
                    // that trigger the activity's onItemChildClick.
                    helper.addOnClickListener(R.id.btn);
                }
                break;
        }
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }
}
