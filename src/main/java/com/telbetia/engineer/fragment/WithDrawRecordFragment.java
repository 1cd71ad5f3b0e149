/*
 * Shows a paged list of withdrawal records in a RefreshRecyclerView. loadData shows the loading
 * state and requests page mPage, starting at 1. Pull-to-refresh and load-more both pass a page
 * number that is stored in mPage and sent through getNetData. Page 1 replaces the adapter's data,
 * and later pages are appended. Each response also tells the widget whether more pages may follow.
 * An anonymous BaseAdapter binds each AccountRecordVO into a row with the masked account, status,
 * times and signed amount.
 */
package com.telbetia.engineer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.AccountRecordVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现记录
 */
public class WithDrawRecordFragment extends BaseFragment {


    /**
     * Looked up by id in initView rather than injected.
     */
    RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * The page last requested. Starting at 1 makes the first load replace the list instead of
     * appending to it.
     */
    private int mPage = 1;
    private BaseAdapter mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        ButterKnife.inject(this, root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = ((RefreshRecyclerView) view.findViewById(R.id.recycle));
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                // The widget supplies the page number, and mPage mirrors it so that a later
                // loadData requests the same page.
                mPage = currentPage;
                getNetData(mPage);
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                getNetData(mPage);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_with_draw_record, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        // Items that are not AccountRecordVO leave the row untouched.
                        if (o instanceof AccountRecordVO) {
                            AccountRecordVO vo = ((AccountRecordVO) o);
                            TextView mStateText = ((TextView) holder.getView(R.id.tv_state));
                            String account = "";
                            if (vo.getTxType() == 0) {
                                // For txType 0, the account keeps its first three characters and
                                // everything from index 7, with "****" between them, so
                                // "abcdefghijk" becomes "abc****hijk". The account needs at least
                                // 7 characters, or substring throws.
                                account = "支付宝 " + vo.getAccount().substring(0, 3) + "****" + vo.getAccount().substring(7);
                            } else {
                                // For other types, the bank name is followed by the last four
                                // characters, so "ABCDEFGH" shows "EFGH". The account needs at
                                // least 4 characters.
                                account = vo.getBankName() + "  尾号" + vo.getAccount().substring(vo.getAccount().length() - 4);
                            }
                            LinearLayout layout = ((LinearLayout) holder.getView(R.id.ll_apply));
                            // authStatus 0 to 3 each set a colour and a state text. Only status 3
                            // shows the ll_apply row and fills its apply time, and values outside
                            // 0 to 3 change neither the state text nor that row.
                            if (vo.getAuthStatus() == 0) {/*审核中*/
                                layout.setVisibility(View.GONE);
                                mStateText.setTextColor(JGColor.ACCOUNT_RECORD_BLUE);
                                mStateText.setText("审核中");
                            } else if (vo.getAuthStatus() == 1) {
                                layout.setVisibility(View.GONE);
                                mStateText.setTextColor(JGColor.ACCOUNT_RECORD_YELLOW);
                                mStateText.setText("审核通过,处理中");
                            } else if (vo.getAuthStatus() == 2) {/*失败*/
                                layout.setVisibility(View.GONE);
                                mStateText.setText("未通过");
                                mStateText.setTextColor(JGColor.APP_TEXT_SECOND);
                            } else if (vo.getAuthStatus() == 3) {
                                layout.setVisibility(View.VISIBLE);
                                mStateText.setTextColor(JGColor.ACCOUNT_RECORD_BLANK);
                                mStateText.setText("已到账");
                                holder.setText(R.id.tv_apply_time, Utils.getDateAll(vo.getApplyTime()));
                            }

                            holder.setText(R.id.tv_account, account);
                            holder.setText(R.id.tv_add_time, Utils.getDateAll(vo.getAddTime()));
                            // Mode 0 prefixes the amount with "+", so 100 shows "+100". Every
                            // other mode prefixes "-".
                            if (vo.getMode() == 0) {
                                holder.setText(R.id.tv_with_draw_moenty, "+" + String.valueOf(vo.getMoney()));
                            } else {
                                holder.setText(R.id.tv_with_draw_moenty, "-" + String.valueOf(vo.getMoney()));
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View view, int pos) {

                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // The loading view is hidden again in either callback of the request.
        visibleLoading();
        getNetData(mPage);
    }

    /**
     * 获取提现记录
     */
    private void getNetData(final int mPage) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("page", mPage);
        apiservice.tiXianList(map).enqueue(new Callback<ApiResponseBody<List<AccountRecordVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<AccountRecordVO>>> call, Response<ApiResponseBody<List<AccountRecordVO>>> response) {
                // Ending the page state first on both outcomes releases the widget's refreshing or
                // loading-more state whether or not data arrives.
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // On a 2xx status, the body and its result list are used directly.
                    List<AccountRecordVO> result = response.body().getResult();
                    // An empty page 1 shows the no-data view, while a filled one replaces the
                    // data. On later pages, an empty result signals the end through showNoMore,
                    // and a filled one is appended with AddType.LASE. Both filled cases call
                    // showNextMore with the current page.
                    if (mPage == 1) {
                        if (result.size() == 0) {
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(result);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    } else {
                        if (result.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    }

                } else {
                    // A non-2xx response shows its HTTP status message in a toast.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<AccountRecordVO>>> call, Throwable t) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                // The error is mapped the same way as in the other requests, but the fallback
                // toast here is short.
                ApiException apiResponseException = ExceptionHandle.handleException(t);
                if (apiResponseException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiResponseException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiResponseException.getMessage(), Toast.LENGTH_SHORT);
                }

            }
        });


    }
}
