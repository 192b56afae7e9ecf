/*
 * Binds free-VIP task rows: an icon loaded from a URL, the task name, a subtitle with its braced
 * number shown in red, and an action button. The button's text and background depend on the task
 * id, today's count against the exchange count, and the gain or loss type.
 */
package com.britevel.accelerator.adapter;

import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.FreeVipTaskEntity;

import java.util.List;

public class FreeVipAdapter extends BaseQuickAdapter<FreeVipTaskEntity, BaseViewHolder> {

    public FreeVipAdapter(List<FreeVipTaskEntity> data) {
        super(R.layout.item_free_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FreeVipTaskEntity freeVipTaskEntity) {
        ImageView ivType = baseViewHolder.getView(R.id.iv_type);
        Glide.with(getContext()).load(freeVipTaskEntity.getPicUrl()).into(ivType);
        baseViewHolder.setText(R.id.tv_name, freeVipTaskEntity.getTaskName());

        String subhead = freeVipTaskEntity.getSubhead();
        // The subtitle must contain a '{' followed by a '}'. Example: "Earn {50} coins" splits
        // into "Earn ", "{50}" and " coins", and only 50 is drawn in red.
        String before = subhead.substring(0, subhead.indexOf("{"));
        String goldNum = subhead.substring(subhead.indexOf("{"), subhead.indexOf("}") + 1);
        String after = subhead.substring(subhead.indexOf("}") + 1);
        Log.e("info", "before=" + before + " goldNum=" + goldNum + " after=" + after);
        baseViewHolder.setText(R.id.tv_info, Html.fromHtml(before + "<font color=\"#FF1E00\">" + goldNum.replace("{", "").replace("}", "") + "</font>" + after));

        TextView tvProcess = baseViewHolder.getView(R.id.tv_process);

        // Tasks 9 and 10 first need isActivateOrPay. They can be collected while exchangeCount
        // exceeds todayCount; otherwise they show as completed.
        if (freeVipTaskEntity.getId() == 9 || freeVipTaskEntity.getId() == 10) {
            if (freeVipTaskEntity.isActivateOrPay()) {
                if (freeVipTaskEntity.getExchangeCount() > freeVipTaskEntity.getTodayCount()) {
                    baseViewHolder.setText(R.id.tv_process, getContext().getString(R.string.to_collect));
                    tvProcess.setBackgroundResource(R.drawable.shape_free_vip_card_btn_bg);
                } else {
                    baseViewHolder.setText(R.id.tv_process, getContext().getString(R.string.completed));
                    tvProcess.setBackgroundResource(R.drawable.shape_free_vip_card_btn_bg_unenabled);
                }
            } else {
                baseViewHolder.setText(R.id.tv_process, getContext().getString(R.string.unfinished));
                tvProcess.setBackgroundResource(R.drawable.shape_free_vip_card_btn_bg_unenabled);
            }
        } else {
            // An exchangeCount of zero never counts as used up. Otherwise the row is done once
            // todayCount reaches it, and it is labelled by gainOrLoss: 1 means completed, 2 means
            // redeemed.
            if (freeVipTaskEntity.getExchangeCount() != 0 && freeVipTaskEntity.getExchangeCount() <= freeVipTaskEntity.getTodayCount()) {
                tvProcess.setBackgroundResource(R.drawable.shape_free_vip_btn_bg_unenabled);
                if (freeVipTaskEntity.getGainOrLoss() == 1) {
                    baseViewHolder.setText(R.id.tv_process, getContext().getString(R.string.completed));
                } else if (freeVipTaskEntity.getGainOrLoss() == 2) {
                    baseViewHolder.setText(R.id.tv_process, getContext().getString(R.string.redeemed));
                }
            } else {
                // An open task shows the server's button word; task 8 uses the card-style
                // background.
                baseViewHolder.setText(R.id.tv_process, freeVipTaskEntity.getButtonWord());
                if (freeVipTaskEntity.getId() == 8) {
                    tvProcess.setBackgroundResource(R.drawable.shape_free_vip_card_btn_bg);
                } else {
                    tvProcess.setBackgroundResource(R.drawable.shape_free_vip_btn_bg);
                }
            }
        }
    }
}
