/*
 * Wrapper for the promo list reply: a status string plus a nested data object that holds the list
 * of Promotions.
 */
package com.renvitec.android.data.model;

import java.util.List;

/**
 * The answer of get/promo/list.
 */
public class PromotionsParser {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Stays null when the reply carries no list.
         */
        private List<Promotions> promotionsList;

        public List<Promotions> getPromotionsList() {
            return promotionsList;
        }
    }
}
