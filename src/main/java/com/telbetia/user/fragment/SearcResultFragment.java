/*
 * Shows one category of search results in a paged list: it reads a keyword and a category number
 * from the host activity's intent and asks the server for one page at a time. Each response is
 * reduced to the single list that matches that category number and then either replaces or extends
 * the adapter's data. The adapter picks a row layout from each item's model class, fills it in
 * that holder's bind callback, and opens the matching detail screen on a click. Refresh and
 * load-more both go through the same fetch method with the page number the list widget passes in,
 * so mPage, key and type are shared by every request.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.SearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索----搜索结果
 */

public class SearcResultFragment extends BaseFragment {

    /**
     * Inner list taken from mRefreshRecyclerView; it gets the layout manager and the adapter set
     * up in initView.
     */
    private RecyclerView mRecylerView;
    /**
     * Single adapter for all seven row kinds; the row callbacks and getItemViewType read items
     * back from it by position, so it must hold the same list the rows were built from.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Page number for the next request; starts at 1 so the first load replaces the list, and the
     * refresh and load-more actions overwrite it with the page they are given.
     */
    private int mPage = 1;
    /**
     * Wrapper that supplies the refresh and load-more gestures and the footer state set by
     * endPage, showNextMore and showNoMore.
     */
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Search keyword from the intent extra "key", sent as "keyWord" on every request.
     */
    private String key;
    /**
     * Category number from the intent extra "type" (0 when absent); it picks which list of the
     * response is shown and is also sent to the server.
     */
    private int type;
    /**
     * Result of the latest successful response; each response overwrites it.
     */
    private SearchVO mSearchVO;

    /**
     * Inflates the result layout without attaching it and passes its root to the base class as the
     * container, so that root must be a ViewGroup or the cast throws ClassCastException.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    /**
     * Reads the search inputs, wires the refresh and load-more actions to getNetData, and builds
     * the multi-type adapter; it must run before loadData so key and type are set when the first
     * request is built.
     */
    @Override
    protected void initView(final View view) {
        getBaseActivity().setBackNavigationIcon();
        // Read from the activity's intent rather than fragment arguments, so the host activity
        // must carry these extras.
        key = getActivity().getIntent().getStringExtra("key");
        type = getActivity().getIntent().getIntExtra("type", 0);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        mRecylerView = mRefreshRecyclerView.getRecyclerView();
        // Load-more stores the page the widget asks for and fetches it; because that page is not
        // 1, the response is appended instead of replacing the list.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });
        // Refresh uses the same path as load-more; when the widget passes page 1, the response
        // replaces the list.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);

            }
        });
        mRecylerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Anonymous adapter whose view types 0 to 6 each map to one SearchVO item class;
        // getViewHolder and getItemViewType below must agree on these numbers.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                // Stays null for any view type other than 0 to 6, but getItemViewType only returns
                // values in that range.
                BaseViewHolder baseViewHolder = null;

                if (viewType == 0) {//项目主
                    // Project-owner row: avatar, recommend reason, starting price, name and up to
                    // two tags.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_projecter, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);
                            if (item instanceof SearchVO.ProjecterListBean) {
                                SearchVO.ProjecterListBean list = (SearchVO.ProjecterListBean) item;
                                // The section header inside the row layout is always hidden in
                                // search results.
                                rl_head.setVisibility(View.GONE);

                                //头像
                                final ImageView iv_head_engineer = (ImageView) baseViewHolder.getView(R.id.iv_head_engineer);
                                TextView tv_tag1 = (TextView) baseViewHolder.getView(R.id.tv_tag1);
                                TextView tv_tag2 = (TextView) baseViewHolder.getView(R.id.tv_tag2);

                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_engineer, list.getUserPic());
                                baseViewHolder.setText(R.id.tv_reason, list.getRecommendReason());
                                // The price is wrapped in fixed text, e.g. an advisory price of
                                // 200 is shown as "¥ 200元起".
                                baseViewHolder.setText(R.id.tv_price, "¥ " + list.getAdvisoryPrice() + "元起");
                                baseViewHolder.setText(R.id.tv_name, list.getRealname());
                                // Both tag views are hidden when Util.isEmpty reports the label as
                                // empty.
                                if (Util.isEmpty(list.getLabel())) {//标签为空
                                    tv_tag1.setVisibility(View.GONE);
                                    tv_tag2.setVisibility(View.GONE);
                                } else {//标签不为空
                                    // Labels are comma-separated, e.g. "a,b,c" gives three parts
                                    // of which only the first two are shown.
                                    String[] arr = list.getLabel().split(",");
                                    // String.split drops trailing empty parts, so a label made
                                    // only of commas such as "," gives an empty array and both
                                    // tags are hidden.
                                    if (arr.length == 0) {
                                        tv_tag1.setVisibility(View.GONE);
                                        tv_tag2.setVisibility(View.GONE);
                                    } else if (arr.length == 1) {
                                        // A label such as "a," splits to the single part "a"; the
                                        // first tag is hidden only when that part is judged empty.
                                        if (Util.isEmpty(arr[0]))
                                            tv_tag1.setVisibility(View.GONE);
                                        else tv_tag1.setVisibility(View.VISIBLE);
                                        tv_tag2.setVisibility(View.GONE);
                                        tv_tag1.setText(arr[0]);
                                    } else if (arr.length >= 2) {
                                        tv_tag1.setVisibility(View.VISIBLE);
                                        tv_tag2.setVisibility(View.VISIBLE);
                                        tv_tag1.setText(arr[0]);
                                        tv_tag2.setText(arr[1]);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            // The clicked row's model is read back from the adapter by position
                            // and cast to the row's class; its id is sent to the detail screen as
                            // a String.
                            SearchVO.ProjecterListBean data = (SearchVO.ProjecterListBean) mBaseAdapter.getData().get(adapterPosition);

                            Intent intent = new Intent(getActivity(), EngineerDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getId()));
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 1) {//问答
                    // Question-and-answer row: asker avatar, name, relative time and question,
                    // plus the answer block when one exists.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_ask, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);
                            RelativeLayout rl_answer = (RelativeLayout) baseViewHolder.getView(R.id.rl_answer);
                            TextView tv_default = (TextView) baseViewHolder.getView(R.id.tv_default);
                            if (item instanceof SearchVO.ProblemListBean) {
                                SearchVO.ProblemListBean data = (SearchVO.ProblemListBean) item;
                                rl_head.setVisibility(View.GONE);

                                ImageView iv_head_ask = (ImageView) baseViewHolder.getView(R.id.iv_head_ask);
                                TextView tv_ask_name = (TextView) baseViewHolder.getView(R.id.tv_ask_name);
                                TextView tv_ask_time = (TextView) baseViewHolder.getView(R.id.tv_ask_time);
                                TextView tv_question = (TextView) baseViewHolder.getView(R.id.tv_question);
                                TextView tv_answer = (TextView) baseViewHolder.getView(R.id.tv_answer);
                                ImageView iv_answer_head = (ImageView) baseViewHolder.getView(R.id.iv_answer_head);
                                TextView tv_answer_name = (TextView) baseViewHolder.getView(R.id.tv_answer_name);
                                TextView tv_zan = (TextView) baseViewHolder.getView(R.id.tv_zan);
                                TextView tv_answer_label1 = (TextView) baseViewHolder.getView(R.id.tv_answer_label1);
                                TextView tv_answer_label2 = (TextView) baseViewHolder.getView(R.id.tv_answer_label2);

                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, data.getQUserPic());
                                tv_ask_name.setText(data.getQUersName());
                                // addTime must match the pattern "yyyy.MM.dd HH:mm:ss" for
                                // Util.StrToDate; Utils.getAskTime then turns that date into the
                                // text shown.
                                tv_ask_time.setText(Utils.getAskTime(Util.StrToDate(data.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                tv_question.setText(data.getQContent());
                                // Only isAnswer equal to 1 shows the answer block; any other value
                                // shows the default text instead.
                                if (data.getIsAnswer() == 1) {//如果有回答
                                    rl_answer.setVisibility(View.VISIBLE);
                                    tv_default.setVisibility(View.GONE);
                                    ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_answer_head, data.getAUserPic());
                                    tv_answer_name.setText(data.getaRealName());
                                    tv_answer.setText(data.getAContent());
                                    tv_zan.setText(String.valueOf(data.getLikeNumber()));
                                    // The answerer's labels follow the same comma rules as the
                                    // project-owner tags: an all-comma string gives no parts, and
                                    // an empty string gives one empty part, which hides the first
                                    // label.
                                    String[] arr = data.getALabel().split(",");
                                    switch (arr.length){
                                        case 0:
                                            tv_answer_label1.setVisibility(View.GONE);
                                            tv_answer_label2.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            if (Util.isEmpty(arr[0]))
                                            tv_answer_label1.setVisibility(View.GONE);
                                            else tv_answer_label1.setVisibility(View.VISIBLE);
                                            tv_answer_label1.setText(arr[0]);
                                            tv_answer_label2.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            tv_answer_label1.setVisibility(View.VISIBLE);
                                            tv_answer_label1.setText(arr[0]);
                                            tv_answer_label2.setVisibility(View.VISIBLE);
                                            tv_answer_label2.setText(arr[1]);
                                            break;
                                        // Three or more parts are handled like exactly two: only
                                        // the first two labels are shown.
                                        default:
                                            tv_answer_label1.setVisibility(View.VISIBLE);
                                            tv_answer_label1.setText(arr[0]);
                                            tv_answer_label2.setVisibility(View.VISIBLE);
                                            tv_answer_label2.setText(arr[1]);
                                            break;
                                    }
                                } else {//未被回答
                                    rl_answer.setVisibility(View.GONE);
                                    tv_default.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            // Opens the question detail screen with the question id, not the
                            // answer's id.
                            SearchVO.ProblemListBean data = (SearchVO.ProblemListBean) mBaseAdapter.getData().get(adapterPosition);

                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getQId()));
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 2) {//二手货

                    // Used-machine row: cover image, title, a detail line, price and a sold badge.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_towhard, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);
                            if (item instanceof SearchVO.TwoHardListBean) {
                                SearchVO.TwoHardListBean data = (SearchVO.TwoHardListBean) item;
                                rl_head.setVisibility(View.GONE);

                                ImageView iv_saled = (ImageView) baseViewHolder.getView(R.id.iv_saled);
                                ImageDisplayUtil.LoadNetImageWithUrl((ImageView) baseViewHolder.getView(R.id.iv_machine), getActivity(), data.getBanner_pic());
                                baseViewHolder.setText(R.id.tv_used_machine_name, data.getTitle());
                                // Detail line joins year, working hours and place, e.g. province
                                // "广东省" and city "广州市" become "广东 广州"; replaceAll removes every
                                // occurrence of the character, not just a trailing one.
                                baseViewHolder.setText(R.id.detail, Utils.getDateYear(data.getProduction_date()) + " | " + Utils.D2I(data.getWorking_hours()) + "小时 | " + data.getPro_name().replaceAll("省","")+" "+data.getCity_name().replaceAll("市",""));
                                // Always two decimal places, e.g. a price of 12.5 becomes "12.50"
                                // before the unit is appended.
                                DecimalFormat df = new DecimalFormat("0.00");

                                baseViewHolder.setText(R.id.tv_price, df.format(data.getPrice()) + data.getPrice_unit());
                                // State 0 hides the badge; any other state shows it.
                                if (data.getState() == 0) {
                                    iv_saled.setVisibility(View.GONE);
                                } else {
                                    iv_saled.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            SearchVO.TwoHardListBean data = (SearchVO.TwoHardListBean) mBaseAdapter.getData().get(adapterPosition);

                            // The price unit is passed along with the id, so the detail screen
                            // receives both.
                            Intent intent = new Intent(getActivity(), UsedMachineDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getId()));
                            intent.putExtra("unit",data.getPrice_unit());
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 3) {//租赁
                    // Lease row: cover image, title, price with unit, date and place, and a state
                    // badge that is always visible.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_lease, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);
                            if (item instanceof SearchVO.LeaseListBean) {
                                SearchVO.LeaseListBean data = (SearchVO.LeaseListBean) item;
                                rl_head.setVisibility(View.GONE);
                                ImageView iv_state = (ImageView) baseViewHolder.getView(R.id.iv_state);//租赁状态
                                ImageView iv_machine = (ImageView) baseViewHolder.getView(R.id.iv_machine);//封面
                                baseViewHolder.setText(R.id.tv_used_machine_name, data.getTitle());
                                baseViewHolder.setText(R.id.tv_price, Utils.D2I(data.getPrice()) + data.getPrice_unit());
                                // Province and city have "省" and "市" removed before they are
                                // joined with a space in the detail line.
                                String pro_name = data.getPro_name().replaceAll("省", "");
                                String city_name = data.getCity_name().replaceAll("市", "");
                                ImageDisplayUtil.LoadNetImageWithUrl(iv_machine, getActivity(), data.getBanner_pic());
                                baseViewHolder.setText(R.id.tv_detail, Utils.getDateYMD(data.getAdd_time()) + " | " + pro_name + " " + city_name);
                                iv_state.setVisibility(View.VISIBLE);
                                // State 0 shows the R.mipmap.bg_rent image; every other state
                                // shows R.mipmap.bg_busy, so both cases set an image.
                                if (data.getState() == 0) {//可租赁
                                    iv_state.setImageResource(R.mipmap.bg_rent);
                                } else {//已租赁
                                    iv_state.setImageResource(R.mipmap.bg_busy);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            SearchVO.LeaseListBean data = (SearchVO.LeaseListBean) mBaseAdapter.getData().get(adapterPosition);

                            // Like the used-machine row, the lease detail screen gets the price
                            // unit together with the id.
                            Intent intent = new Intent(getActivity(), RentDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getId()));
                            intent.putExtra("unit",data.getPrice_unit());
                            startActivity(intent);
                        }
                    });


                } else if (viewType == 4) {//行业资讯

                    // Industry info row; its views are looked up before the type check, but only
                    // filled for InfoListBean items.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_info, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);

                            ImageView iv_statu = (ImageView) baseViewHolder.getView(R.id.iv_industry_img);
                            TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_industry_title);
                            TextView tv_time = (TextView) baseViewHolder.getView(R.id.tv_industry_time);
                            TextView tv_count = (TextView) baseViewHolder.getView(R.id.tv_industry_read_number);
                            TextView tv_like_count = (TextView) baseViewHolder.getView(R.id.tv_industry_like);
                            if (item instanceof SearchVO.InfoListBean) {
                                SearchVO.InfoListBean list = (SearchVO.InfoListBean) item;
                                rl_head.setVisibility(View.GONE);

                                ImageDisplayUtil.LoadNetImage(iv_statu, getActivity(), list.getBannerPic());
                                tv_title.setText(list.getTitle());
                                tv_time.setText(Utils.getDateYMD(list.getAddTime()));
                                // The comment number and like number are ints, so they are turned
                                // into strings before setText.
                                tv_count.setText(String.valueOf(list.getCommentNumber()));
                                tv_like_count.setText(String.valueOf(list.getLikeNumber()));
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            SearchVO.InfoListBean data = (SearchVO.InfoListBean) mBaseAdapter.getData().get(adapterPosition);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getId()));
                            startActivity(intent);
                        }
                    });

                } else if (viewType == 5) {//求租

                    // Rent-request row: title, price with unit, and an info line with date, place
                    // and duration.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_search_qiuzu, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object item) {
                            RelativeLayout rl_head = (RelativeLayout) baseViewHolder.getView(R.id.rl_head);
                            TextView tv_home_more_question = (TextView) baseViewHolder.getView(R.id.tv_home_more_question);
                            if (item instanceof SearchVO.QiuZuListBean) {
                                SearchVO.QiuZuListBean data = (SearchVO.QiuZuListBean) item;
                                rl_head.setVisibility(View.GONE);

                                baseViewHolder.setText(R.id.tv_qiuzu_title, data.getTitle());
                                baseViewHolder.setText(R.id.tv_price, Utils.D2I(data.getPrice()) + data.getPrice_unit());
                                // Unlike the other rows the province also drops "市", e.g. "北京市"
                                // becomes "北京".
                                String pro_name = data.getPro_name().replaceAll("省", "").replace("市", "");
                                String city_name = data.getCity_name().replaceAll("市", "");
                                // Info line example: date, " | 广东 广州 | 工期30天" for a time limit of
                                // 30.
                                baseViewHolder.setText(R.id.tv_info, Utils.getDateYMD(data.getAdd_time()) + " | " + pro_name + " " + city_name + " | " + "工期" + data.getTime_limit() + "天");
                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            SearchVO.QiuZuListBean data = (SearchVO.QiuZuListBean) mBaseAdapter.getData().get(adapterPosition);
                            Intent intent = new Intent(getActivity(), QiuZuDetailActivity.class);
                            intent.putExtra("id", String.valueOf(data.getId()));
                            startActivity(intent);
                        }
                    });

                }  else if (viewType == 6) {//服务

                    // Service row reuses the home-page service layout, switching its views to show
                    // the user and a type tag.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_service, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object t) {
                            if (t instanceof SearchVO.ServiceListBean) {
                                final ImageView imageView = (ImageView) baseViewHolder.getView(R.id.userHead);
                                SearchVO.ServiceListBean data = (SearchVO.ServiceListBean) t;

                                // The divider line is shown only on the item at index 0 of the
                                // adapter's data.
                                if (mBaseAdapter.getItemIndex(data) == 0) {
                                    baseViewHolder.getView(R.id.tvLine).setVisibility(View.VISIBLE);
                                } else {
                                    baseViewHolder.getView(R.id.tvLine).setVisibility(View.GONE);
                                }

                                baseViewHolder.getView(R.id.userHead).setVisibility(View.VISIBLE);
                                baseViewHolder.getView(R.id.userName).setVisibility(View.VISIBLE);
                                // serviceType is hidden and serviceTypeTop is used instead further
                                // down, so the tag appears in the top spot.
                                baseViewHolder.getView(R.id.serviceType).setVisibility(View.GONE);

                                baseViewHolder.setText(R.id.userName, data.getUserName());
                                baseViewHolder.setText(R.id.serviceContent, data.getInfo());
                                baseViewHolder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(data.getAddTime(),"yyyy.MM.dd HH:mm:ss")));

                                String provice_name = data.getProviceName().replaceAll("省", "");
                                String city_name = data.getCityName().replaceAll("市", "");
                                // With both parts empty after stripping, address is a single
                                // space, which trim turns empty and leads to the "未知地区" text.
                                String address = provice_name + " " + city_name;

                                if (TextUtils.isEmpty(address.trim())){
                                    baseViewHolder.setText(R.id.serviceAddress, "未知地区");
                                }else {
                                    baseViewHolder.setText(R.id.serviceAddress, provice_name + " " + city_name);
                                }

                                baseViewHolder.getView(R.id.serviceStatus).setVisibility(View.GONE);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), imageView, data.getUserPic());
                                // The default label matches type "1", so any type other than "2",
                                // "3" or "4" is shown with the same label as type "1".
                                String serviceType="维修";
                                if (data.getType().equals("1")) {
                                    serviceType="维修";
                                } else if (data.getType().equals("2")) {
                                    serviceType="检车";
                                } else if (data.getType().equals("3")) {
                                    serviceType="保养";
                                } else if (data.getType().equals("4")) {
                                    serviceType="评估";
                                }
                                baseViewHolder.getView(R.id.serviceTypeTop).setVisibility(View.VISIBLE);
                                baseViewHolder.setText(R.id.serviceTypeTop, serviceType);

                            }
                        }

                        @Override
                        public void onItemClick(View v, int adapterPosition) {
                            // Only service rows ask for login before opening details; checkIsLogin
                            // decides, and the detail screen opens only when it returns true.
                            if (checkIsLogin("登录后可体验更多内容")) {
                                SearchVO.ServiceListBean data = (SearchVO.ServiceListBean) mBaseAdapter.getData().get(adapterPosition);
                                Intent intent = new Intent(getActivity(), HomeServiceDetailActivity.class);
                                intent.putExtra("id", String.valueOf(data.getId()));
                                startActivity(intent);
                            }
                        }
                    });

                }
                return baseViewHolder;
            }

            // Chooses the row layout from the item's class, not from the requested category, so
            // rows render by their real type whatever list was loaded.
            @Override
            public int getItemViewType(int position) {
                Object o = mBaseAdapter.getData().get(position);
                if (o instanceof SearchVO.ProjecterListBean) {
                    return 0;
                } else if (o instanceof SearchVO.ProblemListBean) {
                    return 1;
                } else if (o instanceof SearchVO.TwoHardListBean) {
                    return 2;
                } else if (o instanceof SearchVO.LeaseListBean) {
                    return 3;
                } else if (o instanceof SearchVO.InfoListBean) {
                    return 4;
                } else if (o instanceof SearchVO.QiuZuListBean) {
                    return 5;
                }  else if (o instanceof SearchVO.ServiceListBean) {
                    return 6;
                }
                // Items of any other class fall back to type 0; the project-owner bind then skips
                // them because its instanceof check fails.
                return 0;
            }
        };
        mRecylerView.setAdapter(mBaseAdapter);
    }

    /**
     * First load: shows the loading state and requests mPage, which is still 1 at this point, so
     * the result replaces the list.
     */
    @Override
    public void loadData() {
        visibleLoading();
        getNetData(mPage);
    }

    /**
     * Builds the request from key, type and the given page, then on the response picks one list
     * out of the result by type and replaces or appends data depending on whether the page is 1.
     */
    private void getNetData(final int page) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        // The server receives keyWord, type and page in one map; page is the value passed in, not
        // read from mPage, so refresh and load-more send their own page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyWord", key);
        map.put("type", type);
        map.put("page", page);
        apiservice.findMoreList(map).enqueue(new Callback<ApiResponseBody<SearchVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchVO>> call, Response<ApiResponseBody<SearchVO>> response) {
                // Both callbacks first close the widget's pending refresh or load-more and hide
                // loading, so the list does not stay in a busy state after success or failure.
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                if (response.isSuccessful()) {
                    mSearchVO = response.body().getResult();
                    // Starts empty so a type outside 0 to 6 leaves no items: page 1 then takes the
                    // no-data path and later pages report no more.
                    List list = new ArrayList<>();

                    // The category numbers here pick lists by their own mapping: 4 selects the
                    // rent-request list and 5 the industry info list, the reverse of the view-type
                    // numbers; rows still render correctly because view types come from item
                    // classes.
                    if (type == 0) {//项目主
                        list = mSearchVO.getProjecterList();
                    } else if (type == 1) {//问答
                        list = mSearchVO.getProblemList();
                    } else if (type == 2) {//二手货
                        list = mSearchVO.getTwoHardList();
                    } else if (type == 3) {//租赁
                        list = mSearchVO.getLeaseList();
                    } else if (type == 4) {//求租
                        list = mSearchVO.getQiuZuList();
                    } else if (type == 5) {//行业资讯
                        list = mSearchVO.getInfoList();
                    }else if (type == 6) {//服务
                        list = mSearchVO.getServiceList();
                    }

                    // Page 1 replaces the data; any other page appends it.
                    if (page == 1) {
                        if (list.size() == 0) {
                            // An empty first page turns the loading state back on, which is used
                            // here to mark no results.
                            visibleLoading();//没有数据
                        } else {
                            mBaseAdapter.setData(list);
                            // Tells the widget that page succeeded so its next load-more can ask
                            // for the following page.
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        if (list.size() == 0) {
                            // An empty later page ends paging and leaves the items already shown
                            // untouched.
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            // Appends the new page after the current items.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, list);
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    }
                } else {
                    // A non-2xx HTTP response shows the raw HTTP status message and changes no
                    // data.
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchVO>> call, Throwable t) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                // The throwable is turned into an ApiException so the three cases below can be
                // told apart.
                ApiException exception = ExceptionHandle.handleException(t);
                // An invalid token asks the user to log in, an isNetConnected result offers
                // network settings, and anything else shows the exception message as a short
                // toast.
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
