/*
 * Shows the signed-in user's paged system messages in a pull-to-refresh list and opens a screen
 * for a tapped message based on its kind. getData is the single loader: refresh, load-more,
 * onResume, loadData and a successful mark-all-read all call it. Page 1 replaces the adapter's
 * rows and later pages append to them. Tapping a row sends a mark-read request for that message
 * and, without waiting for the result, opens a screen chosen from the message's type and ref_type.
 * mPage is the shared page cursor, overwritten by the refresh widget's actions and by each reload
 * path.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.SystemMsgVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.SystemPushActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc： 系统通知列表页面
 */
public class SystemMessageFragment extends BaseFragment {
    /**
     * 列表
     */
    RefreshRecyclerView mRefreshRecyclerView;

    /**
     * 页码
     */
    private int mPage = 1;
    /**
     * Inner list taken from mRefreshRecyclerView; it gets the vertical layout manager and the
     * adapter.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds the loaded rows. onItemClick reads them by position, and the network callbacks
     * replace, append or mutate them.
     */
    private BaseAdapter mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_system_message, container, false);
        // Binds against the inflated root; onDestroyView releases the binding with
        // ButterKnife.reset.
        ButterKnife.inject(this, root);
        // The inflated layout is handed to the base class as the container, and the view the base
        // class returns is the one used.
        return super.onCreateView(inflater, root, bundle);
    }

    @Override
    protected void initView(View view) {
        // Without this, onCreateOptionsMenu is never called and the mark-all-read menu does not
        // appear.
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        // Refresh and load-more both store the page number the widget supplies in mPage before
        // loading, so mPage always holds the last requested page.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData(mPage);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData(mPage);
            }
        });
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_system_message, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        // Views are looked up on every bind, not cached in the holder.
                        FrameLayout bg = (FrameLayout) holder.getView(R.id.bg);
                        TextView type = (TextView) holder.getView(R.id.tv_system_message_type);
                        TextView time = (TextView) holder.getView(R.id.tv_system_message_time);
                        TextView content = (TextView) holder.getView(R.id.tv_system_message_content);
                        // Only SystemMsgVO items are drawn; any other object leaves the row's
                        // views as they were.
                        if (o instanceof SystemMsgVO) {
                            SystemMsgVO mSystemMsgVO = (SystemMsgVO) o;
                            // add_time must parse with the pattern "yyyy.MM.dd HH:mm:ss"
                            // (year.month.day hour:minute:second) before Utils.getAskTime formats
                            // it.
                            time.setText(Utils.getAskTime(Util.StrToDate(mSystemMsgVO.getAdd_time(), "yyyy.MM.dd HH:mm:ss")));
                            // getContent must be non-null here, because replace runs before the
                            // emptiness checks further down.
                            content.setText(mSystemMsgVO.getContent().replace("剪工", "挖帮"));
                            // Only state 0 gives a white background. Any other value, including
                            // the 1 set after a tap, gets the read colour.
                            if (mSystemMsgVO.getState() == 0) {
                                bg.setBackgroundColor(Color.WHITE);
                            } else {
                                bg.setBackgroundColor(JGColor.MSG_BG_READ);
                            }
                            // Types with no branch here (3, and anything below 0 or above 16) set
                            // no label text.
                            if (mSystemMsgVO.getType() == 0) {
                                type.setText("问答消息");
                            } else if (mSystemMsgVO.getType() == 1) {
                                type.setText("关注消息");
                            } else if (mSystemMsgVO.getType() == 2) {
                                type.setText("系统通知");
                                if (!Util.isEmpty(mSystemMsgVO.getContent())) {
                                    // Types 2 and 16 shorten long content. For example, 50
                                    // characters become the first 39 plus "...", giving 42.
                                    // Content of exactly 40 characters stays whole, since the test
                                    // is > 40.
                                    if (mSystemMsgVO.getContent().length() > 40) {
                                        content.setText(mSystemMsgVO.getContent().replace("剪工", "挖帮").substring(0, 39) + "...");
                                    }
                                }
                            } else if (mSystemMsgVO.getType() == 4) {
                                type.setText("咨询结束提醒");
                            } else if (mSystemMsgVO.getType() == 5) {
                                type.setText("新的咨询");
                            } else if (mSystemMsgVO.getType() == 6) {
                                type.setText("新的打分评价");
                            } else if (mSystemMsgVO.getType() == 7) {
                                type.setText("认证申请通知");
                            } else if (mSystemMsgVO.getType() == 8) {
                                type.setText("打赏消息");
                            } else if (mSystemMsgVO.getType() == 9 || mSystemMsgVO.getType() == 10 || mSystemMsgVO.getType() == 11 || mSystemMsgVO.getType() == 12 || mSystemMsgVO.getType() == 13 || mSystemMsgVO.getType() == 14) {
                                type.setText("维修常识消息");
                            } else if (mSystemMsgVO.getType() == 15) {
                                type.setText("上门服务消息");
                            } else if (mSystemMsgVO.getType() == 16) {
                                type.setText("意见反馈回复");
                                if (!Util.isEmpty(mSystemMsgVO.getContent())) {
                                    if (mSystemMsgVO.getContent().length() > 40) {
                                        // This branch truncates the content after the same word
                                        // replacement applied above, so it is carried into the
                                        // shortened text.
                                        content.setText(mSystemMsgVO.getContent().replace("剪工", "挖帮").substring(0, 39) + "...");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View allViewId, int position) {
                        // The position indexes the adapter's current data list, and the cast
                        // expects every row to be a SystemMsgVO.
                        final SystemMsgVO item = (SystemMsgVO) mBaseAdapter.getData().get(position);
                        // Any state other than 1 triggers the request, so both 0 and unexpected
                        // values are sent to be marked read.
                        if (item.getState() != 1) {
                            //修改未读为已读
                            Apiservice apiservice = ApiUtil.getInstance().create();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
                            map.put("id", item.getId());
                            // Asynchronous: the navigation below runs at once and does not wait
                            // for this result.
                            apiservice.clearMsg(map).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        // On success, only the local object is updated, so bind
                                        // repaints it in the read colour. notifyDataSetChanged
                                        // then redraws every row.
                                        item.setState(1);
                                        mBaseAdapter.notifyDataSetChanged();
                                    } else {
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                    // Errors are routed as in getData: invalid token shows a login
                                    // snackbar, a network problem shows the network-settings
                                    // snackbar, and anything else shows a toast.
                                    ApiException e = ExceptionHandle.handleException(t);
                                    if (e.isTokenInvalid()) {
                                        showUnLoginSnackbar();
                                    } else if (e.isNetConnected()) {
                                        showSetNetworkSnackbar();
                                    } else {
                                        showTost(e.getMessage(), 0);
                                    }
                                }
                            });
                        }
                        // These six types open a screen chosen by ref_type. A ref_type outside 0–4
                        // opens nothing, though the mark-read request has already been sent.
                        if (item.getType() == 0 || item.getType() == 1 || item.getType() == 3 || item.getType() == 4 || item.getType() == 5 || item.getType() == 6) {
                            switch (item.getRef_type()) {
                                case 0://二手机详情
                                    Intent intent = new Intent(getActivity(), UsedMachineDetailActivity.class);
                                    intent.putExtra("id", item.getRef_id());
                                    startActivity(intent);
                                    break;
                                case 1://租机详情
                                    Intent intent2 = new Intent(getActivity(), RentDetailActivity.class);
                                    intent2.putExtra("id", item.getRef_id());
                                    startActivity(intent2);
                                    break;
                                case 2://求租详情
                                    Intent intent3 = new Intent(getActivity(), QiuZuDetailActivity.class);
                                    intent3.putExtra("id", item.getRef_id());
                                    startActivity(intent3);
                                    break;
                                case 3://问答
                                    Intent intent4 = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent4.putExtra("id", item.getRef_id());
                                    startActivity(intent4);
                                    break;
                                case 4://打开聊天
                                    // The two calls differ only in the seventh argument: 2 when
                                    // the engineer flag in preferences is true, 0 otherwise. The
                                    // chat target, name, picture, ref id and cid come from the
                                    // message.
                                    if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
                                        BiuEaseHelper.getInstance().beginSingleChat(getActivity(), "", item.getHuanxin_id(), item.getUsername(), item.getUser_pic(), item.getRef_id(), 2, String.valueOf(item.getCid()), 0);
                                    } else {
                                        BiuEaseHelper.getInstance().beginSingleChat(getActivity(), "", item.getHuanxin_id(), item.getUsername(), item.getUser_pic(), item.getRef_id(), 0, String.valueOf(item.getCid()), 0);
                                    }
                                    break;
                            }
                        } else if (item.getType() == 7) {
                            // An empty ref_id cancels navigation, but the mark-read request above
                            // has already been sent.
                            if (Util.isEmpty(item.getRef_id())) return;
                            Intent intent = new Intent(getActivity(), SystemPushActivity.class);
                            intent.putExtra("id", item.getRef_id());
                            // Type 1 makes SystemPushFragment fetch data using this id, whereas
                            // type 2 makes it show the passed content directly.
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (item.getType() == 2) {
                            // Types 2, 8 and 16 pass the full content, not the 39-character
                            // excerpt shown in the list.
                            Intent intent = new Intent(getActivity(), SystemPushActivity.class);
                            intent.putExtra("content", item.getContent());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else if (item.getType() == 8) {
                            Intent intent = new Intent(getActivity(), SystemPushActivity.class);
                            intent.putExtra("content", item.getContent());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else if (item.getType() == 9 || item.getType() == 10 || item.getType() == 11 || item.getType() == 12 || item.getType() == 13 || item.getType() == 14) {
                            // Same screen for all six types 9–14; only ref_id is passed.
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", item.getRef_id());
                            startActivity(intent);
                        } else if (item.getType() == 15) {
                            Intent intent = new Intent(getActivity(), HomeServiceDetailActivity.class);
                            intent.putExtra("id", item.getRef_id());
                            startActivity(intent);
                        } else if (item.getType() == 16) {
                            Intent intent = new Intent(getActivity(), SystemPushActivity.class);
                            intent.putExtra("content", item.getContent());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // Loads whatever page mPage currently holds, without resetting it.
        getData(mPage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.system_message, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not checked, so selecting any menu item triggers mark-all-read.
        clearMsg();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 全部设置为已读
     */
    private void clearMsg() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The progress indicator is tagged with this class's simple name, shown before the
        // request, and dismissed first in both callbacks.
        showProgress(getClass().getSimpleName());
        apiservice.clearAllMsg(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("操作成功", 0);
                    // After the server marks everything read, the list restarts at page 1 so every
                    // row's state comes fresh from the server.
                    mPage = 1;
                    getData(mPage);
                } else {
                    // A non-2xx reply shows the raw HTTP status message and leaves the list as it
                    // was.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(e.getMessage(), 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the view is being destroyed.
        ButterKnife.reset(this);
    }

    /**
     * 获取列表数据
     */
    public void getData(final int page) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The page is sent as given, and the final parameter page, not mPage, decides in the
        // callback whether rows replace or append.
        map.put("page", page);
        apiservice.getSystemMsg(map).enqueue(new Callback<ApiResponseBody<List<SystemMsgVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<SystemMsgVO>>> call, Response<ApiResponseBody<List<SystemMsgVO>>> response) {
                // endPage runs first in both callbacks, so the refresh or load-more indicator
                // stops whatever the outcome.
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    List<SystemMsgVO> result = response.body().getResult();
                    // Example: a refresh returning 20 rows replaces the list and offers page 2. A
                    // page-3 request returning 0 rows calls showNoMore and keeps the list.
                    if (page == 1) {
                        if (result.size() == 0) {
                            // An empty first page shows the no-data state and does not call
                            // setData.
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(result);
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        if (result.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            // Later pages are added with AddType.LASE after the rows already
                            // present.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result);
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    }
                } else {
                    // A non-2xx reply shows the raw HTTP status message; the adapter is not
                    // touched.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<SystemMsgVO>>> call, Throwable t) {
                mRefreshRecyclerView.endPage();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    // The same three-way error routing as in clearMsg.
                    showTost(e.getMessage(), 1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to page 1 and reloads, so returning from a detail screen shows read
        // states updated by the server.
        mPage = 1;
        getData(mPage);
    }
}
