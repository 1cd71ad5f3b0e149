/*
 * Runs a keyword search screen: the typed word is sent with page 1 and the stored user ID to
 * findList, and the reply is flattened into one RecyclerView list holding seven kinds of result.
 * setUI joins the non-empty result lists in a fixed order and flags the first item of each, so
 * that row shows a section header; the shared mSearchVO supplies the per-section more flags read
 * while binding. One anonymous BaseAdapter maps each item class to a view type and builds a holder
 * whose callbacks fill the row and open a detail screen on click. A more link opens
 * SearchMoreActivity with the search key and a section type. Views are bound in onCreate and
 * released in onDestroy, and a late network reply checks for that before touching them.
 */
package com.telbetia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.dialog.CProgressDialogUtils;
import com.telbetia.model.SearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.SearchMoreActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBaseActivity extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.iv_back)
    ImageView mBackIcon;
    @InjectView(R.id.et_search)
    EditText mSearchEt;
    @InjectView(R.id.tv_search)
    TextView mSearchTv;
    @InjectView(R.id.iv_delete)
    ImageView delete;
    @InjectView(R.id.recycle)
    RecyclerView mRecyclerview;
    /**
     * Shown when a search returns no rows; onResponse also treats it being null as the sign that
     * the views were released.
     */
    @InjectView(R.id.tv_no_data)
    TextView mNoData;

    /**
     * Set to this activity in init and used as the context for intents, image loading and the
     * input method service.
     */
    private Context mContext;
    /**
     * Single adapter holding the flattened mixed-type list built by setUI; getItemViewType and
     * every click handler read their item from its getData by position.
     */
    private BaseAdapter mBaseAdapter;

    /**
     * Assigned when a search response is shown, so it matches the displayed results. It is read
     * only when a "more" link is clicked.
     */
    String key;

    /**
     * Last successful search result; the bind callbacks read its per-section more flags, so it is
     * assigned before setUI fills the adapter.
     */
    private SearchVO mSearchVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        // Injection must come before init, which dereferences the bound fields right away.
        ButterKnife.inject(this);
        init();
    }

    /**
     * Wires the listeners and builds the adapter; everything here assumes ButterKnife.inject has
     * already filled the view fields.
     */
    protected void init() {
        mContext = this;
        mSearchTv.setOnClickListener(this);
        mNoData = (TextView) findViewById(R.id.tv_no_data);
        // Keeps the clear button in step with the text: any change that leaves length zero hides
        // it, including the clear button's own setText("").
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Back and clear share this activity's onClick with the search text registered above, and
        // onClick tells them apart by view ID.
        delete.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
        // Vertical and not reversed, so rows appear top to bottom in the order setUI added them.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBaseAdapter = new BaseAdapter(SearchBaseActivity.this) {
            // Maps each item's class to a view type from 0 to 6, matching the section order setUI
            // uses; an item of any other class falls back to 0, the engineer layout.
            @Override
            public int getItemViewType(int pos) {
                Object item = mBaseAdapter.getData().get(pos);
                if (item instanceof SearchVO.ProjecterListBean) {
                    return 0;
                } else if (item instanceof SearchVO.ProblemListBean) {
                    return 1;
                } else if (item instanceof SearchVO.TwoHardListBean) {
                    return 2;
                } else if (item instanceof SearchVO.LeaseListBean) {
                    return 3;
                } else if (item instanceof SearchVO.InfoListBean) {
                    return 4;
                } else if (item instanceof SearchVO.QiuZuListBean) {
                    return 5;
                } else if (item instanceof SearchVO.ServiceListBean) {
                    return 6;
                } else {
                    return 0;
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder baseViewHolder = null;
                if (viewType == 0) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_projecter, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            if (position instanceof SearchVO.ProjecterListBean) {
                                SearchVO.ProjecterListBean projecterListBean = (SearchVO.ProjecterListBean) position;
                                // Header visibility is set in both branches because holders are
                                // recycled, so a row that once showed a section header must hide
                                // it again when rebound to a later item.
                                if (projecterListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    // The more link appears only when the response flag equals 1.
                                    // Its listener is reattached on every bind, and it reads key
                                    // when clicked, so it sends the keyword of the results on
                                    // screen.
                                    if (mSearchVO.getProjecter_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 0);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                ImageView imageView = (ImageView) holder.getView(R.id.iv_head_engineer);
                                TextView tv1 = (TextView) holder.getView(R.id.tv_tag1);
                                TextView tv2 = (TextView) holder.getView(R.id.tv_tag2);
                                // Loads the user picture as a circular head image into the row's
                                // avatar view.
                                ImageDisplayUtil.loadCircleHeadImage(SearchBaseActivity.this, imageView, projecterListBean.getUserPic());
                                holder.setText(R.id.tv_reason, projecterListBean.getRecommendReason());
                                // Wraps the advisory price between the ¥ prefix and the 元 suffix.
                                holder.setText(R.id.tv_price, "¥ " + projecterListBean.getAdvisoryPrice() + "元");
                                holder.setText(R.id.tv_name, projecterListBean.getRealname());
                                // An empty label hides both tags; otherwise up to two split labels
                                // fill tv1 and tv2.
                                if (Util.isEmpty(projecterListBean.getLabel())) {
                                    tv1.setVisibility(View.GONE);
                                    tv2.setVisibility(View.GONE);
                                } else {
                                    String labels[] = null;
                                    // A full-width comma takes priority as the separator, and the
                                    // ASCII comma is used only without one, so "A，B,C" splits into
                                    // "A" and "B,C".
                                    if (projecterListBean.getLabel().contains("，")) {
                                        labels = projecterListBean.getLabel().split("，");
                                    } else {
                                        labels = projecterListBean.getLabel().split(",");
                                    }
                                    // String.split drops trailing empty strings, so a label of
                                    // just "," gives length 0 and hides both tags. "A" gives one
                                    // element shown in tv1, and ",B" gives two, with an empty
                                    // first tag still made visible.
                                    if (labels.length == 0) {
                                        tv1.setVisibility(View.GONE);
                                        tv2.setVisibility(View.GONE);
                                    } else if (labels.length == 1) {
                                        if (Util.isEmpty(labels[0])) {
                                            tv1.setVisibility(View.GONE);
                                        } else {
                                            tv1.setVisibility(View.VISIBLE);
                                        }
                                        tv2.setVisibility(View.GONE);
                                        tv1.setText(labels[0]);
                                    } else if (labels.length >= 2) {
                                        tv1.setVisibility(View.VISIBLE);
                                        tv2.setVisibility(View.VISIBLE);
                                        tv1.setText(labels[0]);
                                        tv2.setText(labels[1]);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            // The click position indexes the adapter data, and the cast relies on
                            // the item there being the engineer bean this holder was built for.
                            SearchVO.ProjecterListBean projecterListBean = (SearchVO.ProjecterListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, EngineerDetailActivity.class);
                            // The numeric id is passed to the detail screen as a string extra.
                            intent.putExtra("id", String.valueOf(projecterListBean.getId()));
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 1) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_ask, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            RelativeLayout answer = (RelativeLayout) holder.getView(R.id.rl_answer);
                            TextView tvDefault = (TextView) holder.getView(R.id.tv_default);
                            if (position instanceof SearchVO.ProblemListBean) {
                                SearchVO.ProblemListBean projecterListBean = (SearchVO.ProblemListBean) position;
                                if (projecterListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    if (mSearchVO.getProblem_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 1);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                ImageView imageView = (ImageView) holder.getView(R.id.iv_head_ask);
                                TextView tvName = (TextView) holder.getView(R.id.tv_ask_name);
                                TextView tvTime = (TextView) holder.getView(R.id.tv_ask_time);
                                TextView tv1 = (TextView) holder.getView(R.id.tv_question);
                                TextView tvAnswer = (TextView) holder.getView(R.id.tv_answer);
                                ImageView imageView2 = (ImageView) holder.getView(R.id.iv_answer_head);
                                TextView tvAName = (TextView) holder.getView(R.id.tv_answer_name);
                                TextView tvZan = (TextView) holder.getView(R.id.tv_zan);
                                TextView tvLabel1 = (TextView) holder.getView(R.id.tv_answer_label1);
                                TextView tvLabel2 = (TextView) holder.getView(R.id.tv_answer_label2);

                                // Question side of the row: asker avatar, name, time and question
                                // text are always filled, whether or not an answer exists.
                                ImageDisplayUtil.loadCircleHeadImage(mContext, imageView, projecterListBean.getQUserPic());
                                tvName.setText(projecterListBean.getQUersName());
                                // The add time is parsed with the pattern yyyy.MM.dd HH:mm:ss
                                // before Utils.getAskTime formats it for display.
                                tvTime.setText(Utils.getAskTime(Util.StrToDate(projecterListBean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                tv1.setText(projecterListBean.getQContent());

                                // An isAnswer of 1 shows the answer block and hides the default
                                // text; any other value does the reverse.
                                if (projecterListBean.getIsAnswer() == 1) {//显示回答
                                    answer.setVisibility(View.VISIBLE);
                                    tvDefault.setVisibility(View.GONE);
                                    // The answer block takes its avatar, name, content and like
                                    // count from the answer fields of the same bean.
                                    ImageDisplayUtil.loadCircleHeadImage(mContext, imageView2, projecterListBean.getAUserPic());
                                    tvAName.setText(projecterListBean.getaRealName());
                                    tvAnswer.setText(projecterListBean.getAContent());
                                    tvZan.setText(String.valueOf(projecterListBean.getLikeNumber()));
                                    // Only the ASCII comma separates answer labels here, unlike
                                    // the engineer row, which also accepts the full-width comma.
                                    String[] labels = projecterListBean.getALabel().split(",");
                                    // Same trailing-empty rule as above: "" splits to one empty
                                    // element, so label 1 is hidden. The default branch shows just
                                    // the first two of three or more labels.
                                    switch (labels.length) {
                                        case 0:
                                            tvLabel1.setVisibility(View.GONE);
                                            tvLabel2.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            if (Util.isEmpty(labels[0])) {
                                                tvLabel1.setVisibility(View.GONE);
                                            } else {
                                                tvLabel1.setVisibility(View.VISIBLE);
                                            }
                                            tvLabel1.setText(labels[0]);
                                            tvLabel2.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            tvLabel1.setVisibility(View.VISIBLE);
                                            tvLabel1.setText(labels[0]);
                                            tvLabel2.setVisibility(View.VISIBLE);
                                            tvLabel2.setText(labels[1]);
                                            break;
                                        default:
                                            tvLabel1.setVisibility(View.VISIBLE);
                                            tvLabel1.setText(labels[0]);
                                            tvLabel2.setVisibility(View.VISIBLE);
                                            tvLabel2.setText(labels[1]);
                                            break;
                                    }
                                } else {//不显示回答
                                    answer.setVisibility(View.GONE);
                                    tvDefault.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            // Passes the question's QId as the id extra for the answer detail
                            // screen.
                            SearchVO.ProblemListBean problemListBean = (SearchVO.ProblemListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", String.valueOf(problemListBean.getQId()));
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 2) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_towhard, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            if (position instanceof SearchVO.TwoHardListBean) {
                                SearchVO.TwoHardListBean twoHardListBean = (SearchVO.TwoHardListBean) position;
                                // Same header and more-link rule as the engineer row, reading
                                // getTwoHard_more and sending section type 2.
                                if (twoHardListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    if (mSearchVO.getTwoHard_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 2);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                ImageView state = (ImageView) holder.getView(R.id.iv_saled);
                                // Loads the banner picture by URL into the machine image.
                                ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.iv_machine), SearchBaseActivity.this, twoHardListBean.getBanner_pic());
                                holder.setText(R.id.tv_used_machine_name, twoHardListBean.getTitle());
                                // Builds year | hours小时 | province city. replaceAll removes every
                                // 省 from the province and every 市 from the city, so 山东省 and 济南市
                                // become 山东 济南.
                                holder.setText(R.id.detail, Utils.getDateYear(twoHardListBean.getProduction_date()) + " | " + Utils.D2I(twoHardListBean.getWorking_hours()) + "小时 | " + twoHardListBean.getPro_name().replaceAll("省", "") + " " + twoHardListBean.getCity_name().replaceAll("市", ""));
                                // DecimalFormat("0.00") prints exactly two decimals, so 12.5
                                // becomes 12.50, with the price unit appended directly.
                                holder.setText(R.id.tv_price, new DecimalFormat("0.00").format(twoHardListBean.getPrice()) + twoHardListBean.getPrice_unit());
                                // State 0 hides the iv_saled marker; any other state shows it.
                                if (twoHardListBean.getState() == 0) {
                                    state.setVisibility(View.GONE);
                                } else {
                                    state.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            SearchVO.TwoHardListBean twoHardListBean = (SearchVO.TwoHardListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, UsedMachineDetailActivity.class);
                            intent.putExtra("id", String.valueOf(twoHardListBean.getId()));
                            // The price unit travels with the id, so the detail screen receives
                            // both.
                            intent.putExtra("unit", twoHardListBean.getPrice_unit());
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 3) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_lease, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            if (position instanceof SearchVO.LeaseListBean) {
                                SearchVO.LeaseListBean twoHardListBean = (SearchVO.LeaseListBean) position;
                                // Same header and more-link rule again, reading getLease_more and
                                // sending section type 3.
                                if (twoHardListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    if (mSearchVO.getLease_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 3);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                ImageView imageView = (ImageView) holder.getView(R.id.iv_state);
                                ImageView iv_machine = (ImageView) holder.getView(R.id.iv_machine);
                                holder.setText(R.id.tv_used_machine_name, twoHardListBean.getTitle());
                                // Here the price goes through Utils.D2I instead of the two-decimal
                                // format used in the used-machine row.
                                holder.setText(R.id.tv_price, Utils.D2I(twoHardListBean.getPrice()) + twoHardListBean.getPrice_unit());
                                String province_name = twoHardListBean.getPro_name().replaceAll("省", "");
                                String city_name = twoHardListBean.getCity_name().replaceAll("市", "");
                                ImageDisplayUtil.LoadNetImageWithUrl(iv_machine, mContext, twoHardListBean.getBanner_pic());
                                // Detail line is the formatted add date, then the stripped
                                // province and city, separated by " | ".
                                holder.setText(R.id.tv_detail, Utils.getDateYMD(twoHardListBean.getAdd_time()) + " | " + province_name + " " + city_name);
                                // The state image is always made visible; state 0 selects bg_rent
                                // and any other value bg_busy.
                                imageView.setVisibility(View.VISIBLE);
                                if (twoHardListBean.getState() == 0) {
                                    imageView.setImageResource(R.mipmap.bg_rent);
                                } else {
                                    imageView.setImageResource(R.mipmap.bg_busy);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            SearchVO.LeaseListBean leaseListBean = (SearchVO.LeaseListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, RentDetailActivity.class);
                            intent.putExtra("id", String.valueOf(leaseListBean.getId()));
                            intent.putExtra("unit", leaseListBean.getPrice_unit());
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 4) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_info, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            // Views are looked up before the instanceof check, so they are fetched
                            // even when the item is not an info bean.
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_industry_img);
                            TextView tvTitle = (TextView) holder.getView(R.id.tv_industry_title);
                            TextView tvTime = (TextView) holder.getView(R.id.tv_industry_time);
                            TextView tvRead = (TextView) holder.getView(R.id.tv_industry_read_number);
                            TextView tvLike = (TextView) holder.getView(R.id.tv_industry_like);
                            if (position instanceof SearchVO.InfoListBean) {
                                SearchVO.InfoListBean infoListBean = (SearchVO.InfoListBean) position;
                                if (infoListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    if (mSearchVO.getInfo_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                // This section's more link passes type 5 although
                                                // its view type is 4; the QiuZu section below passes
                                                // 4 with view type 5.
                                                intent.putExtra("type", 5);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                // Uses LoadNetImage for the banner rather than the
                                // LoadNetImageWithUrl call of the machine rows.
                                ImageDisplayUtil.LoadNetImage(imageView, mContext, infoListBean.getBannerPic());
                                tvTitle.setText(infoListBean.getTitle());
                                tvTime.setText(Utils.getDateYMD(infoListBean.getAddTime()));
                                // The read-number view is filled with the comment count.
                                tvRead.setText(String.valueOf(infoListBean.getCommentNumber()));
                                tvLike.setText(String.valueOf(infoListBean.getLikeNumber()));
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            SearchVO.InfoListBean infoListBean = (SearchVO.InfoListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, IndustryInfoDetailActivity.class);
                            intent.putExtra("id", String.valueOf(infoListBean.getId()));
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 5) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_search_qiuzu, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object position) {
                            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                            TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                            if (position instanceof SearchVO.QiuZuListBean) {
                                SearchVO.QiuZuListBean qiuZuListBean = (SearchVO.QiuZuListBean) position;
                                if (qiuZuListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    // Header shown for the first QiuZu item; the more link reads
                                    // getQiuZu_more.
                                    if (mSearchVO.getQiuZu_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 4);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                holder.setText(R.id.tv_qiuzu_title, qiuZuListBean.getTitle());
                                holder.setText(R.id.tv_price, Utils.D2I(qiuZuListBean.getPrice()) + qiuZuListBean.getPrice_unit());
                                String province_name = qiuZuListBean.getPro_name().replaceAll("省", "");
                                String city_name = qiuZuListBean.getCity_name().replaceAll("市", "");
                                // Appends the time limit as 工期N天: a limit of 30 ends the line with
                                // " | 工期30天" after date | province city.
                                holder.setText(R.id.tv_info, Utils.getDateYMD(qiuZuListBean.getAdd_time()) + " | " + province_name + " " + city_name + " | 工期" + qiuZuListBean.getTime_limit() + "天");
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            SearchVO.QiuZuListBean qiuZuListBean = (SearchVO.QiuZuListBean) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(SearchBaseActivity.this, QiuZuDetailActivity.class);
                            intent.putExtra("id", String.valueOf(qiuZuListBean.getId()));
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 6) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(SearchBaseActivity.this)
                            .inflate(R.layout.item_home_service, viewGroup, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(final BaseViewHolder holder, Object position) {
                            // Unlike the other rows, every view lookup sits inside the instanceof
                            // check.
                            if (position instanceof SearchVO.ServiceListBean) {
                                ImageView iv_head = (ImageView) holder.getView(R.id.userHead);
                                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_head);
                                final TextView more = (TextView) holder.getView(R.id.tv_home_more_question);
                                SearchVO.ServiceListBean serviceListBean = (SearchVO.ServiceListBean) position;
                                // Same header and more-link rule as the other sections, reading
                                // getService_more and sending section type 6.
                                if (serviceListBean.isFirst()) {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    if (mSearchVO.getService_more() == 1) {
                                        more.setVisibility(View.VISIBLE);
                                        more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                                                intent.putExtra("key", key);
                                                intent.putExtra("type", 6);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        more.setVisibility(View.GONE);
                                    }
                                } else {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                // tvLine is shown only when the adapter's getItemIndex returns 0
                                // for this item, and it is hidden otherwise, which also resets
                                // recycled rows.
                                int itemIndex = mBaseAdapter.getItemIndex(serviceListBean);
                                if (itemIndex == 0) {
                                    holder.getView(R.id.tvLine).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.tvLine).setVisibility(View.GONE);
                                }

                                // Forces the shared item_home_service layout into one arrangement:
                                // user head and name shown, serviceType and serviceStatus hidden,
                                // serviceTypeTop shown.
                                iv_head.setVisibility(View.VISIBLE);
                                holder.getView(R.id.userName).setVisibility(View.VISIBLE);
                                holder.getView(R.id.serviceType).setVisibility(View.GONE);
                                holder.setText(R.id.userName, serviceListBean.getUserName());
                                holder.setText(R.id.serviceContent, serviceListBean.getInfo());
                                // Uses the same yyyy.MM.dd HH:mm:ss parse and Utils.getAskTime
                                // display as the question row.
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(serviceListBean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                String province_name = serviceListBean.getProviceName().replaceAll("省", "");
                                String city_name = serviceListBean.getCityName().replaceAll("市", "");
                                // Stripping happens before the check, so a province of just 省 and
                                // a city of just 市 both become empty and the row shows 未知地区.
                                if (TextUtils.isEmpty(province_name) && TextUtils.isEmpty(city_name)) {
                                    holder.setText(R.id.serviceAddress, "未知地区");
                                } else {
                                    holder.setText(R.id.serviceAddress, province_name + " " + city_name);
                                }

                                holder.getView(R.id.serviceStatus).setVisibility(View.GONE);

                                ImageDisplayUtil.loadCircleHeadImage(SearchBaseActivity.this, iv_head, serviceListBean.getUserPic());
                                // Type strings "1" to "4" choose the label; any other value keeps
                                // the initial 维修, the same label as type 1.
                                String type = serviceListBean.getType();
                                String name = "维修";
                                if (type.equals("1")) {
                                    name = "维修";
                                } else if (type.equals("2")) {
                                    name = "检车";
                                } else if (type.equals("3")) {
                                    name = "保养";
                                } else if (type.equals("4")) {
                                    name = "评估";
                                }

                                holder.getView(R.id.serviceTypeTop).setVisibility(View.VISIBLE);

                                holder.setText(R.id.serviceTypeTop, name);
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            // Opening a service detail needs a stored user ID; when Util.isEmpty
                            // finds none, the login screen opens instead.
                            String id = PreferencesUtil.getString(SearchBaseActivity.this, PreferencesUtil.USER_ID);
                            if (Util.isEmpty(id)) {
                                Intent intent = new Intent(SearchBaseActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                SearchVO.ServiceListBean serviceListBean = (SearchVO.ServiceListBean) mBaseAdapter.getData().get(position);
                                Intent intent = new Intent(SearchBaseActivity.this, HomeServiceDetailActivity.class);
                                // The id is put exactly as the bean returns it, without the
                                // String.valueOf used by the other rows.
                                intent.putExtra("id", serviceListBean.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Returned to the adapter, which binds it through the callbacks above.
                return baseViewHolder;
            }
        };
        mRecyclerview.setAdapter(mBaseAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CProgressDialogUtils.cancelProgressDialog();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                mSearchEt.setText("");
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    /**
     * 搜索关键词
     */
    private void doSearch() {
        // The keyboard is hidden first, so it closes even when the input is then rejected.
        hideSoftKeyboard();
        final String keyWord = mSearchEt.getText().toString();
        // When Util.isEmpty rejects the keyword, a prompt is shown and no request is made.
        if (Util.isEmpty(keyWord)) {
            Toast.makeText(SearchBaseActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh Apiservice is created from the ApiUtil singleton for each search.
        final Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // The emoji check runs after the map is begun but before the dialog and the request, so a
        // rejected keyword leaves no dialog open.
        if (!Utils.noContainsEmoji(keyWord)) {
            Toast.makeText(mContext, "不支持输入emoji表情", Toast.LENGTH_SHORT).show();
            return;
        }
        // The page is fixed at 1, and the stored user ID goes with the keyword.
        map.put("page", 1);
        map.put("userid", PreferencesUtil.getString(getApplicationContext(), PreferencesUtil.USER_ID));
        // The dialog is cancelled on success, non-2xx HTTP, network failure, or in onDestroy.
        CProgressDialogUtils.showProgressDialog(SearchBaseActivity.this);
        // enqueue runs the call asynchronously, so the callbacks may arrive after the activity has
        // been destroyed.
        apiservice.findList(map).enqueue(new Callback<ApiResponseBody<SearchVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchVO>> call, Response<ApiResponseBody<SearchVO>> response) {
                // mNoData is null once ButterKnife.reset has run in onDestroy, so this return
                // stops a late reply from touching released views.
                if (mNoData == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // mSearchVO and key are set before setUI because the bind callbacks read the
                    // more flags from mSearchVO and the more links send key.
                    mSearchVO = response.body().getResult();
                    key = keyWord;
                    setUI(mSearchVO);
                    CProgressDialogUtils.cancelProgressDialog();
                } else {
                    CProgressDialogUtils.cancelProgressDialog();
                    // For a non-2xx reply, the HTTP status message from the raw response is shown.
                    Toast.makeText(SearchBaseActivity.this, response.raw().message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchVO>> call, Throwable throwable) {
                CProgressDialogUtils.cancelProgressDialog();
                // ExceptionHandle converts the throwable into an ApiException, whose message is
                // shown.
                ApiException apiException = ExceptionHandle.handleException(throwable);
                Toast.makeText(SearchBaseActivity.this, apiException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flattens the response into one list in the fixed order ProjecterList, ProblemList,
     * TwoHardList, LeaseList, InfoList, QiuZuList, ServiceList, and sets setFirst(true) on the
     * first item of each non-empty list so its row shows the header. For example, 2 ProjecterList
     * items and 1 LeaseList item give a list of 3 with headers at positions 0 and 2.
     */
    private void setUI(SearchVO searchVO) {
        // A raw List is used because it holds beans of several unrelated classes.
        List list = new ArrayList<>();
        if (searchVO.getProjecterList().size() > 0) {
            searchVO.getProjecterList().get(0).setFirst(true);
            list.addAll(searchVO.getProjecterList());
        }
        if (searchVO.getProblemList().size() > 0) {
            searchVO.getProblemList().get(0).setFirst(true);
            list.addAll(searchVO.getProblemList());
        }
        if (searchVO.getTwoHardList().size() > 0) {
            searchVO.getTwoHardList().get(0).setFirst(true);
            list.addAll(searchVO.getTwoHardList());
        }
        if (searchVO.getLeaseList().size() > 0) {
            searchVO.getLeaseList().get(0).setFirst(true);
            list.addAll(searchVO.getLeaseList());
        }
        if (searchVO.getInfoList().size() > 0) {
            searchVO.getInfoList().get(0).setFirst(true);
            list.addAll(searchVO.getInfoList());
        }
        if (searchVO.getQiuZuList().size() > 0) {
            searchVO.getQiuZuList().get(0).setFirst(true);
            list.addAll(searchVO.getQiuZuList());
        }
        if (searchVO.getServiceList().size() > 0) {
            searchVO.getServiceList().get(0).setFirst(true);
            list.addAll(searchVO.getServiceList());
        }
        // With no rows, the adapter is emptied and mNoData is made visible.
        if (list.size() > 0) {
            mBaseAdapter.setData(list);
            mNoData.setVisibility(View.GONE);
        } else {
            mBaseAdapter.setData(list);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, since
        // that focused view supplies the window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to Umeng's MobclickAgent, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the MobclickAgent.onResume call, so each resume is closed by a pause.
        MobclickAgent.onPause(this);
    }

}
