/*
 * Shows the entries that mySubList returns for the stored user id in one swipeable list and lets
 * the user delete them. getData posts the stored type and user id and fills the shared adapter
 * with lease, used-machine, home-service and question entries, in that order. getItemViewType
 * picks a row layout from each element's class and, for questions, from its image count. A
 * right-side swipe button sends a delete request chosen by that same view type, and removeRow
 * drops the row once the server answers with success. Row taps open an edit or detail screen, and
 * onResume fetches the list again.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.MyPublishNewVO;
import com.telbetia.model.MyPublishVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EditRentActicity;
import com.telbetia.user.activity.EditUsedMachineActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <pre>
 * desc   : 我的
 * </pre>
 */

public class MyPublishItemNewFragment extends BaseFragment {

    /**
     * Holds every row of the list as plain Objects of four bean classes. The swipe delete handler,
     * getItemViewType, the row click handlers, getData and removeRow all read or change this one
     * list, so the class of each element decides both its layout and its delete endpoint.
     */
    private BaseAdapter mBaseAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Set only in initView from the fragment arguments and sent unchanged as the type field of
     * each mySubList request, so getData would send the int default 0 if it ran before initView.
     */
    private int type;

    /**
     * Puts the type into the argument Bundle rather than a field because Android restores a
     * fragment's arguments when it recreates the fragment, while a field set on the new instance
     * would be lost; initView reads it back under the same key.
     */
    public static MyPublishItemNewFragment newInstance(int type) {
        MyPublishItemNewFragment fragment = new MyPublishItemNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_my_publish_item without attaching it to the container and passes the
        // inflated root to BaseFragment's onCreateView in the container argument; the cast
        // requires the layout's root to be a ViewGroup, otherwise it throws ClassCastException.
        return super.onCreateView(inflater,(ViewGroup) inflater.inflate(R.layout.fragment_my_publish_item, container,false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Falls back to 8 when the arguments have no type key; getArguments() is dereferenced
        // directly, so the fragment has to be created through newInstance or otherwise be given
        // arguments.
        type = getArguments().getInt("type",8);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycle);
        // Row dividers are drawn in the app background color, so consecutive rows appear separated
        // by a strip of background.
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));
        // 创建菜单：
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets the same single right-side menu item, one view_height_80
                // dimension wide and as tall as the row. The position argument is not consulted,
                // so questions that already have answers also show the button and are refused only
                // later, in the click handler.
                int width = getResources().getDimensionPixelSize(R.dimen.view_height_80);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.parseColor("#ff5c5d"))
                        .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        };
        // 菜单点击监听。
        SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed before anything else, so the swiped row slides back whether
                // the delete goes ahead, is refused or fails.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                // The position is read once here, and the row object at it is captured by the
                // callbacks below. That row is looked up again and removed only after the server
                // answers with success, so a failed or rejected request leaves the list as it was.
                final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                final Object row = mBaseAdapter.getData().get(adapterPosition);
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // Only the right menu is acted on; a click reported for any other direction falls
                // through and sends no request.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // The row's view type picks the endpoint: VIEW_TYPE_USED goes to
                    // deleteUsedMachine, VIEW_TYPE_RENT to deleteRent, the four question types to
                    // deleteAsk and VIEW_TYPE_HOME_SERVICE to delServiceList. A type matched by
                    // none of the cases sends nothing and leaves the row in place.
                    int itemViewType =  mBaseAdapter.getItemViewType(adapterPosition);
                    HashMap<String,Object> map = new HashMap<>();
                    // The map starts with the stored user id under userid and is shared by
                    // whichever request the switch sends; each case adds its own id keys before
                    // enqueueing.
                    map.put("userid",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
                    switch (itemViewType){
                        case VIEW_TYPE_USED:
                            // The element is read again by position right after the swipe, so the
                            // cast to TwoHardListBean holds because getItemViewType returned
                            // VIEW_TYPE_USED for that same element just before.
                            map.put("id", ((MyPublishNewVO.TwoHardListBean) mBaseAdapter.getData().get(adapterPosition)).getIdX());
                            // Used-machine, lease and question deletes all send the entry's id
                            // together with isDel set to 1.
                            map.put("isDel", 1);
                            mApiservice.deleteUsedMachine(map).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    // Only an HTTP success status removes the row and the body is
                                    // not read; any other status shows the raw HTTP reason phrase
                                    // in a long toast while the row stays listed.
                                    if (response.isSuccessful()) {
                                        removeRow(row);
                                    } else {
                                        showTost(response.raw().message(), Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                    // Network or conversion failures are first turned into an
                                    // ApiException by ExceptionHandle. An invalid token shows the
                                    // login snackbar, a true isNetConnected() shows the
                                    // network-settings snackbar, and anything else shows a short
                                    // toast with the exception message. Every onFailure in this
                                    // class repeats this same three-way split.
                                    ApiException ex = ExceptionHandle.handleException(t);
                                    if (ex.isTokenInvalid()) {
                                        showUnLoginSnackbar();
                                    } else if (ex.isNetConnected()) {
                                        showSetNetworkSnackbar();
                                    } else {
                                        showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            break;
                        case VIEW_TYPE_RENT:
                            // Lease rows carry their id in getIdX like used-machine rows and are
                            // deleted with the same id and isDel pair, only through deleteRent.
                            map.put("id", ((MyPublishNewVO.LeaseListBean) mBaseAdapter.getData().get(adapterPosition)).getIdX());
                            map.put("isDel", 1);
                            mApiservice.deleteRent(map).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeRow(row);
                                    } else {
                                        showTost(response.raw().message(), Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                    ApiException ex = ExceptionHandle.handleException(t);
                                    if (ex.isTokenInvalid()) {
                                        showUnLoginSnackbar();
                                    } else if (ex.isNetConnected()) {
                                        showSetNetworkSnackbar();
                                    } else {
                                        showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            break;
                        case VIEW_TYPE_ASK_IMG1:
                        case VIEW_TYPE_ASK_IMG2:
                        case VIEW_TYPE_ASK_IMG3:
                        case VIEW_TYPE_ASK_NO_IMG:
                            // Any of the four question view types means the element is a
                            // FreeAskSearchVO, since getItemViewType's own branches return these
                            // values only for that class.
                            FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData().get(adapterPosition);
                            List<FreeAskSearchVO.AnswerListBean> answerList = askSearchVO.getAnswerList();
                            // A question with any answer is refused locally with a short toast and
                            // no request is sent; for example, an answer list of size 2 never
                            // reaches deleteAsk, and the row stays in the list.
                            if(answerList.size()==0) {//有回复的不能删除
                                map.put("id", askSearchVO.getId());
                                map.put("isDel", 1);
                                mApiservice.deleteAsk(map).enqueue(new Callback<ApiResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            removeRow(row);
                                        } else {
                                            showTost(response.raw().message(), Toast.LENGTH_LONG);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                        ApiException ex = ExceptionHandle.handleException(t);
                                        if (ex.isTokenInvalid()) {
                                            showUnLoginSnackbar();
                                        } else if (ex.isNetConnected()) {
                                            showSetNetworkSnackbar();
                                        } else {
                                            showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }else{
                                showTost("已经回答的问题不能删除",Toast.LENGTH_SHORT);
                            }
                            break;

                        case VIEW_TYPE_HOME_SERVICE:
                            // Home-service deletes use different keys: the bean's getIdX goes
                            // under serviceId and the user id is added again under userId, so the
                            // request carries both userid and userId, and no isDel flag.
                            map.put("serviceId", ((MyPublishNewVO.ServiceListBean) mBaseAdapter.getData().get(adapterPosition)).getIdX());
                            map.put("userId",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
                            mApiservice.delServiceList(map).enqueue(new Callback<ApiResponseBody>() {
                                @Override
                                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        removeRow(row);
                                    } else {
                                        showTost(response.raw().message(), Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                    ApiException ex = ExceptionHandle.handleException(t);
                                    if (ex.isTokenInvalid()) {
                                        showUnLoginSnackbar();
                                    } else if (ex.isNetConnected()) {
                                        showSetNetworkSnackbar();
                                    } else {
                                        showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            break;
                    }



                }
            }
        };

        // The anonymous adapter refers to the mBaseAdapter field instead of to itself; that works
        // because RecyclerView calls these methods only after the assignment has completed and
        // setAdapter has run.
        mBaseAdapter = new BaseAdapter(getActivity()) {


            @Override
            public int getItemViewType(int position) {
                // The element's class decides the type: LeaseListBean is rent, TwoHardListBean is
                // used, ServiceListBean is home service, and a FreeAskSearchVO is split by how
                // many image URLs it has. For example, a question with two images returns
                // VIEW_TYPE_ASK_IMG2, 22, and gets the two-image layout.
                Object data = mBaseAdapter.getData().get(position);
                if(data instanceof MyPublishNewVO.LeaseListBean){
                    return VIEW_TYPE_RENT;
                }else if(data instanceof MyPublishNewVO.TwoHardListBean){
                    return VIEW_TYPE_USED;
                }else if(data instanceof FreeAskSearchVO){
                    FreeAskSearchVO idVO = (FreeAskSearchVO) data;
                    if (idVO.getImgList().size() == 1) {
                        return VIEW_TYPE_ASK_IMG1;
                    } else if (idVO.getImgList().size() == 2) {
                        return VIEW_TYPE_ASK_IMG2;
                    } else if (idVO.getImgList().size() == 3) {
                        return VIEW_TYPE_ASK_IMG3;
                    } else if (idVO.getImgList().size() == 0) {
                        return VIEW_TYPE_ASK_NO_IMG;
                    }
                    // A question with more than three images, for example five, matches none of
                    // the size checks and is shown with the no-image layout, the same as a
                    // question with an empty image list.
                    return VIEW_TYPE_ASK_NO_IMG;
                } else if(data instanceof MyPublishNewVO.ServiceListBean) {
                    return VIEW_TYPE_HOME_SERVICE;
                }

                // Any other element class falls back to the base adapter's own type, which
                // getViewHolder then treats like every value it does not match.
                return super.getItemViewType(position);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                // Each view type gets its own layout and Callbacks object. Because RecyclerView
                // pools holders per view type, a holder built here is only ever bound to elements
                // of the type it was created for.
                if(viewType==VIEW_TYPE_USED) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_used_machine, parent, false),
                            new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            // The instanceof guard turns bind into a no-op for an element of
                            // another class, which leaves the recycled views showing their
                            // previous content.
                            if(object instanceof MyPublishNewVO.TwoHardListBean) {
                                MyPublishNewVO.TwoHardListBean bean = (MyPublishNewVO.TwoHardListBean) object;
                                ImageView ivSaled = (ImageView) holder.getView(R.id.iv_saled);
                                ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.iv_machine)
                                        , getActivity(), bean.getBanner_pic());

                                holder.setText(R.id.tv_used_machine_name, bean.getTitle());
                                    // The detail line joins the production year, the working hours
                                    // passed through Utils.D2I with the 小时 suffix, and the
                                    // province and city names, separated by " | ". replaceAll
                                    // strips every 省 and 市 character, so a province A省 and a city
                                    // B市 end up as "A B".
                                    holder.setText(R.id.detail, Utils.getDateYear(bean.getProduction_date()) + " | "
                                            +Utils. D2I(bean.getWorking_hours()) + "小时 | " + bean.getPro_name().replaceAll("省", "") +
                                            " " + bean.getCity_name().replaceAll("市", ""));

                                // DecimalFormat("0.00") shows the price with two decimals, so 12.5
                                // becomes 12.50; it is followed by the fixed unit 万 set below.
                                holder.setText(R.id.tv_price, new DecimalFormat("0.00").format(bean.getPrice()));
                                // add_time is parsed with the pattern yyyy.MM.dd HH:mm:ss before
                                // Utils.getAskTime formats it, so the server string has to follow
                                // that pattern; every row kind in this list parses its time the
                                // same way.
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAdd_time(), "yyyy.MM.dd HH:mm:ss")));
                                holder.setText(R.id.tvUnit, "万");
                                // A state of 0 hides the iv_saled badge and any other value shows
                                // it; both branches set the visibility because the holder may be
                                // rebound after showing an earlier row.
                                if (bean.getState() == 0) {
                                    ivSaled.setVisibility(View.GONE);
                                } else {
                                    ivSaled.setVisibility(View.VISIBLE);
                                }


                            }

                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            // The tapped element is looked up by the given position and its getIdX
                            // value is sent as deviceid to EditUsedMachineActivity; the cast
                            // relies on the holder's type, which pooling per view type keeps
                            // consistent.
                            MyPublishNewVO.TwoHardListBean bean = (MyPublishNewVO.TwoHardListBean) mBaseAdapter.getData().get(position);
                            startActivity(new Intent(getActivity(), EditUsedMachineActivity.class).putExtra("deviceid", bean.getIdX()));
                        }
                    });
                }else if(viewType==VIEW_TYPE_RENT){
                    // Lease rows reuse the used-machine layout but under their own view type, so
                    // their holders never carry the iv_saled visibility set by used rows; bind
                    // here leaves that badge as the layout defines it.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_used_machine, parent, false),
                            new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            if(object instanceof MyPublishNewVO.LeaseListBean) {
                                MyPublishNewVO.LeaseListBean bean = (MyPublishNewVO.LeaseListBean) object;
                                ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.iv_machine)
                                        , getActivity(), bean.getBanner_pic());
                                holder.setText(R.id.tv_used_machine_name, bean.getTitle());
                                // Only the location forms the detail line, with the same 省 and 市
                                // stripping as used rows; there is no year or hours part.
                                holder.setText(R.id.detail, bean.getPro_name().replaceAll("省", "") +
                                        " " + bean.getCity_name().replaceAll("市", ""));
                                // The price goes through Utils.D2I and becomes text by
                                // concatenation with an empty string, and the unit label comes
                                // from getPrice_unit instead of the fixed 万.
                                holder.setText(R.id.tv_price, "" + Utils. D2I(bean.getPrice()));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAdd_time(),
                                        "yyyy.MM.dd HH:mm:ss")));
                                holder.setText(R.id.tvUnit,bean.getPrice_unit());
                            }

                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            MyPublishNewVO.LeaseListBean bean = (MyPublishNewVO.LeaseListBean) mBaseAdapter.getData().get(position);
                            // Lease rows open EditRentActicity, again with the bean's getIdX under
                            // deviceid.
                            startActivity(new Intent(getActivity(), EditRentActicity.class).putExtra("deviceid", bean.getIdX()));
                        }
                    });
                }else if(viewType==VIEW_TYPE_HOME_SERVICE){
                    // Home-service rows use item_home_service and show the poster's name, the
                    // service text, the time, the region, a round avatar and a service-type label.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_service, parent, false),
                            new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            if(object instanceof MyPublishNewVO.ServiceListBean) {
                                ImageView userHeadImage = (ImageView)holder.getView(R.id.userHead);
                                MyPublishNewVO.ServiceListBean bean = (MyPublishNewVO.ServiceListBean)object;
                                holder.setText(R.id.userName, bean.getUserName());
                                holder.setText(R.id.serviceContent, bean.getServiceInfo());
                                holder.setText(R.id.addTime,
                                        Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                String pro = bean.getProviceName().replaceAll("省","");
                                String city = bean.getCityName().replaceAll("市","");
                                // When both names are empty after stripping, pro+" "+city is a
                                // single space, which trim turns into an empty string, so the row
                                // shows 未知地区 instead of a blank. If only one name is non-empty it
                                // is shown with the space attached, for example "A ".
                                if(TextUtils.isEmpty((pro+" "+city).trim())){
                                    holder.setText(R.id.serviceAddress,"未知地区");
                                }else{
                                    holder.setText(R.id.serviceAddress,pro+" "+city);
                                }

                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHeadImage, bean.getUserPic());
                                // The type string maps 1 to 维修, 2 to 检车, 3 to 保养 and 4 to 评估; any
                                // other value keeps the initial 维修, so code 1 and unknown codes
                                // look the same on screen.
                                String strType = bean.getType();
                                String temp = "维修";
                                if (strType.equals("1")) {
                                    temp = "维修";
                                } else if (strType.equals("2")) {
                                    temp = "检车";
                                } else if (strType.equals("3")) {
                                    temp = "保养";
                                } else if (strType.equals("4")) {
                                    temp = "评估";
                                }
                                holder.setText(R.id.serviceType, temp);
                            }

                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            MyPublishNewVO.ServiceListBean bean = (MyPublishNewVO.ServiceListBean) mBaseAdapter.getData().get(position);
                            // The id is passed as a String extra built with String.valueOf,
                            // whereas the edit screens receive getIdX under deviceid as it is
                            // returned.
                            startActivity(new Intent(getActivity(), HomeServiceDetailActivity.class)
                                    .putExtra("id",String.valueOf(bean.getIdX())));
                        }
                    });
                }else if(viewType==VIEW_TYPE_ASK_NO_IMG){
                    // Questions use Callbacks2, whose onItemClick also receives the holder. The
                    // four question layouts bind the same text, answers and like icon and differ
                    // only in how many question images they load.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false),
                            new BaseViewHolder.Callbacks2() {

                                @Override
                                public void bind(BaseViewHolder holder, Object object) {
                                    if(object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;

                                        LinearLayout llAnswerComment = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                        ImageView iv_head_ask = (ImageView) holder.getView(R.id.iv_head_ask);
                                        ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);

                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean
                                                .getUserPic());//头像
                                        holder.setText(R.id.tvAskName, bean.getUsername()); //询问者名字
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());//点赞数量
                                        holder.setText(R.id.tv_answer, bean.getContent());//询问内容
                                        //询问时间
                                        holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(
                                                bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                        // At most the first two answers are previewed, while the
                                        // label shows the total count as "n 回复"; for example,
                                        // three answers show "3 回复", the first two answers, and a
                                        // visible llAnswer2. Each branch sets the visibility of
                                        // llAnswerComment and llAnswer2, so a recycled holder does
                                        // not keep the previous question's answers.
                                        if (bean.getAnswerList().size() > 0) {
                                            //显示回复的数量
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                            holder.setText(R.id.answerNumber, bean.getAnswerList().size() + " 回复");
                                            holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                            holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                            String isProjector = bean.getAnswerList().get(0).getIsProjector();
                                            // An isProjector of "1" shows tvCommentType; any other
                                            // value makes it INVISIBLE rather than GONE, so the
                                            // label's space stays reserved and the name and
                                            // content keep their position.
                                            if (isProjector.equals("1")) {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                            }
                                            //处理第二条回复
                                            if (bean.getAnswerList().size() > 1) {
                                                // The second answer fills llAnswer2 the same way,
                                                // with its own tvCommentType2 rule; with exactly one
                                                // answer llAnswer2 is set to GONE so a second answer
                                                // from an earlier bind does not stay visible.
                                                holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                                holder.setText(R.id.tvAnswerName2,
                                                        bean.getAnswerList().get(1).getUsername1());
                                                holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1)
                                                        .getContent());

                                                String isProjector1 = bean.getAnswerList().get(1).getIsProjector();
                                                if (isProjector1.equals("1")) {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                            }
                                        } else {
                                            //无回复的数据
                                            holder.setText(R.id.answerNumber, "无回复");
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                            holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                        }
                                        // The listener is set again on each bind and captures this
                                        // bind's bean, so tapping the answer preview opens
                                        // FreeAskAnswerDetailActivity for the question currently
                                        // shown, the same screen a row tap opens.
                                        llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        //点赞的图片
                                        String likeid = bean.getLikeId();
                                        // An empty or null likeId selects zan_2 and any non-empty
                                        // value selects zan_1; TextUtils.isEmpty treats null as
                                        // empty.
                                        if (TextUtils.isEmpty(likeid)) {
                                            ivZan.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            ivZan.setImageResource(R.mipmap.zan_1);
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    // Row taps on questions read the element through
                                    // getData(position) and send its id under the id key to
                                    // FreeAskAnswerDetailActivity.
                                    FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }

                            });
                }else if(viewType==VIEW_TYPE_ASK_IMG1){
                    // The one-image layout loads only getImgList().get(0); getItemViewType sends a
                    // question here only when its image list has exactly one entry, so that index
                    // exists.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img1, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {
                                    if(object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        LinearLayout llAnswerComment = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                        ImageView iv_head_ask = (ImageView) holder.getView(R.id.iv_head_ask);
                                        ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                                        ImageView ivQuestionImg1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean
                                                .getUserPic());//头像
                                        holder.setText(R.id.tvAskName, bean.getUsername()); //询问者名字
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());//点赞数量
                                        holder.setText(R.id.tv_answer, bean.getContent());//询问内容

                                        // Question images go through LoadASKIMG, while the asker's
                                        // avatar above goes through loadCircleHeadImage.
                                        ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                        //询问时间
                                        holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(
                                                bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                        if (bean.getAnswerList().size() > 0) {
                                            //显示回复的数量
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                            holder.setText(R.id.answerNumber, bean.getAnswerList().size() + " 回复");
                                            holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                            holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                            String isProjector = bean.getAnswerList().get(0).getIsProjector();
                                            if (isProjector.equals("1")) {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                            }
                                            //处理第二条回复
                                            if (bean.getAnswerList().size() > 1) {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                                holder.setText(R.id.tvAnswerName2,
                                                        bean.getAnswerList().get(1).getUsername1());
                                                holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                                String isProjector1 = bean.getAnswerList().get(1).getIsProjector();
                                                if (isProjector1.equals("1")) {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                            }
                                        } else {
                                            //无回复的数据
                                            holder.setText(R.id.answerNumber, "无回复");
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                            holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                        }
                                        llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        //点赞的图片
                                        String likeid = bean.getLikeId();
                                        if (TextUtils.isEmpty(likeid)) {
                                            ivZan.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            ivZan.setImageResource(R.mipmap.zan_1);
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                         });
                }else if(viewType==VIEW_TYPE_ASK_IMG2){
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img2, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {
                                    if(object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        LinearLayout llAnswerComment = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                        ImageView iv_head_ask = (ImageView) holder.getView(R.id.iv_head_ask);
                                        ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                                        ImageView ivQuestionImg1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                                        ImageView ivQuestionImg2 = (ImageView) holder.getView(R.id.ivQuestionImg2);

                                        LinearLayout llQuestionImg = (LinearLayout) holder.getView(R.id.llQuestionImg);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean
                                                .getUserPic());//头像
                                        holder.setText(R.id.tvAskName, bean.getUsername()); //询问者名字
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());//点赞数量
                                        holder.setText(R.id.tv_answer, bean.getContent());//询问内容

                                        // The image strip is made visible explicitly and then the
                                        // first two URLs are loaded; a question reaches this
                                        // layout only with exactly two images, so indices 0 and 1
                                        // exist.
                                        llQuestionImg.setVisibility(View.VISIBLE);
                                        ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                        ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));

                                        //询问时间
                                        holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(
                                                bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                        if (bean.getAnswerList().size() > 0) {
                                            //显示回复的数量
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                            holder.setText(R.id.answerNumber, bean.getAnswerList().size() + " 回复");
                                            holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                            holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                            String isProjector = bean.getAnswerList().get(0).getIsProjector();
                                            if (isProjector.equals("1")) {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                            }
                                            //处理第二条回复
                                            if (bean.getAnswerList().size() > 1) {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                                holder.setText(R.id.tvAnswerName2,
                                                        bean.getAnswerList().get(1).getUsername1());
                                                holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                                String isProjector1 = bean.getAnswerList().get(1).getIsProjector();
                                                if (isProjector1.equals("1")) {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                            }
                                        } else {
                                            //无回复的数据
                                            holder.setText(R.id.answerNumber, "无回复");
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                            holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                        }
                                        llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        //点赞的图片
                                        String likeid = bean.getLikeId();
                                        if (TextUtils.isEmpty(likeid)) {
                                            ivZan.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            ivZan.setImageResource(R.mipmap.zan_1);
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                }else {
                    // Every view type not matched above lands here, VIEW_TYPE_ASK_IMG3 and any
                    // fallback type from the base adapter alike; the instanceof guard in bind
                    // leaves rows of other classes unbound.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img3, parent, false),
                            new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            if(object instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                LinearLayout llAnswerComment = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                ImageView iv_head_ask = (ImageView) holder.getView(R.id.iv_head_ask);
                                ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                                ImageView ivQuestionImg2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                                ImageView ivQuestionImg3 = (ImageView) holder.getView(R.id.ivQuestionImg3);
                                LinearLayout llQuestionImg = (LinearLayout) holder.getView(R.id.llQuestionImg);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean
                                        .getUserPic());//头像
                                holder.setText(R.id.tvAskName, bean.getUsername()); //询问者名字
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());//点赞数量
                                holder.setText(R.id.tv_answer, bean.getContent());//询问内容

                                llQuestionImg.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));
                                // Indices 0 to 2 are loaded; a question is given
                                // VIEW_TYPE_ASK_IMG3 only with exactly three images, so all three
                                // exist for questions routed here by that type.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg3, getActivity(), bean.getImgList().get(2));


                                //询问时间
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(
                                        bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                if (bean.getAnswerList().size() > 0) {
                                    //显示回复的数量
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.answerNumber, bean.getAnswerList().size() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                    String isProjector = bean.getAnswerList().get(0).getIsProjector();
                                    if (isProjector.equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    //处理第二条回复
                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2,
                                                bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                        String isProjector1 = bean.getAnswerList().get(1).getIsProjector();
                                        if (isProjector1.equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    //无回复的数据
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });

                                //点赞的图片
                                String likeid = bean.getLikeId();
                                if (TextUtils.isEmpty(likeid)) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }
        };
        // A vertical, non-reversed LinearLayoutManager lists rows from top to bottom in adapter
        // order, which getData fills as leases, used machines, services, then questions.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 设置监听。
        mRecyclerView.setSwipeMenuItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(mBaseAdapter);



    }

    private OnItemMovementListener mItemMovementListener = new OnItemMovementListener() {
        @Override
        public int onSwipeFlags(RecyclerView rv, RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition();
            if(mBaseAdapter.getItemViewType(position)==VIEW_TYPE_ASK
                    && ((MyPublishVO.ProblemListBean) mBaseAdapter.getData().get(position)).getIsAnswer()==1){//已经回复的问题
                return 0;
            }


            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        @Override
        public int onDragFlags(RecyclerView rv, RecyclerView.ViewHolder srcHolder) {
            return 0;
        }
    };

    /**
     * The view type values are distinct, so getViewHolder's comparisons and RecyclerView's
     * per-type holder pools keep each layout apart.
     */
    private static final int VIEW_TYPE_USED = 1;
    private static final int VIEW_TYPE_RENT = 2;
    private static final int VIEW_TYPE_ASK = 8;
    /**
     * The four question types run from 20 to 23 by image count; getViewHolder compares against 20,
     * 21 and 22 and reaches the three-image layout for 23 through its final else.
     */
    private static final int VIEW_TYPE_ASK_NO_IMG = 20;
    private static final int VIEW_TYPE_ASK_IMG1 = 21;
    private static final int VIEW_TYPE_ASK_IMG2 = 22;
    private static final int VIEW_TYPE_ASK_IMG3 = 23;
    private static final int VIEW_TYPE_HOME_SERVICE = 7;


    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            return false;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition();
            mBaseAdapter.getItemViewType(position);
        }
    };

    @Override
    public void loadData() {
        // Loading goes through getData, the same request that onResume sends.
        getData();
    }

    /**
     * Fetches the list and replaces the adapter contents on success. It also creates mApiservice,
     * which the delete handlers use, so those handlers rely on getData having run at least once.
     */
    public void getData(){
        mApiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",type);
        map.put("userid",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The request posts type and userid. enqueue runs it off the main thread, and Retrofit on
        // Android delivers onResponse and onFailure on the main thread, which lets them change the
        // adapter directly.
        mApiservice.mySubList(map).enqueue(new Callback<ApiResponseBody<MyPublishNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyPublishNewVO>> call, Response<ApiResponseBody<MyPublishNewVO>> response) {
                if(response.isSuccessful()){
                    // A success status with a null result shows the empty view and leaves any rows
                    // from an earlier load in the adapter.
                    MyPublishNewVO result = response.body().getResult();
                    if (result == null) {
                        visibleNoData();
                    } else {
                        // Old rows are cleared only once a result arrives, so a failed or non-2xx
                        // reload keeps showing the previous list.
                        mBaseAdapter.removeAllData();
                        // The lists are appended in a fixed order, leases, used machines,
                        // services, then questions from getNwlProblemList, and that is the
                        // on-screen order. A null list is skipped, so 2 leases, a null used list,
                        // no services and 3 questions give five rows, with the questions at
                        // positions 2 to 4.
                        if (result.getLeaseList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result.getLeaseList());
                        }
                        if (result.getTwoHardList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result.getTwoHardList());
                        }

                        if (result.getServiceList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result.getServiceList());
                        }

                        if (result.getNwlProblemList() != null) {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result.getNwlProblemList());
                        }

                    }
                    // The empty view is also shown when a result arrived but its four lists were
                    // all null or empty, leaving the adapter with no rows.
                    if (mBaseAdapter.getData().size() == 0) {
                        visibleNoData();
                    }
                }else{
                    // A non-2xx status shows the raw HTTP reason phrase as a long toast and leaves
                    // the list untouched.
                    showTost(response.raw().message(),Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyPublishNewVO>> call, Throwable t) {
                ApiException ex = ExceptionHandle.handleException(t);
                if (ex.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ex.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Assigned only in getData and shared by the list request and the four delete calls.
     */
    private Apiservice mApiservice;

    /**
     * Removes a row by looking it up rather than by the swiped position, since the list may change
     * between the swipe and the server's answer, for instance when another delete finishes first
     * or onResume reloads the list.
     */
    private void removeRow(Object row) {
        // indexOf returns the first element equal to row, or -1 when there is none, in which case
        // nothing is removed. For example, a row swiped at position 3 that moved to 2 after an
        // earlier row was removed is found at 2 and removed there.
        int index = mBaseAdapter.getData().indexOf(row);
        if (index >= 0) {
            mBaseAdapter.removeData(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen, for example back from an edit or detail activity, sends a
        // fresh request, so changes made there show up once the server answers.
        getData();
    }
}
