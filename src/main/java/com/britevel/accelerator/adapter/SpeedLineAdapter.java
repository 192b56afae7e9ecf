package com.britevel.accelerator.adapter;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.SpeedLineEntity;

import java.util.List;

public class SpeedLineAdapter extends BaseQuickAdapter<SpeedLineEntity, BaseViewHolder> {

    private final Handler handler = new Handler();

    public SpeedLineAdapter(List<SpeedLineEntity> data) {
        super(R.layout.item_speed_line, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpeedLineEntity speedLineEntity) {
        ImageView ivSpeedLine = baseViewHolder.getView(R.id.iv_speed_line);
        // With no picture address, the bundled auto-line icon is shown instead.
        if (speedLineEntity.getPicAddr() != null) {
            Glide.with(getContext()).load(speedLineEntity.getPicAddr()).into(ivSpeedLine);
        } else {
            ivSpeedLine.setImageResource(R.drawable.ic_speed_line_auto);
        }
        baseViewHolder.setText(R.id.tv_speed_line, speedLineEntity.getCountry());
        ImageView ivLineSelected = baseViewHolder.getView(R.id.iv_line_selected);
        ivLineSelected.setImageResource(speedLineEntity.isSelected() ? R.drawable.ic_selected : R.drawable.ic_unselected);
        TextView tvDelayTime = baseViewHolder.getView(R.id.tv_delay_time);
        ProgressBar lineProgress = baseViewHolder.getView(R.id.line_pro);
        Log.e("line", "speedLineEntity.getDelayTime()=" + speedLineEntity.getDelayTime());
        // A positive delay shows the spinner for 1 second, then the text. Example: 85 becomes
        // "85ms". Zero or negative hides both views.
        // A reused row drops the text still pending for the line it showed before.
        handler.removeCallbacksAndMessages(tvDelayTime);
        if (speedLineEntity.getDelayTime() > 0) {
            lineProgress.setVisibility(View.VISIBLE);
            tvDelayTime.setVisibility(View.GONE);
            // Posted on the UI thread, where the adapter is made, with the row's view as token.
            handler.postAtTime(() -> {
                lineProgress.setVisibility(View.GONE);
                tvDelayTime.setVisibility(View.VISIBLE);
                tvDelayTime.setText(speedLineEntity.getDelayTime() + "ms");
            }, tvDelayTime, SystemClock.uptimeMillis() + 1000);
        } else {
            tvDelayTime.setVisibility(View.GONE);
            lineProgress.setVisibility(View.GONE);
        }
    }
}
