/*
 * Lists area codes fetched from the server and filters them as the user types. Each edit stores
 * the text in searchText and repeats the request with it as "content", starting with an empty
 * search when the screen opens. Tapping a row finishes with RESULT_OK and the chosen code in the
 * "areaCode" extra.
 */
package com.britevel.accelerator.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.adapter.AreaCodeAdapter;
import com.britevel.accelerator.entity.AreaCodeEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区号选择界面
 */
public class AreaCodeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter, which is built on this same list object. It must be refilled in
     * place and never reassigned, or the adapter would keep showing the old list.
     */
    private List<AreaCodeEntity> mList = new ArrayList<>();

    private AreaCodeAdapter mAdapter;
    private EditText mEtSearch;
    private String searchText = "";

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.area_code));
        mEtSearch = findViewById(R.id.et_area_code);
        mRecyclerView = findViewById(R.id.recycler_area_code);
        // Runs before getData so the adapter already exists when a response arrives.
        initAdapter();
        getData();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                getData();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new AreaCodeAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // position indexes mList directly, which works because the adapter renders this very
            // list.
            intent.putExtra("areaCode",mList.get(position).getAreaCode());
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    private void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content",searchText);
        NetWorkUtils.getAreaCode(jsonObject,new BaseObserver<List<AreaCodeEntity>>(this) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(List<AreaCodeEntity> data) {
                // 清空放在回调里，避免多次搜索的结果叠加
                mList.clear();
                // An empty result list leaves the screen empty. Errors and failures keep the
                // previous results on screen.
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BaseResponse<List<AreaCodeEntity>> response) {

            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_area_code;
    }
}
