/*
 * Lets the user pick an acceleration line from a list fetched from the server and returns the
 * choice to the caller. initView builds the list, starts the fetch and wires two listeners. The
 * fetch callback fills mSpeedLineEntities, which the adapter shows and both listeners read.
 * Tapping a row saves that row's config, returns the row as the "line" result and finishes.
 * Tapping the top-right icon requests delay values and reveals them row by row through a Handler
 * chain.
 */
package com.britevel.accelerator.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.adapter.SpeedLineAdapter;
import com.britevel.accelerator.entity.SpeedDelayEntity;
import com.britevel.accelerator.entity.SpeedLineEntity;
import com.britevel.accelerator.http.BaseListObserver;
import com.britevel.accelerator.http.BaseListResponse;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedLineActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SpeedLineAdapter mAdapter;
    /**
     * Backing list shared with the adapter; rows are added only in the fetch callback, so both
     * listeners see an empty list until it succeeds.
     */
    private List<SpeedLineEntity> mSpeedLineEntities = new ArrayList<>();

    /**
     * Starts as the line the caller passed under "line", which may be null, and is replaced by the
     * row the user taps.
     */
    private SpeedLineEntity mSelectedEntity;

    @Override
    protected void initView() {
        mSelectedEntity = (SpeedLineEntity)getIntent().getSerializableExtra("line");
        mRecyclerView = findViewById(R.id.recycler_view);
        mTitleText.setText(R.string.select_line);
        mRightImage.setImageResource(R.drawable.ic_speed_line_test);
        mAdapter = new SpeedLineAdapter(mSpeedLineEntities);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request is asynchronous, so the adapter starts empty and is refreshed from
        // onSuccess.
        getSpeedLine();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Walks every row so only the tapped one stays selected; finish() does not end the
                // loop, so rows after the tapped one are still deselected before the refresh.
                for (int i = 0; i < mSpeedLineEntities.size(); i++) {
                    if(i==position){
                        // Persists the chosen row's config under "config_new" before the row is
                        // returned as the result.
                        SPUtil.putString(SpeedLineActivity.this,"config_new",mSpeedLineEntities.get(position).getConfig());

                        mSpeedLineEntities.get(position).setSelected(true);
                        mSelectedEntity = mSpeedLineEntities.get(position);
                        Log.e("线路配置",mSpeedLineEntities.get(i).getConfig());
                        Intent intent = new Intent();
                        intent.putExtra("line",mSelectedEntity);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        mSpeedLineEntities.get(i).setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mRightImage.setOnClickListener(v -> {
            // Clears the old delays first so each row shows zero until the new values arrive.
            for (int i = 0; i < mSpeedLineEntities.size(); i++) {
                mSpeedLineEntities.get(i).setDelayTime(0);
                mAdapter.notifyItemChanged(i);
            }
            getLineDelay();
        });
    }

    private void getSpeedLine() {
        NetWorkUtils.getSpeedLine(new BaseListObserver<SpeedLineEntity>(this) {
            @Override
            public void onSuccess(List<SpeedLineEntity> datas) {
                // Prepends an automatic-choice row with config "config_HK_back"; its region flag
                // is 2, so the filter below keeps it at position 0.
                SpeedLineEntity auto = new SpeedLineEntity();
                auto.setCountry(getString(R.string.auto_selection_best));
                auto.setConfig("config_HK_back");
                auto.setRegionFlag(2);
                datas.add(0, auto);
                // Only rows with region flag 2 are kept for display.
                for (SpeedLineEntity re : datas) {
                    if (re.getRegionFlag() == 2) {
                        mSpeedLineEntities.add(re);
                    }
                }
                // With no line from the caller, the automatic row at index 0 becomes the default
                // selection.
                if (mSelectedEntity == null) {
                    mSpeedLineEntities.get(0).setSelected(true);
                    mSelectedEntity = mSpeedLineEntities.get(0);
                } else {
                    // Matches by country name, so every row that shares the passed line's country
                    // is marked selected.
                    for (SpeedLineEntity se : mSpeedLineEntities) {
                        if (se.getCountry().equals(mSelectedEntity.getCountry())) {
                            se.setSelected(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BaseListResponse<SpeedLineEntity> s) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    private void getLineDelay() {
        NetWorkUtils.getLineDelay(new BaseObserver<SpeedDelayEntity>(this) {
            @Override
            public void onSuccess(SpeedDelayEntity data) {
                // The delay array is matched to rows by position.
                setDelayTime(data.getSpeed());
            }

            @Override
            public void onFail(BaseResponse<SpeedDelayEntity> s) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    int refreshIndex;
    Handler mHandler = new Handler();
    Runnable mRunnable;

    // Stores the delays, then refreshes the rows one per second
    private void setDelayTime(int[] speeds) {
        refreshIndex = 0;
        // Cancels the refresh chain from an earlier request, so that two chains do not both
        // advance refreshIndex.
        if (null != mRunnable) {
            mHandler.removeCallbacks(mRunnable);
        }
        // speeds[i] is applied to row i, so speeds[0] lands on the automatic row.
        for (int i = 0; i < speeds.length; i++) {
            mSpeedLineEntities.get(i).setDelayTime(speeds[i]);
        }
        // refreshIndex was just set to 0, so this only checks that speeds is non-empty.
        if(refreshIndex<speeds.length) {
            // Each run refreshes one row and reposts itself; with three values, rows 0, 1 and 2
            // refresh at 0 s, 1 s and 2 s, and then the chain stops.
            mRunnable = () -> {
                mAdapter.notifyItemChanged(refreshIndex);
                refreshIndex++;
                if (refreshIndex < speeds.length) {
                    mHandler.postDelayed(mRunnable, 1000);
                }
            };
            mHandler.postDelayed(mRunnable, 0);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG,"onStop");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so the chain does not touch the adapter after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_speed_line;
    }
}
