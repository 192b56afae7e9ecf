/*
 * Binds paged order-history rows. The service name is shown alone, while the purchase time and the
 * amount each follow a label string, and the service duration is put into the validity_period
 * format string.
 */
package com.britevel.accelerator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.OrderEntity;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> implements LoadMoreModule {

    public OrderAdapter(List<OrderEntity> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderEntity orderEntity) {
        baseViewHolder.setText(R.id.tv_name, orderEntity.getServiceName());
        baseViewHolder.setText(R.id.tv_buy_time, getContext().getString(R.string.purchase_time) + orderEntity.getPayTime());
        // The duration fills the placeholder in the validity_period resource string.
        baseViewHolder.setText(R.id.tv_time_length, String.format(getContext().getString(R.string.validity_period), orderEntity.getServiceDuration()));
        baseViewHolder.setText(R.id.tv_amount, getContext().getString(R.string.amount) + orderEntity.getPayAmount());
    }
}
