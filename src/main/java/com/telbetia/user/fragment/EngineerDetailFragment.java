/*
 * Shows one engineer's profile as a vertical RecyclerView of mixed rows, plus a follow toggle and
 * a consult button. initView reads the engineer "id" from the host activity's intent and builds an
 * adapter that maps each row object's class to a view type and layout. loadData needs that id, so
 * initView must run first. loadData fetches an EngineerDetailVO with Retrofit, keeps it in bean
 * and hands it to setUI, which sets the follow state and default price and fills the adapter. The
 * fields isFollow, mType and mMoney tie the pieces together: setUI and the price row write them,
 * and onClick and doFollow read them.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.EngineerDetailVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.AskDetialActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Desc: 工程师详情
 */

public class EngineerDetailFragment extends BaseFragment {
    /**
     * Bound by the generated injector in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView.
     */
    @InjectView(R.id.recycle1)
    RecyclerView mRecyclerView;//列表

    @InjectView(R.id.tv_like)
    TextView mHeartLike;

    @InjectView(R.id.tv_ask)
    TextView mAsk;

    @InjectView(R.id.tvReward)
    TextView tvReward;

    private String mId;
    private BaseAdapter mBaseAdapter;

    /**
     * Each view type ties a row class to its layout, through getItemViewType and getViewHolder;
     * the values must stay distinct.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_PRICE = 2;
    private static final int TYPE_REASON = 3;
    private static final int TYPE_XG = 4;
    private static final int TYPE_ASK = 5;

    /**
     * The last loaded detail. The question rows read their name, avatar and labels from it, and
     * the consult click reads it; it stays null until the first request succeeds.
     */
    EngineerDetailVO bean;
    /**
     * The follow state the button currently shows; onClick uses it to choose follow or unfollow,
     * and doFollow flips it on success.
     */
    private boolean isFollow = false;
    /**
     * The chosen price option, sent to PayActivity as "type"; only the first price row sets it, to
     * 0.
     */
    private int mType = 0;
    /**
     * The amount sent to PayActivity as "money"; setUI sets it to the advisory price, and tapping
     * the first price row sets the same value again.
     */
    private double mMoney;
    private int mPayType = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_engineer_detail, container, false);
        // Must happen before any field is used; the generated injector throws if any of the four
        // ids is missing from the inflated layout.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so requests that finish after this point must check them before
        // use (doFollow checks mHeartLike).
        ButterKnife.reset(this);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // All three views send their clicks to this fragment's onClick, which switches on the view
        // id.
        mHeartLike.setOnClickListener(this);
        mAsk.setOnClickListener(this);
        tvReward.setOnClickListener(this);

        // Null if the host activity's intent carries no "id" extra; the value is sent as "id" in
        // both the detail and follow requests.
        mId = getActivity().getIntent().getStringExtra("id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A row's class decides its view type in getItemViewType, and getViewHolder inflates the
        // matching layout with Callbacks that bind that class.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_HEAD) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_head, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if (item instanceof Head) {
                                Head bean = (Head) item;
                                ImageView iv = (ImageView) holder.getView(R.id.iv_engineer);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv, bean.getUserPic());
                                holder.setText(R.id.tv_engineer_name, bean.getRealname());
                                holder.setText(R.id.tv_attitude, String.valueOf(bean.getAttitude()));
                                holder.setText(R.id.tv_quality, String.valueOf(bean.getQuality()));
                                holder.setText(R.id.tv_speed, String.valueOf(bean.getSpeed()));
                                TextView tv1 = (TextView) holder.getView(R.id.tv_engineer_tag1);
                                TextView tv2 = (TextView) holder.getView(R.id.tv_engineer_tag2);
                                // String.split drops trailing empty strings, so "," gives length 0
                                // and hides both tags, while "" gives one empty element and hides
                                // the first tag through the check below. "a,b,c" shows a and b
                                // only.
                                String[] label = bean.getLabel().split(",");
                                if (label.length == 0) {
                                    tv1.setVisibility(View.GONE);
                                    tv2.setVisibility(View.GONE);
                                } else if (label.length == 1) {
                                    if(Util.isEmpty(label[0])){
                                        tv1.setVisibility(View.GONE);
                                    }else{
                                        tv1.setVisibility(View.VISIBLE);
                                    }
                                    tv2.setVisibility(View.GONE);
                                    tv1.setText(label[0]);
                                } else if (label.length >= 2) {
                                    tv1.setVisibility(View.VISIBLE);
                                    tv2.setVisibility(View.VISIBLE);
                                    tv1.setText(label[0]);
                                    tv2.setText(label[1]);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                } else if (viewType == TYPE_PRICE) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_price, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if(item instanceof  Price){
                                // Final because the ll1 click listener below captures it.
                                final Price bean = (Price)item;
                                holder.setText(R.id.tv_price11, Utils.D2S(bean.getAdvisoryPrice()));
                                holder.setText(R.id.tv_price2,Utils.D2S(bean.getEvaluationPrice()));
                                holder.setText(R.id.tv_price3,Utils.D2S(bean.getDetectionPrice()));

                                final LinearLayout ll1 = (LinearLayout) holder.getView(R.id.ll1);
                                LinearLayout ll2 = (LinearLayout) holder.getView(R.id.ll2);
                                LinearLayout ll3 = (LinearLayout) holder.getView(R.id.ll3);
                                // Selecting the first option updates the consult button text and
                                // sets mType and mMoney, which onClick then forwards to
                                // PayActivity.
                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ll1.setBackgroundResource(R.mipmap.xiangqing_bg);
                                        mAsk.setText("立即咨询（¥ " + Utils.D2S(bean.getAdvisoryPrice()) + "元/次）");
                                        mType = 0;
                                        mMoney = bean.getAdvisoryPrice();
                                    }
                                });

                                // The second and third options only show a toast; they leave mType
                                // and mMoney unchanged.
                                ll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showTost("暂未开通，不能点击付费", 0);
                                    }
                                });

                                ll3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showTost("暂未开通，不能点击付费", 0);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                } else if (viewType == TYPE_REASON) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_reason, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if(item instanceof Reason){
                                holder.setText(R.id.tv_reason,((Reason) item).getReason());

                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                } else if (viewType == TYPE_XG) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_xg, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {

                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                } else if (viewType == TYPE_ASK) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_ask, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            // The name, avatar and tags come from the fragment's bean, named with
                            // the qualified this to get past the local bean, not from the
                            // question. So this row can only be bound after loadData has stored a
                            // result.
                            if (item instanceof EngineerDetailVO.QuestionListBean) {
                                EngineerDetailVO.QuestionListBean bean = (EngineerDetailVO.QuestionListBean) item;
                                ImageView iv = (ImageView) holder.getView(R.id.iv_answer_head);
                                TextView tag1 = (TextView) holder.getView(R.id.tv_tag3);
                                TextView tag2 = (TextView) holder.getView(R.id.tv_tag4);
                                holder.setText(R.id.tv_zan, String.valueOf(bean.getLikeNumber()));
                                holder.setText(R.id.tv_question, "【问答】" + bean.getQContent());
                                holder.setText(R.id.tv_name,EngineerDetailFragment.this.bean.getRealname());
                                ImageDisplayUtil.LoadCircleImg(getActivity(), EngineerDetailFragment.this.bean.getUserPic(), iv);
                                // Same label rules as the head row: an empty first entry hides
                                // tag1, and only the first two labels are shown.
                                String[] label = EngineerDetailFragment.this.bean.getLabel().split(",");
                                if (label.length == 0) {
                                    tag1.setVisibility(View.GONE);
                                    tag2.setVisibility(View.GONE);
                                } else if (label.length == 1) {
                                    if(Util.isEmpty(label[0])){
                                        tag1.setVisibility(View.GONE);
                                    }else{
                                        tag1.setVisibility(View.VISIBLE);
                                    }
                                    tag2.setVisibility(View.GONE);
                                    tag1.setText(label[0]);
                                } else if (label.length >= 2) {
                                    tag1.setVisibility(View.VISIBLE);
                                    tag2.setVisibility(View.VISIBLE);
                                    tag1.setText(label[0]);
                                    tag2.setText(label[1]);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            //跳转问答界面
                            EngineerDetailVO.QuestionListBean bean = (EngineerDetailVO.QuestionListBean)mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), AskDetialActivity.class);
                            // The question id is sent as a String under "id", the same extra name
                            // this screen reads for the engineer.
                            intent.putExtra("id", String.valueOf(bean.getQId()));
                            startActivity(intent);
                        }
                    });
                }
                return null;
            }

            @Override
            public int getItemViewType(int position) {
                Object o = mBaseAdapter.getData().get(position);
                if (o instanceof Head) {
                    return TYPE_HEAD;
                }
                if (o instanceof Price) {
                    return TYPE_PRICE;
                }
                if (o instanceof Reason) {
                    return TYPE_REASON;
                }
                if (o instanceof Xiangguan) {
                    return TYPE_XG;
                }
                if (o instanceof EngineerDetailVO.QuestionListBean) {
                    return TYPE_ASK;
                }
                return 0;
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);

    }

    @Override
    public void loadData() {
        // The loading indicator is hidden again in both callbacks, whichever way the request ends.
        visibleLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mId);
        // The logged-in user id goes with the request; the response's isFollow field is read for
        // this user in setUI.
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));

        Call<ApiResponseBody<EngineerDetailVO>> projecter = ApiUtil.getInstance().create(Apiservice.class).getProjecter(map);

        projecter.enqueue(new Callback<ApiResponseBody<EngineerDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<EngineerDetailVO>> call, Response<ApiResponseBody<EngineerDetailVO>> response) {
                inVisibleLoading();
                // Only the HTTP status is checked: any 2xx response stores its result and redraws,
                // and other codes show the HTTP status message.
                if (response.isSuccessful()) {
                    bean = response.body().getResult();
                    setUI(bean);
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<EngineerDetailVO>> call, Throwable t) {
                inVisibleLoading();
                // A failed load shows the no-data state, then picks one message: a login prompt
                // for an invalid token, the network-settings prompt when isNetConnected is true,
                // otherwise a toast with the error text.
                visibleNoData();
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
        addSubscription(projecter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_like:
                // Sends the opposite of the current state: when already followed it sends 0 to
                // unfollow, and when not followed it sends 1.
                if (isFollow) {
                    doFollow(0);
                } else {
                    doFollow(1);
                }
                break;
            case R.id.tv_ask:
                // Users flagged as engineers are blocked from consulting. When bean is still null,
                // because no detail has loaded yet, the tap does nothing.
                if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
                    showTost("您已是工程师,目前不能咨询他人", 1);
                } else if (bean != null) {
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    intent.putExtra("type", mType);
                    // PayActivity gets the engineer's id, name and picture from bean, and the
                    // option and amount from mType and mMoney.
                    intent.putExtra("eg_user_id",bean.getId());
                    intent.putExtra("money",mMoney);
                    intent.putExtra("name",bean.getRealname());
                    intent.putExtra("eg_pic",bean.getUserPic());
                    startActivity(intent);
                    // The host activity finishes, so going back from payment does not return to
                    // this screen.
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关注工程师
     */
    private void doFollow(int i) {
        // Request fields: "type" is always 3, "temp" is the 0 or 1 chosen in onClick, and "id" is
        // the engineer id from the intent.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type", 3);
        map.put("temp", i);
        map.put("id", mId);
        showProgress(getClass().getSimpleName());
        Call<ApiResponseBody> call = apiservice.follow(map);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // The view may already be destroyed and its fields nulled by ButterKnife.reset; in
                // that case the result is dropped without touching the UI.
                if (mHeartLike == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The new look comes from the local flag, not from the response body. For
                    // example, with isFollow false, a request sent with temp 1 succeeds, the
                    // button shows the followed icon and text, and isFollow becomes true.
                    if (isFollow) {
                        mHeartLike.setCompoundDrawablesWithIntrinsicBounds(0, com.telbetia.R.mipmap.weiguanzhu, 0, 0);
                        mHeartLike.setText("未关注 ");
                    } else {
                        mHeartLike.setCompoundDrawablesWithIntrinsicBounds(0, com.telbetia.R.mipmap.yiguanzh, 0, 0);
                        mHeartLike.setText("已关注");
                    }
                    isFollow = !isFollow;
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Same error mapping as loadData, but the no-data state is not shown here.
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

    /**
     * 刷新ui
     */

    private void setUI(EngineerDetailVO bean) {
        // An isFollow of 0 means not followed; any other value is treated as followed.
        if (bean.getIsFollow() == 0) {
            mHeartLike.setText("未关注");
            mHeartLike.setCompoundDrawablesWithIntrinsicBounds(0, com.telbetia.R.mipmap.weiguanzhu, 0, 0);
            isFollow = false;
        } else {
            mHeartLike.setText("已关注");
            mHeartLike.setCompoundDrawablesWithIntrinsicBounds(0, com.telbetia.R.mipmap.yiguanzh, 0, 0);
            isFollow = true;
        }
        mAsk.setText("立即咨询（¥ " + Utils.DtS(bean.getAdvisoryPrice()) + "元/次）");
        // Gives the consult button a usable amount before any price row is tapped; mType keeps its
        // current value, which starts at 0.
        mMoney = bean.getAdvisoryPrice();
        // The list always holds the Head row at index 0 and the Price row at index 1, plus a
        // Reason row only when the recommend reason is not empty, so it has two or three rows.
        List data = new ArrayList();
        Head head = new Head();
        // getEvaluate() supplies the three ratings; the remaining fields are copied straight from
        // the detail.
        head.setAttitude(bean.getEvaluate().getAttitude());
        head.setSpeed(bean.getEvaluate().getSpeed());
        head.setQuality(bean.getEvaluate().getQuality());
        head.setLabel(bean.getLabel());
        head.setRealname(bean.getRealname());
        head.setUsername(bean.getUsername());
        head.setUserPic(bean.getUserPic());
        data.add(0, head);

        Price p = new Price();
        p.setAdvisoryPrice(bean.getAdvisoryPrice());
        p.setDetectionPrice(bean.getDetectionPrice());
        p.setEvaluationPrice(bean.getEvaluationPrice());
        data.add(1, p);

        if (!Util.isEmpty(bean.getRecommendReason())) {
            Reason r = new Reason();
            r.setReason(bean.getRecommendReason());
            data.add(r);
        }

        mBaseAdapter.setData(data);
    }

    /*实体类*/
    private class Head {
        private String username;//用户名
        private String userPic;//头像
        private String label;//标签
        private String realname;//名字
        /**
         * The ratings are shown through String.valueOf, so a rating of 5 appears as "5.0" and 4.5
         * as "4.5".
         */
        private double attitude;//态度
        private double speed;//速度
        private double quality;//质量

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public double getAttitude() {
            return attitude;
        }

        public void setAttitude(double attitude) {
            this.attitude = attitude;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public double getQuality() {
            return quality;
        }

        public void setQuality(double quality) {
            this.quality = quality;
        }
    }

    /**
     * Holds the three prices for the price row; only advisoryPrice is also used by the ll1 click.
     */
    private class Price {
        private double advisoryPrice;//立即咨询费
        private double detectionPrice;//检测报告费
        private double evaluationPrice;//评审报告费

        public double getEvaluationPrice() {
            return evaluationPrice;
        }

        public void setEvaluationPrice(double evaluationPrice) {
            this.evaluationPrice = evaluationPrice;
        }

        public double getAdvisoryPrice() {
            return advisoryPrice;
        }

        public void setAdvisoryPrice(double advisoryPrice) {
            this.advisoryPrice = advisoryPrice;
        }

        public double getDetectionPrice() {
            return detectionPrice;
        }

        public void setDetectionPrice(double detectionPrice) {
            this.detectionPrice = detectionPrice;
        }
    }

    /**
     * Created by setUI only when the recommend reason is not empty, and shown as a single text
     * field.
     */
    private class Reason {
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Rows of this class map to TYPE_XG, whose holder binds nothing from the item.
     */
    private class Xiangguan {
        private String tm;

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }
    }
}
