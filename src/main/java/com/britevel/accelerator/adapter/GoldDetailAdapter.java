/*
 * Binds gold-coin history rows, the task name and the signed coin change, and takes part in the
 * adapter library's load-more paging.
 */
package com.britevel.accelerator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.GoldDetailEntity;

import java.util.List;

public class GoldDetailAdapter extends BaseQuickAdapter<GoldDetailEntity, BaseViewHolder> implements LoadMoreModule {
    public GoldDetailAdapter(List<GoldDetailEntity> data) {
        super(R.layout.item_gold_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoldDetailEntity goldDetailEntity) {
        baseViewHolder.setText(R.id.tv_name, goldDetailEntity.getTaskName());
        // Positive values get an explicit plus sign. Example: 20 shows "+20", -5 shows "-5", and 0
        // shows "0".
        baseViewHolder.setText(R.id.tv_gold_change_num, goldDetailEntity.getGoldCoin() > 0 ? "+" + goldDetailEntity.getGoldCoin() : goldDetailEntity.getGoldCoin() + "");
    }
}
