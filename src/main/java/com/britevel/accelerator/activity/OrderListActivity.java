/*
 * Lists the user's subscription orders from the server, ten per request. Pull-to-refresh reloads
 * page 1, and the adapter's load-more module fetches the next page. The adapter is built over
 * mList itself, so each response is appended to that list and the adapter is then notified. The
 * page counter records the last page requested and is rolled back when a load-more request fails.
 */
package com.britevel.accelerator.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.adapter.OrderAdapter;
import com.britevel.accelerator.entity.OrderEntity;
import com.britevel.accelerator.http.BaseListObserver;
import com.britevel.accelerator.http.BaseListResponse;
import com.britevel.accelerator.http.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<OrderEntity> mList = new ArrayList<>();
    private OrderAdapter mAdapter;
    /**
     * Last page requested. It starts at 0, but the first getData(true) sets it to 1 before any
     * request goes out.
     */
    private int page = 0;

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.subscription_record));
        mRecyclerView = findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        mAdapter = new OrderAdapter(mList);
        mAdapter.addChildClickViewIds(R.id.tv_title);
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        mAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load more does not fire while the first page is too short to fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getData(false));
    }

    private void getData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            // Incremented before the request, and the error callbacks undo it. For example, with
            // page 2 loaded, load more asks for 3; on failure page returns to 2, so the next
            // attempt asks for 3 again.
            page++;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("limit", 10);
        NetWorkUtils.getOrderList(jsonObject, new BaseListObserver<OrderEntity>(this) {
            @Override
            public void onSuccess(List<OrderEntity> listBeans) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On refresh the old rows are dropped and the same list is bound to the adapter
                // again before the new page is appended.
                if (isRefresh) {
                    mList.clear();
                    mAdapter.setNewInstance(mList);
                }
                if (listBeans != null) {
                    mList.addAll(listBeans);
                    // A page shorter than the limit of 10 counts as the last one and ends load
                    // more, while a full page leaves it enabled. A null list changes nothing,
                    // including the load-more state.
                    if (listBeans.size() < 10) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed refresh leaves page alone, since the next refresh resets it to 1
                // anyway.
                if (!isRefresh) {
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onFail(BaseListResponse<OrderEntity> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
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

    @Override
    protected int getLayoutView() {
        return R.layout.activity_base_list;
    }

}
