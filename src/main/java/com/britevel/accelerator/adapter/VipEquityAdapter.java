/*
 * Binds each VIP benefit row with its icon, name and description; the icon is a drawable resource
 * id, not a URL.
 */
package com.britevel.accelerator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.VipEquityEntity;

import java.util.List;

public class VipEquityAdapter extends BaseQuickAdapter<VipEquityEntity,BaseViewHolder> {
    public VipEquityAdapter(List<VipEquityEntity> data) {
        super(R.layout.item_vip_equity, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipEquityEntity vipEquityEntity) {
        // getPicture() is passed straight to setImageResource, so it must be a valid drawable
        // resource id.
        baseViewHolder.setImageResource(R.id.iv_equity, vipEquityEntity.getPicture());
        baseViewHolder.setText(R.id.tv_equity_name, vipEquityEntity.getName());
        baseViewHolder.setText(R.id.tv_equity_desc, vipEquityEntity.getDesc());
    }
}
