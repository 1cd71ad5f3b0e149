/*
 * Searches existing questions as the user types and lists the matches with the typed text
 * highlighted in each row. Each change that leaves non-empty text without emoji sends a request
 * for the first page of matching questions. searchText holds the latest query. The response
 * callback compares against it to drop late replies to older queries, and row binding uses it for
 * highlighting. An empty result shows a prompt that opens the engineer list after a login check.
 * Tapping a row opens its detail screen by id.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.user.activity.EngineerListActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeAskSearchFragment extends BaseFragment {
    private EditText tvSearch;
    private TextView myBack;
    private TextView tvDelete;
    private RecyclerView recycleHot;
    /**
     * The latest query sent. selLikeProbleList writes it before each request; the response check
     * and the highlighting in bind read it.
     */
    String searchText;
    private BaseAdapter mBaseAdapter;
    private TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_free_ask_search, container, false);
        return super.onCreateView(inflater, (ViewGroup) mView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);

        tvSearch = view.findViewById(R.id.tvSearch);
        myBack = view.findViewById(R.id.myBack);
        tvDelete = view.findViewById(R.id.tvDelete);
        tvNoData = view.findViewById(R.id.tvNoData);
        tvNoData.setText(Html.fromHtml("没有检索到相关问题，请去<font color=\"#FD3722\"> 【快速提问】 </font>"));

        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        // This is the only input filter on the search field, because setFilters replaces the whole
        // filter array.
        tvSearch.setFilters(new InputFilter[]{new EmojiFilter()});

        tvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsLogin("登录后可查看更多内容")) {
                    getActivity().startActivity(new Intent(getActivity(), EngineerListActivity.class));
                }
            }
        });

        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change with non-empty text sends its own request, so typing five
                // characters sends up to five requests.
                if (s.length() > 0) {
                    tvDelete.setVisibility(View.VISIBLE);
                    // Text containing emoji shows a toast and sends no request. The clear button
                    // stays visible.
                    if (!Utils.noContainsEmoji(s.toString())) {
                        showTost("不支持输入emoji表情", 1);
                        return;
                    }
                    selLikeProbleList(s.toString());
                } else {
                    // Emptying the field hides the clear button but sends no request and leaves
                    // the last results on screen.
                    tvDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers afterTextChanged, which hides tvDelete through
                // its else branch.
                tvSearch.setText("");
                tvDelete.setVisibility(View.INVISIBLE);
            }
        });


        recycleHot = view.findViewById(R.id.recycleHot);
        recycleHot.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Turning off nested scrolling lets the list scroll with its parent instead of on its own.
        recycleHot.setNestedScrollingEnabled(false);
        recycleHot.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));

        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_search, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object o) {
                        if (o instanceof FreeAskSearchVO) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) o;
                            //字体变色
                            String replaceNew = "<font color=\"#FD3722\">" + searchText + "</font>";

                            // String.replace wraps every literal, case-sensitive match of the
                            // query. For example, content "phone screen" with query "screen"
                            // becomes "phone <font ...>screen</font>", and Html.fromHtml renders
                            // the match in red.
                            viewHolder.setText(R.id.tvName, Html.fromHtml(bean.getContent().replace(searchText, replaceNew)));
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // The cast holds because this adapter's data is only ever set to lists of
                        // FreeAskSearchVO.
                        FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                        // The id is sent as a String under the key "id".
                        intent.putExtra("id", String.valueOf(bean.getId()));
                        startActivity(intent);
                    }
                });

            }

        };
        recycleHot.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {

    }

    private void selLikeProbleList(String s) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        final HashMap<String, Object> map = new HashMap<>();
        // Each request keeps its own copy of the query, which its response compares with the
        // shared searchText.
        final String query = s;
        searchText = s;
        ApiUtil.putDefultData(getActivity(), map);
        map.put("content", s);
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        // Only the first page is requested, and the results replace the current rows.
        map.put("page", 1);
        showProgress(getClass().getSimpleName());
        apiservice.selLikeProbleList(map).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                dismissProgress();
                // Late replies are dropped. For example, after typing "ab" then "abc", searchText
                // is "abc", so a reply for "ab" that arrives later is ignored. The progress
                // indicator is still dismissed above.
                if (!query.equals(searchText)) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<FreeAskSearchVO> beans = response.body().getResult();
                    // A null or empty result shows tvNoData and clears the previous rows from the
                    // adapter.
                    if (beans != null && beans.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                        mBaseAdapter.setData(beans);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        mBaseAdapter.setData(new ArrayList<FreeAskSearchVO>());
                    }
                } else {
                    // On a non-2xx response the toast shows the HTTP status message from the raw
                    // response.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                dismissProgress();
                // The throwable is turned into an ApiException. An invalid token shows the login
                // snackbar, a network failure shows the network-settings snackbar, and anything
                // else shows the exception message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }

}
