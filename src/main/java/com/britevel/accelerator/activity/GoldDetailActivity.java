/*
 * Shows the user's coin balance, passed in through the "gold_num" intent extra, above a paged list
 * of coin records fetched ten at a time. initView wires the views and adapter, then loads page 1.
 * Pull-to-refresh calls getData(true) to restart at page 1, and the adapter's load-more footer
 * calls getData(false) for the next page. The page counter and mList are changed only by these
 * calls and their network callbacks. A successful refresh clears what was shown before the new
 * first page is appended.
 */
package com.britevel.accelerator.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.adapter.GoldDetailAdapter;
import com.britevel.accelerator.entity.GoldDetailEntity;
import com.britevel.accelerator.http.BaseListObserver;
import com.britevel.accelerator.http.BaseListResponse;
import com.britevel.accelerator.http.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe :    金币明细
 */

public class GoldDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private TextView mTvGoldNum;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Backs the adapter. A successful refresh empties it, and each arriving page is appended
     * through addData.
     */
    private List<GoldDetailEntity> mList = new ArrayList<>();
    private GoldDetailAdapter mAdapter;

    /**
     * Last page requested. It is 0 until the first request sets it to 1, so the server sees page
     * numbers starting at 1.
     */
    private int page=0;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_gold_detail;
    }

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.gold_coins_detail));
        mTvGoldNum = findViewById(R.id.tv_gold_num);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mRecyclerView = findViewById(R.id.rv_gold_record);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        String goldNum = getIntent().getStringExtra("gold_num");
        mTvGoldNum.setText(goldNum);
        initAdapter();

        getData(true);

    }

    private void initAdapter(){
        mAdapter = new GoldDetailAdapter(mList);
        // The adapter shows this view whenever there are no records, such as when the first page
        // comes back empty.
        View notDataView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        mAdapter.setEmptyView(notDataView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With this off, load-more does not fire while the rows don't fill the screen, so a short
        // first page never asks for page 2 on its own.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(()->getData(false));
    }

    /**
     * Refresh resets the counter to 1, and load-more advances it. For example, after pages 1 and 2
     * have loaded, the next load-more asks for page 3 with limit 10.
     */
    private void getData(boolean isRefresh) {
        if(isRefresh){
            page=1;
        }else{
            page++;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("limit",10);
        jsonObject.addProperty("page", page);

        NetWorkUtils.getGoldDetail(jsonObject, new BaseListObserver<GoldDetailEntity>(this) {
            @Override
            public void onSuccess(List<GoldDetailEntity> dataList) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a refresh empties the list and jumps to the top. Load-more results are
                // appended below the existing rows.
                if(isRefresh){
                    mList.clear();
                    mAdapter.setList(mList);
                    mRecyclerView.scrollToPosition(0);

                }

                if(dataList!=null){
                    mAdapter.addData(dataList);
                    // A page shorter than the limit of 10 is taken as the last one, so the footer
                    // shows its end state and stops asking; a full page of 10 keeps load-more
                    // active. Keep this 10 in step with the "limit" sent above.
                    if(dataList.size()<10){
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }else{
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(BaseListResponse<GoldDetailEntity> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed refresh leaves the current rows in place with the counter at 1. Only a
                // failed load-more has to roll the counter back.
                if(!isRefresh){
                    // The failed page is asked again when the footer is tapped.
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onError(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if(!isRefresh){
                    // The failed page is asked again when the footer is tapped.
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        getData(true);
    }
}
