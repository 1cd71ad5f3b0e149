/*
 * Shows the user's followed items in one vertical list: project managers, lease items, used
 * machines and rental requests, and lets the user unfollow any of them with a swipe. getData
 * fetches a MyFollowVO, setUI flattens its four lists into one adapter list, and the adapter picks
 * a row layout and click target for each element by its class. A right-side swipe menu item calls
 * doFollow with the item's type code and id, and the row is removed only after a successful reply.
 * The list is fetched again on every onResume.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.MyFollowVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 我的关注
 */

public class MyFollowFragment extends BaseFragment {

    /**
     * Set in initView; the layout's R.id.recycle must be a SwipeMenuRecyclerView, or the cast
     * fails.
     */
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Holds the flattened mixed list; getItemViewType, the swipe handler and every onItemClick
     * index into its getData() by position.
     */
    private BaseAdapter mBaseAdapter;
    //*****************model*******************************
    private MyFollowVO myFollowVO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_my_follow, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // initView needs the host to be the base activity type, since it calls
        // setBackNavigationIcon on it.
        getBaseActivity().setBackNavigationIcon();
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycle);
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // The delete button's width comes from a dimension resource, so its size changes
                // with screen density.
                int width = getResources().getDimensionPixelSize(R.dimen.view_height_80);
//                 1. MATCH_PARENT 自适应高度，保持和Item一样高;
//                 2. 指定具体的高，比如80;
//                 3. WRAP_CONTENT，自身高度，不推荐;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                //添加右侧第一个侧滑菜单:
                SwipeMenuItem add = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.parseColor("#ff5c5d"))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                // Only a right-side menu is built, and it holds one item; the swipe handler below
                // acts only on RIGHT_DIRECTION, and menuPosition is never consulted because there
                // is just this one item.
                swipeRightMenu.addMenuItem(add);
            }
        };

        SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position；
                // The entity is read by adapter position at click time, and its class alone
                // decides which type code is sent. Example: a LeaseListBean at position 4 sends
                // type 1 with its id and position 4.
                Object entity = mBaseAdapter.getData().get(adapterPosition);
                // Left swipes have no menu, so every other direction is ignored.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    if (entity instanceof MyFollowVO.ProjecterListBean) {
                        final MyFollowVO.ProjecterListBean projecterListBean = (MyFollowVO.ProjecterListBean) entity;
                        //        取消关注 0二手机,1挖机,2求租,3项目经理
                        doFollow(3, adapterPosition, projecterListBean.getId());
                    } else if (entity instanceof MyFollowVO.LeaseListBean) {
                        final MyFollowVO.LeaseListBean leaseListBean = (MyFollowVO.LeaseListBean) entity;
                        //        取消关注 0二手机,1挖机,2求租,3项目经理
                        doFollow(1, adapterPosition, leaseListBean.getId());
                    } else if (entity instanceof MyFollowVO.TwoHardListBean) {
                        final MyFollowVO.TwoHardListBean twoHardListBean = (MyFollowVO.TwoHardListBean) entity;
                        //        取消关注 0二手机,1挖机,2求租,3项目经理
                        doFollow(0, adapterPosition, twoHardListBean.getId());
                    } else if (entity instanceof MyFollowVO.QiuZuListBean) {
                        final MyFollowVO.QiuZuListBean qiuZuListBean = (MyFollowVO.QiuZuListBean) entity;
                        //        取消关注 0二手机,1挖机,2求租,3项目经理
                        doFollow(2, adapterPosition, qiuZuListBean.getId());
                    }
                }
            }
        };
        // Rows of four bean classes share this adapter; getItemViewType turns each class into a
        // code from 0 to 3, and getViewHolder builds the layout and callbacks for that code.
        mBaseAdapter = new BaseAdapter(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder viewHolder = null;
                // The view-type codes match the type codes the swipe handler sends to doFollow: 3
                // project manager, 1 lease, 0 used machine, 2 rental request.
                if (viewType == 3) {
                    //项目经理Item
                    viewHolder = new BaseViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_follow_projecter,
                                    parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object entity) {
                            // The instanceof guard makes bind do nothing if an element of another
                            // class ever reaches this holder.
                            if (entity instanceof MyFollowVO.ProjecterListBean) {
                                final MyFollowVO.ProjecterListBean member = (MyFollowVO.ProjecterListBean) entity;
                                ImageView head_engineer = (ImageView) holder.getView(R.id.iv_head_engineer);
                                TextView tv_tag1 = (TextView) holder.getView(R.id.tv_tag1);
                                TextView tv_tag2 = (TextView) holder.getView(R.id.tv_tag2);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(),
                                        head_engineer, member.getUserPic());
                                // The price text is built by string concatenation, so the value
                                // appears exactly as the bean's getter turns it into text.
                                holder.setText(R.id.tv_price, "¥ " + member.getAdvisoryPrice() + "元");
                                // Reasons are joined by "##" and trimmed first. Example:
                                // "Fast##Cheap" shows as "★  Fast\n★  Cheap\n". If empty,
                                // tv_reason is cleared.
                                if (!TextUtils.isEmpty(member.getRecommendReason())) {
                                    String str = member.getRecommendReason().trim();
                                    String[] recommendReason = str.split("##");
                                    String s = "";
                                    for (int i = 0; i < recommendReason.length; i++) {
                                        s += ("★" + "  " + recommendReason[i] + "\n");
                                    }
                                    holder.setText(R.id.tv_reason, s);
                                } else {
                                    holder.setText(R.id.tv_reason, "");
                                }
                                // The real name is shown when present; otherwise the username is
                                // shown.
                                if (TextUtils.isEmpty(member.getRealname())) {
                                    holder.setText(R.id.tv_name, member.getUsername());
                                } else {
                                    holder.setText(R.id.tv_name, member.getRealname());
                                }
                                if (Util.isEmpty(member.getLabel())) {
                                    tv_tag1.setVisibility(View.GONE);
                                    tv_tag2.setVisibility(View.GONE);
                                } else {
                                    // Only the first two comma-separated labels are shown.
                                    // Example: "A,B,C" fills tv_tag1 with A and tv_tag2 with B,
                                    // and C is dropped.
                                    String[] labels = member.getLabel().split(",");
                                    // String.split drops trailing empty strings, so a label of
                                    // only commas, such as ",", splits into zero parts and both
                                    // tags are hidden.
                                    if (labels.length == 0) {
                                        tv_tag1.setVisibility(View.GONE);
                                        tv_tag2.setVisibility(View.GONE);
                                    } else if (labels.length == 1) {
                                        // With one part, tv_tag1 is shown only if that part is
                                        // non-empty, but its text is set either way.
                                        if (Util.isEmpty(labels[0])) {
                                            tv_tag1.setVisibility(View.GONE);
                                        } else {
                                            tv_tag1.setVisibility(View.VISIBLE);
                                        }
                                        tv_tag2.setVisibility(View.GONE);
                                        tv_tag1.setText(labels[0]);
                                    } else if (labels.length >= 2) {
                                        // With two or more parts both tags are shown even if a
                                        // part is empty. Example: ",B" gives an empty tv_tag1
                                        // beside B.
                                        tv_tag1.setVisibility(View.VISIBLE);
                                        tv_tag2.setVisibility(View.VISIBLE);
                                        tv_tag1.setText(labels[0]);
                                        tv_tag2.setText(labels[1]);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // The adapter position is used to fetch the bean again; the cast
                            // assumes that a click on this layout always comes from a
                            // ProjecterListBean row, which getItemViewType ensures.
                            MyFollowVO.ProjecterListBean projecterListBean = (MyFollowVO.ProjecterListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), EngineerDetailActivity.class);
                            // Every detail screen here gets the id as a String extra, converted
                            // from the bean's numeric id.
                            intent.putExtra("id", String.valueOf(projecterListBean.getId()));
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 1) {
                    //出租Item
                    viewHolder = new BaseViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_follow_lease,
                                    parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object entity) {
                            if (entity instanceof MyFollowVO.LeaseListBean) {
                                final MyFollowVO.LeaseListBean member = (MyFollowVO.LeaseListBean) entity;
                                ImageView state = (ImageView) holder.getView(R.id.iv_state);
                                ImageView iv_machine = (ImageView) holder.getView(R.id.iv_machine);
                                holder.setText(R.id.tv_used_machine_name, member.getTitle());
                                // Price text is Utils.D2I of the price with the bean's price unit
                                // appended directly, with no separator between them.
                                holder.setText(R.id.tv_price, (Utils.D2I(member.getPrice()) + member.getPrice_unit()));
                                // replaceAll removes every occurrence of the province and city
                                // suffix characters, not just a trailing one, before the two names
                                // are joined with a space.
                                String province = member.getPro_name().replaceAll("省", "");
                                String city = member.getCity_name().replaceAll("市", "");
                                ImageDisplayUtil.LoadNetImageWithUrl(iv_machine,
                                        getActivity(), member.getBanner_pic());
                                holder.setText(R.id.tv_detail, (Utils.getDateYMD(member.getAdd_time()) + " | " +
                                        province + " " + city));
                                // The state badge is always shown for lease rows: state 0 picks
                                // bg_rent, and any other value picks bg_busy.
                                state.setVisibility(View.VISIBLE);
                                if (member.getState() == 0) {
                                    state.setImageResource(R.mipmap.bg_rent);
                                } else {
                                    state.setImageResource(R.mipmap.bg_busy);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            MyFollowVO.LeaseListBean leaseListBean = (MyFollowVO.LeaseListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), RentDetailActivity.class);
                            intent.putExtra("id", String.valueOf(leaseListBean.getId()));
                            // The lease detail screen also gets the row's price unit, the same
                            // unit shown in this row.
                            intent.putExtra("unit", leaseListBean.getPrice_unit());
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 0) {
                    //二手机Item
                    viewHolder = new BaseViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_follow_towhard,
                                    parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object entity) {
                            if (entity instanceof MyFollowVO.TwoHardListBean) {
                                final MyFollowVO.TwoHardListBean member = (MyFollowVO.TwoHardListBean) entity;
                                ImageView iv_saled = (ImageView) holder.getView(R.id.iv_saled);
                                //图片展示
                                ImageView machine_pic = (ImageView) holder.getView(R.id.iv_machine);
                                // "0.00" always shows two decimals. Example: 12.5 becomes "12.50"
                                // and 3 becomes "3.00", followed by 万元.
                                DecimalFormat nf = new DecimalFormat("0.00");
                                ImageDisplayUtil.LoadNetImageWithUrl(machine_pic,
                                        getActivity(), member.getBanner_pic());
                                holder.setText(R.id.tv_used_machine_name, member.getTitle());
                                // The detail line joins the production year, the working hours
                                // with 小时, and the province and city with no space between them,
                                // unlike the lease and rental rows.
                                holder.setText(R.id.detail, (Utils.getDateYear(member.getProduction_date()) + " | " +
                                        Utils.D2I(member.getWorking_hours()) + "小时" + " | " +
                                        member.getPro_name().replaceAll("省", "") + member.getCity_name().replaceAll("市", "")));
                                holder.setText(R.id.tv_price, nf.format(member.getPrice()) + "万元");

                                // The sold badge appears for any state other than 0.
                                if (member.getState() == 0) {
                                    iv_saled.setVisibility(View.GONE);
                                } else {
                                    iv_saled.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            //二手机
                            MyFollowVO.TwoHardListBean twoHardListBean = (MyFollowVO.TwoHardListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), UsedMachineDetailActivity.class);
                            intent.putExtra("id", String.valueOf(twoHardListBean.getId()));
                            // The unit extra is the fixed 万元, which matches the suffix used for
                            // the price in this row.
                            intent.putExtra("unit", "万元");
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 2) {
                    //求租Item
                    viewHolder = new BaseViewHolder(
                            LayoutInflater.from(getContext()).inflate(R.layout.item_follow_qiuzhu,
                                    parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object entity) {
                            if (entity instanceof MyFollowVO.QiuZuListBean) {
                                final MyFollowVO.QiuZuListBean member = (MyFollowVO.QiuZuListBean) entity;
                                holder.setText(R.id.tv_qiuzu_title, member.getTitle());
                                // Rental-request rows format price and place the same way as lease
                                // rows, then add the time limit in days.
                                holder.setText(R.id.tv_price, (Utils.D2I(member.getPrice()) + member.getPrice_unit()));
                                String province = member.getPro_name().replaceAll("省", "");
                                String city = member.getCity_name().replaceAll("市", "");
                                holder.setText(R.id.tv_info, (Utils.getDateYMD(member.getAdd_time()) + " | " +
                                        province + " " + city + " | " +
                                        "工期" + member.getTime_limit() + "天"));
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            MyFollowVO.QiuZuListBean qiuZuListBean = (MyFollowVO.QiuZuListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), QiuZuDetailActivity.class);
                            intent.putExtra("id", String.valueOf(qiuZuListBean.getId()));
                            startActivity(intent);
                        }
                    });

                }
                // The returned holder pairs the inflated layout with callbacks whose bind and
                // click code both assume the element class that matches viewType.
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // The type comes from the element's class, not from anything stored in the row.
                Object entity = mBaseAdapter.getData().get(position);
                if (entity instanceof MyFollowVO.TwoHardListBean) {
                    return 0;
                } else if (entity instanceof MyFollowVO.LeaseListBean) {
                    return 1;
                } else if (entity instanceof MyFollowVO.QiuZuListBean) {
                    return 2;
                } else if (entity instanceof MyFollowVO.ProjecterListBean) {
                    return 3;
                }
                // An element of any other class is reported as 0; its row gets the used-machine
                // layout, whose bind skips it because of the instanceof check.
                return 0;
            }

        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The menu creator and click listener must be attached before setAdapter so rows are built
        // with the swipe menu in place.
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    //取消关注
    private void doFollow(int type, final int activity_favorite_position, int id) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // The user id is read from preferences on every call, so it reflects whoever is logged in
        // at the time of the swipe.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
//        取消关注 0二手机,1挖机,2求租,3项目经理
        params.put("type", type);
        params.put("temp", 0);
        params.put("id", id);
        // The progress indicator is keyed by this class's simple name, and each callback path
        // below dismisses it first.
        showProgress(getClass().getSimpleName());
        Call<ApiResponseBody> call = apiservice.follow(params);
        //***************************
        // 准备回调
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // isSuccessful means an HTTP 2xx reply; only then is the row removed, using the
                // position captured when the swipe happened.
                if (response.isSuccessful()) {
                    mBaseAdapter.removeData(activity_favorite_position);
                } else {
                    // On a non-2xx reply the row stays and the HTTP status message is shown.
                    showTost(response.raw().message(), 1);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Failures are sorted by ExceptionHandle: an invalid token shows the login
                // snackbar, a case where isNetConnected is true shows the network-settings
                // snackbar, and anything else shows the exception message.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {//请求失败
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // loadData shows the loading view before fetching; onResume calls getData directly and
        // skips this step.
        visibleLoading();
        getData();
    }

    /**
     * Fetches the user's followed items and, on success, rebuilds the list through setUI; every
     * path that sends a request hides the loading view when it returns.
     */
    public void getData() {
        // When MyApplication.userIdIsEmpty reports true, no request is sent and only the loading
        // view is hidden.
        if (MyApplication.userIdIsEmpty(getContext())) {
            inVisibleLoading();
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        Call<ApiResponseBody<MyFollowVO>> call = apiservice.myFollow(params);
        //***************************
        // 准备回调
        call.enqueue(new Callback<ApiResponseBody<MyFollowVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyFollowVO>> call, Response<ApiResponseBody<MyFollowVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // The body and its result are used without a null check, so a 2xx reply must
                    // carry a result for setUI to run.
                    myFollowVO = response.body().getResult();
                    setUI(myFollowVO);

                } else {
                    // On a non-2xx reply the current list is left in place and the HTTP status
                    // message is shown.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyFollowVO>> call, Throwable t) {
                inVisibleLoading();
                // This uses the same failure handling as doFollow: token, then network, then the
                // plain message.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {//请求失败
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
    }

    /**
     * Flattens the four lists into one list in a fixed order: project managers, lease items, used
     * machines, then rental requests. Example: 2, 0, 1 and 3 items give 6 rows, with the used
     * machine at position 2. Each getter must return a non-null list, since size() is called on it
     * directly.
     */
    private void setUI(MyFollowVO myFollowBean) {

        List<Object> datas = new ArrayList<>();
        if (myFollowBean.getProjecterList().size() > 0) {
            datas.addAll(myFollowBean.getProjecterList());
        }
        if (myFollowBean.getLeaseList().size() > 0) {
            datas.addAll(myFollowBean.getLeaseList());
        }
        if (myFollowBean.getTwoHardList().size() > 0) {
            datas.addAll(myFollowBean.getTwoHardList());
        }
        if (myFollowBean.getQiuZuList().size() > 0) {
            datas.addAll(myFollowBean.getQiuZuList());
        }
        // The adapter gets new data and the no-data view is hidden only when at least one item
        // exists; otherwise the no-data view is shown and setData is not called.
        if (datas.size() > 0) {
            mBaseAdapter.setData(datas);
            inVisibleNoData();
        } else {
            visibleNoData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen fetches again, so items unfollowed elsewhere disappear from
        // this list.
        getData();
    }
}
