/*
 * Fills each item_area_code row with the area's name and its dialing code, taken from an
 * AreaCodeEntity in the list passed to the constructor.
 */
package com.britevel.accelerator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.AreaCodeEntity;

import java.util.List;

public class AreaCodeAdapter extends BaseQuickAdapter<AreaCodeEntity, BaseViewHolder> {
    public AreaCodeAdapter(List<AreaCodeEntity> data) {
        super(R.layout.item_area_code, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AreaCodeEntity areaCodeEntity) {
        baseViewHolder.setText(R.id.tv_area_name, areaCodeEntity.getArea());
        baseViewHolder.setText(R.id.tv_area_code, areaCodeEntity.getAreaCode());
    }
}
