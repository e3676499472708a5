/*
 * Splits a user's privileges into two lists that one adapter can show together. Redeemed
 * privileges report TYPE_YES and unredeemed ones TYPE_NO, while ExchangHomeTitlt supplies the
 * TYPE_TITLE headings between them. Both lists are read-only and are null if never set.
 */
package com.movie.heaven.been.green;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.ui.green_task.exchange_home.ExchangeHomeAdapter;

import java.util.List;

/** The exchange centre of a user: the privileges redeemed and those not. */
public class ExchangeHomeBeen {
    private List<YesExchangeArrayBean> yesExchangeArray;
    private List<NoExchangeArrayBean> noExchangeArray;

    public List<YesExchangeArrayBean> getYesExchangeArray() {
        return yesExchangeArray;
    }

    public List<NoExchangeArrayBean> getNoExchangeArray() {
        return noExchangeArray;
    }

    /** A redeemed privilege; end_time in seconds since 1970. */
    public static class YesExchangeArrayBean implements MultiItemEntity {
        private String type;
        private String title;
        /**
         * Text, so it must be parsed before use and multiplied by 1000 to give the milliseconds
         * that Java's time classes take.
         */
        private String end_time;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getEnd_time() {
            return end_time;
        }

        @Override
        public int getItemType() {
            return ExchangeHomeAdapter.TYPE_YES;
        }
    }

    /** A privilege to redeem: its price in coins and its validity in months ("999": for ever). */
    public static class NoExchangeArrayBean implements MultiItemEntity {
        private String type;
        private String title;
        /**
         * Whole coins, in the same unit as UserBeen's coins.
         */
        private int integral;
        /**
         * Text, so a month count such as "3" needs parsing, and the for-ever value must be checked
         * before it is treated as months.
         */
        private String validity;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getIntegral() {
            return integral;
        }

        public String getValidity() {
            return validity;
        }

        @Override
        public int getItemType() {
            return ExchangeHomeAdapter.TYPE_NO;
        }
    }
}
