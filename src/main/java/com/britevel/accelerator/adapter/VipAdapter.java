/*
 * Binds horizontally laid-out VIP plan cards with load-more support. Each card shows a background
 * for its selected state, a sale tag, the monthly sale price, the original monthly price struck
 * through, a total-price line, and a discount label when one is present.
 */
package com.britevel.accelerator.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.ComboEntity;
import com.britevel.accelerator.utils.ScreenUtils;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<ComboEntity.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    public VipAdapter(List<ComboEntity.RecordsBean> data) {
        super(R.layout.item_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ComboEntity.RecordsBean recordsBean) {
        LinearLayout itemLayout = baseViewHolder.getView(R.id.item_layout);
        if (recordsBean.isSelect()) {
            itemLayout.setBackgroundResource(R.drawable.shape_bg_vip_combo_selected);
        } else {
            itemLayout.setBackgroundResource(R.drawable.shape_bg_vip_combo_unselected);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) baseViewHolder.getView(R.id.layout_item).getLayoutParams();
        // Every card gets a 15dp left margin; only the last one also gets 15dp on the right, so
        // the row ends with the same gap it starts with.
        if (recordsBean.isLastItem()) {
            layoutParams.setMargins(ScreenUtils.getInstance().dip2px(15), 0, ScreenUtils.getInstance().dip2px(15), 0);
        } else {
            layoutParams.setMargins(ScreenUtils.getInstance().dip2px(15), 0, 0, 0);
        }
        baseViewHolder.setText(R.id.tv_type, recordsBean.getSaleTag());
        // Splitting at ".00" drops a zero fraction: "30.00" shows "30", while "29.99" is left
        // unchanged.
        baseViewHolder.setText(R.id.tv_sale_month, recordsBean.getSaleMonthPrice().split("\\.00")[0]);
        baseViewHolder.setText(R.id.tv_original_month, recordsBean.getOriginalSaleMonthPrice().split("\\.00")[0] + getContext().getString(R.string.amount_month));
        baseViewHolder.setText(R.id.tv_total_sale_price, recordsBean.getTotalSaleContent());
        TextView tvDiscount = baseViewHolder.getView(R.id.tv_discount);
        // A null or empty discount hides the label, so a recycled row does not keep old text.
        if (TextUtils.isEmpty(recordsBean.getDiscountContent())) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_discount, recordsBean.getDiscountContent());
        }
        TextView tvOriginalMonth = baseViewHolder.getView(R.id.tv_original_month);
        TextPaint textPaint = tvOriginalMonth.getPaint();
        // setFlags replaces the paint's flags with strike-through and anti-aliasing.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
