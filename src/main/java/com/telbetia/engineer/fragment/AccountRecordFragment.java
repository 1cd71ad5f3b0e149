/*
 * Shows the signed-in user's account records as a paged list in a pull-to-refresh recycler view.
 * initView points the widget's refresh and load-more actions at getNetData with the page number
 * the widget passes, and builds an adapter whose view holder fills one row per AccountRecordVO
 * with amount, state label, content and time. loadData shows the loading view and requests mPage.
 * getNetData posts type 0, user id and page; a first-page reply replaces the list or shows the
 * no-data view, and later pages append or mark the end. Failures are sorted by ExceptionHandle
 * into a login snackbar, a network snackbar or a toast.
 */
package com.telbetia.engineer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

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
 * 账户记录
 */

public class AccountRecordFragment extends BaseFragment {



    /**
     * Inner list taken from mRefreshRecyclerView in initView; it gets the layout manager and
     * adapter.
     */
    private RecyclerView mRecyclerView;
    /**
     * Last page requested; starts at 1 so loadData asks for the first page, and each refresh or
     * load-more action overwrites it.
     */
    private int mPage=1;
    private BaseAdapter mBaseAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.recycle, which initView looks up as the
        // RefreshRecyclerView.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
    /**
     * Set in initView; both network callbacks call endPage on it, so initView must run before any
     * getNetData reply arrives.
     */
    RefreshRecyclerView mRefreshRecyclerView;
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // The widget supplies the page to load; storing it in mPage lets a later loadData repeat
        // that page.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                getNetData(mPage);
            }
        });
        // Refresh goes through the same path, and getNetData only replaces the list when the page
        // it gets is 1.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                getNetData(mPage);
            }
        });
this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBaseAdapter=new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_account_record, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Only AccountRecordVO items are bound; any other data leaves the row's
                        // views as they were.
                        if(data instanceof AccountRecordVO){
                            AccountRecordVO item= (AccountRecordVO) data;
                            TextView mState = (TextView) holder.getView(R.id.tv_state);
                            TextView mContent = (TextView) holder.getView(R.id.tv_content);
                            // Mode 0 gets a "+" prefix and every other mode a "-"; e.g. a money
                            // value of 12.5 shows "+12.5" for mode 0 and "-12.5" for mode 1.
                            if(item.getMode()==0){
                                holder.setText(R.id.tv_with_draw_moenty, "+"+String.valueOf(item.getMoney()));

                            }else{

                                holder.setText(R.id.tv_with_draw_moenty, "-"+String.valueOf(item.getMoney()));
                            }
                            // Types 0 to 4 and 7 to 9 use a fixed state label, and all of them
                            // except 3 show info as the content; types 5 and 6 build the label
                            // from info.
                            switch (item.getType()){
                                case 0 :
                                    mState.setText("即时咨询收入 ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 1 :
                                    mState.setText("专业检车收入  ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 2 :
                                    mState.setText("故障检测收入 ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 3 :
                                    mState.setText("提现 ");
                                    if(item.getTxType()==0){
                                        // txType 0 keeps the first three and last four characters
                                        // of the account with "****" between, e.g. "abcdefgh"
                                        // becomes "abc****efgh"; the account needs at least four
                                        // characters or substring throws.
                                        mContent.setText("支付宝  "+item.getAccount().substring(0,3)+"****"+item.getAccount().substring(item.getAccount().length()-4));
                                    }else{
                                        // Any other txType shows the bank name and the account's
                                        // last four characters.
                                        mContent.setText("银行卡  "+item.getBankName()+"  尾号"+item.getAccount().substring(item.getAccount().length()-4));
                                    }
                                    // For auth status 0 to 3 the label set above is replaced by a
                                    // status-specific one; other values keep the generic label.
                                    if(item.getAuthStatus()==0){
                                        mState.setText("提现申请审核中");
                                    }else if(item.getAuthStatus()==1){
                                        mState.setText("提现申请处理中");
                                    }else if(item.getAuthStatus()==2){
                                        mState.setText("提现申请未通过");
                                    }else if(item.getAuthStatus()==3){
                                        mState.setText("提现申请处理成功");
                                    }
                                    break;
                                case 4 :
                                    mState.setText("提现手续费用 ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 5 :
                                    // The label is the part of info after its first "-", e.g.
                                    // "a-b" gives "b"; with no "-" indexOf returns -1, so the
                                    // whole info is used.
                                    mState.setText(item.getInfo().substring(item.getInfo().indexOf("-")+1));
                                    mContent.setText(item.getInfo());
                                    break;
                                case 6 :
                                    // Same derivation as type 5, with a fixed suffix added.
                                    mState.setText(item.getInfo().substring(item.getInfo().indexOf("-")+1)+"退款 ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 7 :
                                    mState.setText("打赏收入  ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 8 :
                                    mState.setText("上门服务收入  ");
                                    mContent.setText(item.getInfo());
                                    break;
                                case 9 :
                                    mState.setText("预付款收入  ");
                                    mContent.setText(item.getInfo());
                                    break;
                            }

                            holder.setText(R.id.tv_add_time,  Utils.getDateAll(item.getAddTime()));
                        }
                    }

                    // Rows do nothing when clicked.
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
            }
        };
        this.mRecyclerView.setAdapter(mBaseAdapter);
    }


    @Override
    public void loadData() {
        // Requests whatever page mPage holds, which is 1 unless an action has already run.
        visibleLoading();
        getNetData(mPage);
    }



    /**
     * thisState is the page number; it is final so the callbacks can read it to pick replace or
     * append.
     */
    private void getNetData(final int thisState){
        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap map=new HashMap();
        /**
         * type 0 为账户记录
         */
        map.put("type",0);
        // The user id comes from stored preferences; the server sees whatever string is saved
        // there.
        map.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("page",thisState);

        apiservice.tiXianList(map).enqueue(new Callback<ApiResponseBody<List<AccountRecordVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<AccountRecordVO>>> call, Response<ApiResponseBody<List<AccountRecordVO>>> response) {
                // endPage runs first in both callbacks so the widget leaves its loading state
                // whatever the outcome.
                mRefreshRecyclerView.endPage();

                inVisibleLoading();
                if(response.isSuccessful()){
                    // A successful HTTP reply is taken to carry a body with a non-null result
                    // list.
                    List<AccountRecordVO> list=response.body().getResult();
                    // Page 1 either shows the empty view or replaces all adapter data, so a
                    // refresh drops rows from earlier pages.
                    if(thisState==1) {
                        if(list.size()==0){
                            visibleNoData();
                        }else{
                            mBaseAdapter.setData(list);
                            mRefreshRecyclerView.showNextMore(thisState);
                        }

                    }else{
                       // For later pages an empty list marks the end; otherwise rows are appended
                       // and the widget is told this page loaded.
                       if(list.size()==0){
                            mRefreshRecyclerView.showNoMore();
                        }else{
                           mBaseAdapter.addData(BaseAdapter.AddType.LASE, list);
                           mRefreshRecyclerView.showNextMore(thisState);
                      }
                    }

                }else{
                    // HTTP error status: the raw status message is shown as a toast.
                    showTost(response.raw().message(),1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<AccountRecordVO>>> call, Throwable e) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();

                // Checks are ordered: an invalid token wins over a network problem, and anything
                // else shows the exception message.
                ApiException apiException = ExceptionHandle.handleException(e);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {// 无网访问
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }

            }
        });
    }

}
