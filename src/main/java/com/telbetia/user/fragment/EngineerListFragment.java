/*
 * Shows a searchable, paged list of engineers fetched from a remote service, with pull-to-refresh
 * and load-more driven by RefreshRecyclerView. Edits in the search box, the clear button and the
 * refresh and load-more actions all set the shared mPage field and then call getData. getData
 * replaces the adapter's list when the page is 1 and appends it for later pages. Each row binds an
 * EngineerVO onto the item layout. Tapping a row opens EngineerDetailActivity with the engineer's
 * id, and tapping the avatar or receiving a BigImageEvent opens the large-image viewer.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.eventbus.BigImageEvent;
import com.telbetia.model.EngineerVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngineerListFragment extends BaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Current page number, starting at 1. Search edits and the clear button reset it to 1, while
     * the refresh and load-more actions overwrite it with the page the widget passes in.
     */
    private int mPage = 1;
    private BaseAdapter mBaseAdapter;
    private EditText etSearch;
    private TextView tvDelete;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The view is inflated without attaching it to container and is then handed to the base
        // class cast to ViewGroup. The layout's root must therefore be a ViewGroup, or the cast
        // throws ClassCastException.
        View view = inflater.inflate(R.layout.fragment_engineer_list,
                container,
                false);

        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        tvDelete = (TextView) view.findViewById(R.id.tvDelete);
        // EmojiFilter is attached as an input filter, and the watcher below still rejects any text
        // that Utils.noContainsEmoji flags.
        etSearch.setFilters(new InputFilter[]{new EmojiFilter()});
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts at page 1, so a new search replaces the list instead of
                // appending to it.
                mPage = 1;
                if (editable.length()>0) {
                    tvDelete.setVisibility(View.VISIBLE);
                    // Text with emoji shows a toast and returns before any request is sent, so the
                    // list keeps its previous results while the clear button stays visible.
                    if (!Utils.noContainsEmoji(editable.toString())) {
                        showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
                        return;
                    }
                    getData( mPage,editable.toString());
                }else{
                    // An empty box loads the unfiltered list, because getData only adds the
                    // content parameter for non-empty text.
                    getData( mPage,null);
                    tvDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty also fires afterTextChanged above with empty input.
                etSearch.setText("");
                tvDelete.setVisibility(View.INVISIBLE);
                mPage = 1;
                getData(mPage,null);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number comes from the widget, and this request carries no search
                // content.
                mPage = page;
                getData(mPage,null);
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // The refresh keeps the current search text. An empty box yields "", which
                // getData's isEmpty check treats as no filter.
                getData( mPage,etSearch.getText().toString());
            }
        });
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each view holder inflates item_engineer and binds it through the callbacks below, so the
        // binding and click logic live inside this anonymous adapter.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer, viewGroup, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Items that are not EngineerVO are left unbound.
                        if (o instanceof EngineerVO) {
                            EngineerVO bean = (EngineerVO) o;
                            final ImageView ivHead = (ImageView) baseViewHolder.getView(R.id.iv_head_engineer);
                            final ImageView userRanke = (ImageView) baseViewHolder.getView(R.id.userRanke);
                            // Only ranks "1" to "5" set an icon, and any other value clears the
                            // image view.
                            if (bean.getUserRanke().equals("1")) {
                                userRanke.setImageResource(R.mipmap.reank_1);
                            } else if (bean.getUserRanke().equals("2")) {
                                userRanke.setImageResource(R.mipmap.reank_2);
                            } else if (bean.getUserRanke().equals("3")) {
                                userRanke.setImageResource(R.mipmap.reank_3);
                            } else if (bean.getUserRanke().equals("4")) {
                                userRanke.setImageResource(R.mipmap.reank_4);
                            } else if (bean.getUserRanke().equals("5")) {
                                userRanke.setImageResource(R.mipmap.reank_5);
                            } else {
                                userRanke.setImageDrawable(null);
                            }
                            ivHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Calls seeBigPic with 0 and the avatar URL, the same call
                                    // bigIamge makes for events.
                                    seeBigPic(0, bean.getUserPic());
                                }
                            });
                            final TextView tv_tag1 = (TextView) baseViewHolder.getView(R.id.tv_tag1);
                            final TextView tv_tag2 = (TextView) baseViewHolder.getView(R.id.tv_tag2);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivHead, bean.getUserPic());
                            if (!TextUtils.isEmpty(bean.getRecommendReason())) {
                                // The text is trimmed and then split on "##", and each part
                                // becomes one starred line. For example, "Fast##Cheap" becomes "★
                                // Fast\n★  Cheap\n".
                                String[] reasons = bean.getRecommendReason().trim().split("##");
                                String reasonStr = "";
                                for (int i = 0; i < reasons.length; i++) {
                                    reasonStr += "★" + "  " + reasons[i] + "\n";
                                }
                                baseViewHolder.setText(R.id.tv_reason, reasonStr);
                            } else {
                                baseViewHolder.setText(R.id.tv_reason, "");
                            }
                            // The price is formatted by Utils.D2S and wrapped with the yuan sign
                            // and unit.
                            baseViewHolder.setText(R.id.tv_price, "¥ " + Utils.D2S(bean.getAdvisoryPrice()) + "元");
                            baseViewHolder.setText(R.id.tv_name, bean.getRealname());
                            // Every occurrence of the province character and the city character is
                            // removed, not only a trailing one.
                            String provinceName = bean.getProviceName().replaceAll("省", "");
                            String cityName = bean.getCityName().replaceAll("市", "");
                            // The space is trimmed away, so only the case where both names are
                            // empty after stripping falls back to the unknown-region text.
                            if (TextUtils.isEmpty((provinceName + " " + cityName).trim())) {
                                baseViewHolder.setText(R.id.tvAddress, "未知地区");
                            } else {
                                baseViewHolder.setText(R.id.tvAddress, provinceName + " " + cityName);
                            }
                            baseViewHolder.setText(R.id.answerNum, "解答 " + bean.getAnswerTimes() + "条");
                            baseViewHolder.setText(R.id.grade, "评分 " + bean.getUserGrade());
                            if (!TextUtils.isEmpty(bean.getLabel())) {
                                // String.split drops trailing empty strings. For example, "A,B,C"
                                // shows only A and B, "A," gives length 1 and shows only A, and
                                // "," gives length 0 and hides both tags.
                                String[] split = bean.getLabel().split(",");
                                if (split.length == 0) {
                                    tv_tag1.setVisibility(View.GONE);
                                    tv_tag2.setVisibility(View.GONE);
                                } else if (split.length == 1) {
                                    // A single tag is hidden when Util.isEmpty reports it empty,
                                    // but its text is still set on the next lines.
                                    if (Util.isEmpty(split[0])) {
                                        tv_tag1.setVisibility(View.GONE);
                                    } else {
                                        tv_tag1.setVisibility(View.VISIBLE);
                                    }
                                    tv_tag2.setVisibility(View.GONE);
                                    tv_tag1.setText(split[0]);
                                } else if (split.length >= 2) {
                                    tv_tag1.setVisibility(View.VISIBLE);
                                    tv_tag2.setVisibility(View.VISIBLE);
                                    tv_tag1.setText(split[0]);
                                    tv_tag2.setText(split[1]);
                                }
                            } else {
                                tv_tag1.setVisibility(View.GONE);
                                tv_tag2.setVisibility(View.GONE);
                            }
                            // Only isShow == 1 shows the badge. INVISIBLE rather than GONE keeps
                            // its space, so the row layout does not shift.
                            if (bean.getIsShow() == 1) {
                                baseViewHolder.getView(R.id.ivRenZ).setVisibility(View.VISIBLE);
                            } else {
                                baseViewHolder.getView(R.id.ivRenZ).setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View view, int i) {
                        // Position i indexes the adapter's current data list, and the element is
                        // cast to EngineerVO; only its id is passed to the detail screen.
                        EngineerVO engineerVO = (EngineerVO) mBaseAdapter.getData().get(i);
                        Intent intent = new Intent(getActivity(), EngineerDetailActivity.class);
                        intent.putExtra("id", engineerVO.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // The first load uses the current mPage, which is 1 unless an action has already changed
        // it, and passes no search text.
        visibleLoading();
        getData(mPage,null);
    }

    /**
     * Builds the query map with the page and, only for non-empty content, the search text. It then
     * enqueues the call through Retrofit, so it returns at once and the result is handled in the
     * callbacks below.
     */
    public void getData(int pageNum,String content) {
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        if (!TextUtils.isEmpty(content)){
            map.put("content",content);
        }
        Call<ApiResponseBody<List<EngineerVO>>> call = apiService.selProjecterList(map);
        call.enqueue(new Callback<ApiResponseBody<List<EngineerVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<EngineerVO>>> call, Response<ApiResponseBody<List<EngineerVO>>> response) {
                // Both the success and failure paths hide the loading view and end the widget's
                // paging state before handling the result.
                inVisibleLoading();
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    // Takes the list from ApiResponseBody.getResult.
                    List<EngineerVO> engineerVOList = response.body().getResult();
                    // Page 1 replaces the adapter's data. An empty page 1 shows the no-data view
                    // and leaves the adapter's data unchanged.
                    if (pageNum==1) {
                        if (engineerVOList.size()==0){
                            visibleNoData();
                        }else{
                            mBaseAdapter.setData(engineerVOList);
                            // Only an unfiltered first page calls showNextMore; search results
                            // skip it.
                            if (TextUtils.isEmpty(content)) {
                                mRefreshRecyclerView.showNextMore(pageNum);
                            }
                        }
                    }else{
                        // For later pages, an empty list calls showNoMore, and a non-empty one is
                        // appended at the end (AddType.LASE) before showNextMore is called with
                        // the same page number.
                        if (engineerVOList.size()==0){
                            mRefreshRecyclerView.showNoMore();
                        }else{
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, engineerVOList);
                            mRefreshRecyclerView.showNextMore(pageNum);
                        }
                    }
                } else {
                    // A non-2xx reply shows the HTTP status message from the raw response.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<EngineerVO>>> call, Throwable t) {
                inVisibleLoading();
                mRefreshRecyclerView.endPage();
                // ExceptionHandle turns the throwable into an ApiException. An invalid token shows
                // the login snackbar, a network case shows the network-settings snackbar, and
                // anything else toasts the exception message.
                ApiException exception = ExceptionHandle.handleException(t);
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

    /**
     * Receives BigImageEvent on the main thread and opens the image URL it carries, the same way
     * an avatar tap does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bigIamge(BigImageEvent bigImageEvent) {
        seeBigPic(0, bigImageEvent.getImageUrl());
    }

}
