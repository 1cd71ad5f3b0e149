/*
 * Shows the posts returned for the stored user id in one vertical list that mixes six bean kinds
 * (machines for sale, machines for rent, rent requests, used-device checks, fault checks and
 * questions), each row with a right-swipe delete button. getData posts the fragment's type
 * argument and the user id to mySubList and rebuilds the adapter from the lists in the result.
 * getItemViewType maps each bean class to one of the view-type constants, and that constant picks
 * both the row layout in getViewHolder and the delete request in the swipe listener. A row leaves
 * the list only after its delete request returns an HTTP success, when removeItem finds it again
 * by object. mApiservice is created inside getData, so a fetch has to have run before any delete
 * is sent; onResume and loadData both start that fetch.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.MyPublishNewVO;
import com.telbetia.model.MyPublishVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EditQiuzuActicity;
import com.telbetia.user.activity.EditRentActicity;
import com.telbetia.user.activity.EditUsedMachineActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.DecimalFormat;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are shared between the list fetch, the row binders and the swipe-delete callbacks;
 * mBaseAdapter's data list is the single source for positions, view types and the beans sent in
 * delete requests.
 */
public class MyPublishItemFragment extends BaseFragment {

    /**
     * Read from the arguments in initView and sent unchanged as the "type" parameter of every
     * mySubList request; 0 when the argument is absent.
     */
    private int type;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Null until getData first runs, and replaced by a fresh instance on each getData call; the
     * delete callbacks use whatever instance is current when the button is tapped.
     */
    private Apiservice mApiservice;
    /**
     * Holds the mixed list of beans; the anonymous subclass built in initView reads this same
     * field for view types and click handling, so it must be assigned before the RecyclerView asks
     * for any row.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * View-type ids returned by getItemViewType, matched in getViewHolder to choose a layout and
     * in the swipe listener to choose the delete endpoint; the three places must agree on the same
     * six values.
     */
    private static final int VIEW_TYPE_USED = 1;
    private static final int VIEW_TYPE_RENT = 2;
    private static final int VIEW_TYPE_QIUZU = 3;
    private static final int VIEW_TYPE_USED_CHECK = 4;
    private static final int VIEW_TYPE_HELP_CHECK = 5;
    private static final int VIEW_TYPE_ASK = 6;

    /**
     * Stores the type in the fragment's arguments Bundle, which Android keeps across fragment
     * recreation, so initView can read it back instead of relying on a constructor field.
     */
    public static MyPublishItemFragment newInstance(int type) {
        MyPublishItemFragment fragment = new MyPublishItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it and handed to the base class in the
        // container argument; the view the base class returns is what this fragment shows.
        View view = super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_my_publish_item, container, false), savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View view) {
        // getInt falls back to 0 when the "type" key is missing from the arguments.
        type = getArguments().getInt("type", 0);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycle);
        // Draws separators between rows in the app background colour.
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));
        // The same menu is built for every view type: one red delete button on the right side
        // only, so left swipes open nothing.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // The button width comes from a dimension resource in pixels, while its height
                // fills the row.
                int width = getResources().getDimensionPixelSize(R.dimen.view_height_80);
                SwipeMenuItem rightItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.parseColor("#ff5c5d"))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(rightItem);// 添加菜单到右侧。
            }
        };

        // Handles a tap on the swipe delete button: it reads the row's view type and bean, sends
        // the delete request for that kind, and removes the row only from the success callback.
        SwipeMenuItemClickListener mItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed first, so it is gone whether the request later succeeds,
                // fails or is never sent.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                // This position is read at tap time. The async callbacks look the row up again by
                // its bean, so other rows removed meanwhile do not shift which row is removed.
                int adapterPosition = menuBridge.getAdapterPosition();
                menuBridge.getPosition();
                // -1 is this library's direction for the right-side menu, the only side the
                // creator fills, so the branch runs for each delete tap.
                if (direction == -1) {
                    // Goes through the adapter's own getItemViewType override, so the class of the
                    // bean at this position picks the switch case below.
                    final int viewType = mBaseAdapter.getItemViewType(adapterPosition);
                    // Kept as an object reference for removeItem; because the callbacks locate it
                    // with indexOf, the removed row is the one that was tapped even if the list
                    // shifted while the request was in flight.
                    final Object deletedItem = mBaseAdapter.getData().get(adapterPosition);
                    HashMap<String, Object> data = new HashMap<>();
                    // The user id saved in preferences is sent with every delete; each case adds
                    // its own id and flags below.
                    data.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
                    // Any view type outside the six constants, such as one from
                    // super.getItemViewType, matches no case and sends no request.
                    switch (viewType) {
                        case VIEW_TYPE_USED://设备出售
                            // Sale rows send the bean's getIdX value with isDel set to 1 to
                            // deleteUsedMachine.
                            MyPublishVO.TwoHardListBean usedBean = (MyPublishVO.TwoHardListBean) mBaseAdapter.getData().get(adapterPosition);
                            data.put("id", usedBean.getIdX());
                            data.put("isDel", 1);
                            mApiservice.deleteUsedMachine(data).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    // isSuccessful checks only the HTTP status code, so any 2xx
                                    // answer removes the row without the body being inspected.
                                    if (response.isSuccessful()) {
                                        removeItem(deletedItem);
                                    } else {
                                        // The text shown is the HTTP reason phrase from the raw
                                        // response, not a message from the body.
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                    // Failures are mapped through ExceptionHandle: an invalid
                                    // token prompts a fresh login, a true isNetConnected() offers
                                    // network settings, and any other error shows its message in a
                                    // toast.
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
                            break;
                        case VIEW_TYPE_RENT://设备出租
                            // Rent rows send getIdX with isDel 1 to deleteRent; the callbacks
                            // handle success and failure as in the sale case.
                            MyPublishVO.LeaseListBean bean = (MyPublishVO.LeaseListBean) mBaseAdapter.getData().get(adapterPosition);
                            data.put("id", bean.getIdX());
                            data.put("isDel", 1);
                            mApiservice.deleteRent(data).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeItem(deletedItem);
                                    } else {
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
                            break;
                        case VIEW_TYPE_QIUZU://设备求租
                            // Rent-request rows send getIdX with isDel 1 through subQiuZu, and
                            // success removes the tapped row.
                            MyPublishVO.QiuZuListBean zuBean = (MyPublishVO.QiuZuListBean) mBaseAdapter.getData().get(adapterPosition);
                            data.put("id", zuBean.getIdX());
                            data.put("isDel", 1);
                            mApiservice.subQiuZu(data).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeItem(deletedItem);
                                    } else {
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
                            break;
                        case VIEW_TYPE_USED_CHECK://二手设备查看  TwoHardCheckBean
                            // Used-device check rows go to delCheck with only the id and user id,
                            // no isDel flag.
                            MyPublishVO.TwoHardCheckBean checkAskBean = (MyPublishVO.TwoHardCheckBean) mBaseAdapter.getData().get(adapterPosition);
                            data.put("id", checkAskBean.getIdX());
                            data.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
                            mApiservice.delCheck(data).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeItem(deletedItem);
                                    } else {
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
                            break;
                        case VIEW_TYPE_HELP_CHECK://故障排查   GZCheckBean
                            // Fault-check rows use the same delCheck endpoint and parameters as
                            // used-device checks.
                            MyPublishVO.GZCheckBean gzBean = (MyPublishVO.GZCheckBean) mBaseAdapter.getData().get(adapterPosition);
                            data.put("id", gzBean.getIdX());
                            mApiservice.delCheck(data).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeItem(deletedItem);
                                    } else {
                                        showTost(response.raw().message(), 1);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
                            break;
                        case VIEW_TYPE_ASK://我的提问
                            // Question rows are keyed by getQId rather than getIdX.
                            MyPublishVO.ProblemListBean bean1 = (MyPublishVO.ProblemListBean) mBaseAdapter.getData().get(adapterPosition);
                            // Only unanswered questions, isAnswer 0, are sent to deleteAsk; for
                            // any other value no request is made.
                            if (bean1.getIsAnswer() == 0) {
                                data.put("id", bean1.getQId());
                                data.put("isDel", 1);
                                mApiservice.deleteAsk(data).enqueue(new Callback<ApiResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            removeItem(deletedItem);
                                        } else {
                                            showTost(response.raw().message(), 1);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
                            } else {
                                // Answered questions stay in the list and the user gets a toast
                                // saying they cannot be deleted.
                                showTost("已经回答的问题不能删除", 0);
                            }
                            break;
                    }

                }
            }
        };

        // The adapter holds plain Objects because one list mixes six bean types; the view type of
        // each position is worked out from the bean's class.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each view type gets its own layout and its own bind and click callbacks; sale
                // and rent rows share the same layout but fill it differently.
                switch (viewType) {
                    case VIEW_TYPE_USED:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_used, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        // The instanceof check means a holder handed a bean of
                                        // another class leaves its views unchanged instead of
                                        // throwing.
                                        if (item instanceof MyPublishVO.TwoHardListBean) {
                                            MyPublishVO.TwoHardListBean bean = (MyPublishVO.TwoHardListBean) item;
                                            ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.img), getActivity(), bean.getBanner_pic());
                                            TextView mTextView = (TextView) holder.getView(R.id.tv_name);
                                            holder.setText(R.id.tag, getString(R.string.homePage_used_machine));
                                            mTextView.setText(bean.getTitle());
                                            // State 0 is shown as for sale, any other value as
                                            // sold.
                                            if (bean.getState() == 0) {
                                                holder.setText(R.id.tv_state, "待售");
                                            } else {
                                                holder.setText(R.id.tv_state, "已售");
                                            }
                                            // Prices always show two decimals, then the unit; a
                                            // price of 1234.5 with unit "元" displays as
                                            // "1234.50元".
                                            DecimalFormat format = new DecimalFormat("0.00");
                                            holder.setText(R.id.tv_price, format.format(bean.getPrice()) + bean.getPrice_unit());
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {
                                        // The bean is read back from the adapter data by the
                                        // clicked position, and its getIdX goes to the edit screen
                                        // as "deviceid".
                                        MyPublishVO.TwoHardListBean bean = (MyPublishVO.TwoHardListBean) mBaseAdapter.getData().get(position);
                                        Intent bp = new Intent(getActivity(), EditUsedMachineActivity.class);
                                        bp.putExtra("deviceid", bean.getIdX());
                                        startActivity(bp);
                                    }
                                });
                    case VIEW_TYPE_RENT:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_used, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        if (item instanceof MyPublishVO.LeaseListBean) {
                                            MyPublishVO.LeaseListBean bean = (MyPublishVO.LeaseListBean) item;
                                            ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.img), getActivity(), bean.getBanner_pic());
                                            TextView mTextView = (TextView) holder.getView(R.id.tv_name);
                                            holder.setText(R.id.tag, "设备出租");
                                            mTextView.setText(bean.getTitle());
                                            // State 0 is shown as available for rent, any other
                                            // value as busy.
                                            if (bean.getState() == 0) {
                                                holder.setText(R.id.tv_state, "待租");
                                            } else {
                                                holder.setText(R.id.tv_state, "忙碌");
                                            }
                                            // Unlike sale rows, rent prices pass through Utils.D2I
                                            // before the unit is appended.
                                            holder.setText(R.id.tv_price, Utils.D2I(bean.getPrice()) + bean.getPrice_unit());
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {
                                        MyPublishVO.LeaseListBean bean = (MyPublishVO.LeaseListBean) mBaseAdapter.getData().get(position);
                                        Intent bp = new Intent(getActivity(), EditRentActicity.class);
                                        bp.putExtra("deviceid", bean.getIdX());
                                        startActivity(bp);
                                    }
                                });
                    case VIEW_TYPE_QIUZU:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_used_qiuzu, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        if (item instanceof MyPublishVO.QiuZuListBean) {
                                            MyPublishVO.QiuZuListBean qiuzuBean = (MyPublishVO.QiuZuListBean) item;
                                            TextView mTextView = (TextView) holder.getView(R.id.tv_name);
                                            mTextView.setText(qiuzuBean.getTitle());
                                            holder.setText(R.id.tag, "设备求租");
                                            // The time limit is wrapped in the fixed prefix and
                                            // suffix, so a value of 30 shows as "工期30天".
                                            holder.setText(R.id.tv_time, "工期" + qiuzuBean.getTime_limit() + "天");
                                            holder.setText(R.id.tv_price, Utils.D2I(qiuzuBean.getPrice()) + qiuzuBean.getPrice_unit());
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {
                                        // Rent-request rows open their own edit screen with the
                                        // same "deviceid" extra key as sale and rent rows.
                                        MyPublishVO.QiuZuListBean bean = (MyPublishVO.QiuZuListBean) mBaseAdapter.getData().get(position);
                                        Intent bp = new Intent(getActivity(), EditQiuzuActicity.class);
                                        bp.putExtra("deviceid", bean.getIdX());
                                        startActivity(bp);
                                    }
                                });
                    case VIEW_TYPE_USED_CHECK:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_used_check, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        if (item instanceof MyPublishVO.TwoHardCheckBean) {
                                            MyPublishVO.TwoHardCheckBean usedCheckBean = (MyPublishVO.TwoHardCheckBean) item;
                                            holder.setText(R.id.tv_name, usedCheckBean.getName());
                                            holder.setText(R.id.tag, getString(R.string.homePage_used_check));
                                            // The second line is the formatted production date,
                                            // then " | ", then province and city with the
                                            // characters 省 and 市 stripped, so "X省" and "Y市" become
                                            // "X Y".
                                            holder.setText(R.id.tv_time,
                                                    Utils.getDateYMD(usedCheckBean.getProduction_date()) +
                                                            " | " + usedCheckBean.getPro_name().replaceAll("省", "") + " " + usedCheckBean.getCity_name().replaceAll("市", ""));
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {

                                    }
                                });
                    case VIEW_TYPE_HELP_CHECK:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_help_check, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        if (item instanceof MyPublishVO.GZCheckBean) {
                                            MyPublishVO.GZCheckBean helpBean = (MyPublishVO.GZCheckBean) item;
                                            holder.setText(R.id.tv_name, helpBean.getName());
                                            holder.setText(R.id.tag, getString(R.string.homePage_problem_check));
                                            // Fault-check rows use the same date and region format
                                            // as used-device checks, with a different tag string.
                                            holder.setText(R.id.tv_time,
                                                    Utils.getDateYMD(helpBean.getProduction_date()) +
                                                            " | " + helpBean.getPro_name().replaceAll("省", "") + " " + helpBean.getCity_name().replaceAll("市", ""));
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {

                                    }
                                });
                    case VIEW_TYPE_ASK:
                        return new BaseViewHolder(
                                LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish_ask, parent, false),
                                new BaseViewHolder.Callbacks<Object>() {
                                    @Override
                                    public void bind(BaseViewHolder holder, Object item) {
                                        // Question rows show the question text always and switch
                                        // between two states on isAnswer: 0 shows the placeholder
                                        // text, any other value shows the answer block.
                                        if (item instanceof MyPublishVO.ProblemListBean) {
                                            MyPublishVO.ProblemListBean askBean = (MyPublishVO.ProblemListBean) item;
                                            TextView tv_question = (TextView) holder.getView(R.id.tv_question);
                                            TextView tv_default = (TextView) holder.getView(R.id.tv_default);
                                            RelativeLayout rl_answer = (RelativeLayout) holder.getView(R.id.rl_answer);
                                            LinearLayout ll_skipToDetail = (LinearLayout) holder.getView(R.id.ll_skipToDetail);
                                            tv_question.setText(askBean.getQContent());
                                            // Visibility is set both ways in every bind because
                                            // row views are recycled and may still carry the state
                                            // of an earlier question.
                                            if (askBean.getIsAnswer() == 0) {
                                                rl_answer.setVisibility(View.GONE);
                                                tv_default.setVisibility(View.VISIBLE);

                                            } else {
                                                rl_answer.setVisibility(View.VISIBLE);
                                                tv_default.setVisibility(View.GONE);

                                                ll_skipToDetail.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });

                                                ImageView iv_answer_head = (ImageView) holder.getView(R.id.iv_answer_head);
                                                TextView tv_tag3 = (TextView) holder.getView(R.id.tv_tag3);
                                                TextView tv_tag4 = (TextView) holder.getView(R.id.tv_tag4);
                                                // Likes, answer text and answerer name are filled
                                                // only in the answered state, where they are
                                                // visible.
                                                holder.setText(R.id.tv_zan, String.valueOf(askBean.getLikeNumber()));
                                                holder.setText(R.id.tv_answer, "答: " + askBean.getAContent());
                                                holder.setText(R.id.tv_name, askBean.getaRealName());

                                                ImageDisplayUtil.LoadCircleImg(getActivity(), askBean.getAUserPic(), iv_answer_head);
                                                // The answerer's labels come as one comma-separated
                                                // string, and at most the first two are shown.
                                                String data2 = askBean.getALabel();
                                                // String.split drops trailing empty strings: "a,b,c"
                                                // gives three parts and shows a and b, "" gives one
                                                // empty part, and "," gives zero parts.
                                                String[] mTagArr = data2.split(",");
                                                // Zero parts, as for ",", hides both tag views.
                                                if (mTagArr.length == 0) {
                                                    tv_tag3.setVisibility(View.GONE);
                                                    tv_tag4.setVisibility(View.GONE);
                                                } else if (mTagArr.length == 1) {
                                                    if (Util.isEmpty(mTagArr[0])) {
                                                        tv_tag3.setVisibility(View.GONE);
                                                    } else {
                                                        tv_tag3.setVisibility(View.VISIBLE);
                                                    }
                                                    tv_tag4.setVisibility(View.GONE);
                                                    tv_tag3.setText(mTagArr[0]);
                                                } else if (mTagArr.length >= 2) {
                                                    tv_tag3.setVisibility(View.VISIBLE);
                                                    tv_tag4.setVisibility(View.VISIBLE);
                                                    tv_tag3.setText(mTagArr[0]);
                                                    tv_tag4.setText(mTagArr[1]);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View v, int position) {
                                        // Tapping a question opens its detail screen, passing the
                                        // question id as a String in the "id" extra.
                                        MyPublishVO.ProblemListBean bean = (MyPublishVO.ProblemListBean) mBaseAdapter.getData().get(position);
                                        Intent bp = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        bp.putExtra("id", String.valueOf(bean.getQId()));
                                        startActivity(bp);
                                    }
                                });
                }

                // Reached only for a view type none of the cases handle.
                return null;
            }

            // The checks test the bean's class, so the order between them matters only if one bean
            // class extends another; any other object falls back to the base adapter's view type.
            @Override
            public int getItemViewType(int position) {
                // Reads the data list through the outer field, which refers to this same adapter
                // once construction has finished.
                Object data = mBaseAdapter.getData().get(position);
                if (data instanceof MyPublishVO.LeaseListBean) { //  设备出租
                    return VIEW_TYPE_RENT;
                } else if (data instanceof MyPublishVO.TwoHardListBean) { // 设备出售
                    return VIEW_TYPE_USED;
                } else if (data instanceof MyPublishVO.QiuZuListBean) { //设备求租
                    return VIEW_TYPE_QIUZU;
                } else if (data instanceof MyPublishVO.ProblemListBean) { //自由提问
                    return VIEW_TYPE_ASK;
                } else if (data instanceof MyPublishVO.TwoHardCheckBean) { // 二手设备查看
                    return VIEW_TYPE_USED_CHECK;
                } else if (data instanceof MyPublishVO.GZCheckBean) {//故障排查
                    return VIEW_TYPE_HELP_CHECK;
                }
                return super.getItemViewType(position);
            }
        };

        // Rows are laid out in one vertical, top-to-bottom column.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The swipe menu and its click listener are attached to the RecyclerView before the
        // adapter, so they are in place when the first rows are created.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator); //设置侧滑
        mRecyclerView.setSwipeMenuItemClickListener(mItemClickListener); //设置侧滑监听
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // Delegates to getData, so this hook and onResume both issue the same full reload.
        getData();
    }

    /**
     * Finds a row by its bean rather than by a saved position, so removals and reloads that shift
     * positions do not cause a different row to be deleted.
     */
    private void removeItem(Object item) {
        // indexOf matches through the bean's equals, and returns -1 once the bean is no longer in
        // the list, for example after a reload replaced the data.
        int index = mBaseAdapter.getData().indexOf(item);
        // A negative index means the row is already gone, so the call does nothing instead of
        // removing the wrong row or throwing.
        if (index >= 0) {
            mBaseAdapter.removeData(index);
        }
    }

    private OnItemMovementListener mItemMovementListener = new OnItemMovementListener() {
        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int adapterPosition = viewHolder.getAdapterPosition(); // 按住的位置。
            int itemViewType = mBaseAdapter.getItemViewType(adapterPosition);
            if (itemViewType == VIEW_TYPE_ASK) {
                MyPublishVO.ProblemListBean bean = (MyPublishVO.ProblemListBean) mBaseAdapter.getData().get(adapterPosition);
                if (bean.getIsAnswer() == 1) {
                    return 0;
                }
            }
            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }
    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            return false;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            final int position = srcHolder.getAdapterPosition();
            mBaseAdapter.getItemViewType(position);
        }
    };


    /**
     * Fetches the whole mixed list for this fragment's type and the stored user id, then replaces
     * the adapter contents in a fixed order of kinds.
     */
    public void getData() {
        // Builds a new service on every call, and that instance is the one the delete listener
        // uses afterwards.
        mApiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> data = new HashMap<>();
        // Request parameters: the type passed to newInstance and the user id from preferences.
        data.put("type", type);
        data.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        mApiservice.mySubList(data).enqueue((Callback<ApiResponseBody<MyPublishNewVO>>) (Callback) new Callback<ApiResponseBody<MyPublishVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyPublishVO>> call, Response<ApiResponseBody<MyPublishVO>> response) {
                // A 2xx status is required before the body is read; otherwise the HTTP reason
                // phrase is shown and the list is left as it was.
                if (response.isSuccessful()) {
                    // getResult is called on the body without a null check on the body itself.
                    MyPublishVO myPublishVO = response.body().getResult();
                    // A null result shows the empty state without clearing the adapter.
                    if (myPublishVO == null) {
                        visibleNoData();
                    } else {
                        // The adapter is cleared before refilling, so repeated calls from onResume
                        // do not stack duplicate rows.
                        mBaseAdapter.removeAllData();
                        if (myPublishVO.getTwoHardList() != null) {
                            // The sale list goes in first with setData, and every other kind is
                            // appended after it, giving the order sale, rent, rent requests, used
                            // checks, fault checks, questions.
                            mBaseAdapter.setData(myPublishVO.getTwoHardList());
                        }
                        if (myPublishVO.getLeaseList() != null) {
                            // Each non-null list is appended at the end; a null list is skipped,
                            // so missing kinds leave no gap.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, myPublishVO.getLeaseList());
                        }
                        if (myPublishVO.getQiuZuList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, myPublishVO.getQiuZuList());
                        }
                        if (myPublishVO.getTwoHardCheck() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, myPublishVO.getTwoHardCheck());
                        }
                        if (myPublishVO.getGZCheck() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, myPublishVO.getGZCheck());
                        }
                        if (myPublishVO.getProblemList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, myPublishVO.getProblemList());
                        }
                    }
                    // After rebuilding, an empty adapter, for example when every list was null or
                    // empty, shows the empty state.
                    if (mBaseAdapter.getData().size() == 0) {
                        visibleNoData();
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyPublishVO>> call, Throwable t) {
                // Network and parsing failures are handled with the same three-way mapping as the
                // delete callbacks.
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

    /**
     * Reloads every time the fragment comes back to the foreground, so changes made in the edit or
     * detail screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after the superclass resume and also recreates mApiservice, so deletes started
        // later use the new service instance.
        getData();
    }
}
