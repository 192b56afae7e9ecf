/*
 * List of plan records, each carrying a product id, two prices, display texts and two flags that
 * screens set locally.
 */
package com.britevel.accelerator.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 套餐列表
 */
public class ComboEntity {
    /**
     * Nothing here initializes the list, so it stays null unless filled from data.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One plan; only select and lastItem have setters, and every other field is read-only here.
     */
    public static class RecordsBean {
        private int id;
        private String googleProductId;
        /**
         * Prices are BigDecimal so decimal amounts keep exact values; the month prices below are
         * plain strings.
         */
        private BigDecimal salePrice;
        private BigDecimal originPrice;
        private String saleTag;
        private String saleMonthPrice;
        private String originalSaleMonthPrice;
        private String totalSaleContent;
        private String discountContent;
        //本地状态：是否选中、是否最后一项
        private boolean select;
        /**
         * Set by the caller and never derived from the list here.
         */
        private boolean lastItem;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isLastItem() {
            return lastItem;
        }

        public void setLastItem(boolean lastItem) {
            this.lastItem = lastItem;
        }

        public int getId() {
            return id;
        }

        public String getGoogleProductId() {
            return googleProductId;
        }

        public BigDecimal getSalePrice() {
            return salePrice;
        }

        public BigDecimal getOriginPrice() {
            return originPrice;
        }

        public String getSaleTag() {
            return saleTag;
        }

        public String getSaleMonthPrice() {
            return saleMonthPrice;
        }

        public String getOriginalSaleMonthPrice() {
            return originalSaleMonthPrice;
        }

        public String getTotalSaleContent() {
            return totalSaleContent;
        }

        public String getDiscountContent() {
            return discountContent;
        }
    }
}
