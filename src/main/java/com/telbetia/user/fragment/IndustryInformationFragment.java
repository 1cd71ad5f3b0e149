/*
 * Shows a paged, pull-to-refresh list of industry information rows fetched from the server, each
 * laid out with one, two or three images depending on how many banner URLs it carries. initView
 * wires the refresh and load-more actions of the RefreshRecyclerView to getData, which stores the
 * requested page in mPage and posts the user id and page to findInfoList. On a successful
 * response, page 1 replaces the adapter data and later pages are appended. Tapping any row opens
 * the detail screen with the item's id. The options menu's publish item opens a publish screen
 * after a login check.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.IndustryInfoVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.PublishCommonSenseActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndustryInformationFragment extends BaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page most recently requested. It starts at 1, so the request made by loadData replaces the
     * list; the refresh and load-more actions overwrite it with the page number
     * RefreshRecyclerView hands them.
     */
    private int mPage = 1;
    /**
     * The view-type, bind and click callbacks read rows back from this adapter by position, so
     * they all see the same list that getData fills.
     */
    private BaseAdapter mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is passed as the container argument to BaseFragment's onCreateView,
        // and whatever view that returns becomes the fragment's view.
        View contentView = inflater.inflate(R.layout.fragment_my_collection, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Without this call Android never invokes onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        //设置返回键
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        // A refresh and a load-more run the same code: both store the page given by the widget and
        // fetch it, and getData decides from the page number whether to replace or append.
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
            public int getItemViewType(int position) {
                // The banner count chooses the layout: 0 or 1 banners give type 10, exactly 2 give
                // 20, and 3 or more give 30. For example, a row with 4 banners gets type 30 and
                // shows only its first three images.
                IndustryInfoVO vo = (IndustryInfoVO) mBaseAdapter.getData().get(position);
                if (vo.getBannerList().size() <= 1) {
                    return 10;
                } else if (vo.getBannerList().size() == 2){
                    return 20;
                } else {
                    return 30;
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Types 10 and 20 are matched explicitly; every other value, including 30, falls
                // to the three-image layout in the final branch.
                if (viewType == 10) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            //获取控件
                            ImageView ivImag = (ImageView) holder.getView(R.id.iv_industry_img);
                            TextView tvTitle = (TextView) holder.getView(R.id.tv_industry_title);
                            TextView tvTime = (TextView) holder.getView(R.id.tv_industry_time);
                            TextView tvReadNumber = (TextView) holder.getView(R.id.tv_industry_read_number);
                            TextView tvLike = (TextView) holder.getView(R.id.tv_industry_like);

                            //加载数据
                            if (o instanceof IndustryInfoVO) {
                                IndustryInfoVO vo = (IndustryInfoVO) o;
                                // The image is loaded only when there is exactly one banner; with
                                // an empty list the row shows the default picture, as a fresh row does.
                                if (vo.getBannerList().size() == 1) {
                                    ImageDisplayUtil.LoadNetImage(ivImag, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(0));
                                } else {
                                    // Clearing Glide first cancels any load still pending on a
                                    // recycled view, so an earlier row's image cannot arrive after
                                    // the default picture has been set.
                                    Glide.clear(ivImag);
                                    ivImag.setImageResource(R.mipmap.default_item);
                                }
                                tvTitle.setText(vo.getTitle());
                                tvTime.setText(Utils.getDateMD(vo.getAdd_time()));
                                tvReadNumber.setText(String.valueOf(vo.getComment_number()));
                                tvLike.setText(String.valueOf(vo.getLike_number()));
                                // The view count goes through the holder's setText by id rather
                                // than through a looked-up TextView like the other fields.
                                holder.setText(R.id.lookNumber,vo.getViewNum());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // The clicked position indexes the adapter's current data, and the
                            // item's id travels to the detail screen as the "id" extra.
                            IndustryInfoVO vo = (IndustryInfoVO) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            startActivity(intent);
                        }
                    });
                } else if (viewType == 20) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information_two_image, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            //获取控件
                            TextView tvTitle = (TextView) holder.getView(R.id.tv_industry_title);
                            TextView tvTime = (TextView) holder.getView(R.id.tv_industry_time);
                            TextView tvReadNumber = (TextView) holder.getView(R.id.tv_industry_read_number);
                            TextView tvLike = (TextView) holder.getView(R.id.tv_industry_like);
                            ImageView iv1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                            ImageView iv2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                            //加载数据
                            if (o instanceof IndustryInfoVO) {
                                IndustryInfoVO vo = (IndustryInfoVO) o;
                                // This holder only exists for type 20, which getItemViewType
                                // assigns only when there are exactly two banners, so indexes 0
                                // and 1 are present.
                                ImageDisplayUtil.LoadNetImage(iv1, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(0));
                                ImageDisplayUtil.LoadNetImage(iv2, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(1));
                                tvTitle.setText(vo.getTitle());
                                tvTime.setText(Utils.getDateMD(vo.getAdd_time()));
                                tvReadNumber.setText(String.valueOf(vo.getComment_number()));
                                tvLike.setText(String.valueOf(vo.getLike_number()));
                                holder.setText(R.id.lookNumber,vo.getViewNum());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            IndustryInfoVO vo = (IndustryInfoVO) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information_three_image, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            //获取控件
                            TextView tvTitle = (TextView) holder.getView(R.id.tv_industry_title);
                            TextView tvTime = (TextView) holder.getView(R.id.tv_industry_time);
                            TextView tvReadNumber = (TextView) holder.getView(R.id.tv_industry_read_number);
                            TextView tvLike = (TextView) holder.getView(R.id.tv_industry_like);
                            ImageView iv1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                            ImageView iv2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                            ImageView iv3 = (ImageView) holder.getView(R.id.ivQuestionImg3);
                            //加载数据
                            if (o instanceof IndustryInfoVO) {
                                IndustryInfoVO vo = (IndustryInfoVO) o;
                                // Type 30 is assigned only for three or more banners, so indexes 0
                                // to 2 exist; any banners beyond the third are not shown.
                                ImageDisplayUtil.LoadNetImage(iv1, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(0));
                                ImageDisplayUtil.LoadNetImage(iv2, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(1));
                                ImageDisplayUtil.LoadNetImage(iv3, IndustryInformationFragment.this.getActivity(), vo.getBannerList().get(2));
                                tvTitle.setText(vo.getTitle());
                                tvTime.setText(Utils.getDateMD(vo.getAdd_time()));
                                tvReadNumber.setText(String.valueOf(vo.getComment_number()));
                                tvLike.setText(String.valueOf(vo.getLike_number()));
                                holder.setText(R.id.lookNumber,vo.getViewNum());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            IndustryInfoVO vo = (IndustryInfoVO) mBaseAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //加载menu文件到布局
        inflater.inflate(R.menu.finish, menu);
        // The title is set in code, replacing whatever the menu resource gives the first item.
        menu.getItem(0).setTitle("发布");
        // The publish item stays visible only when the KEY_IS_ENGINEER preference is true;
        // otherwise it is hidden but still inflated.
        if (!PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not inspected, so any option handled here goes through the login
        // check, and the publish screen opens only when checkIsLogin returns true.
        if (checkIsLogin("登录后可体验更多内容")) {
            startActivity(new Intent(getActivity(), PublishCommonSenseActivity.class));
        }
        // The base implementation still runs after the publish screen is started, and its return
        // value is what this method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        // Shows the loading view before fetching whatever page mPage holds; onResponse and
        // onFailure hide it again.
        visibleLoading();
        getData(mPage);
    }

    /**
     * The parameter shadows the field, and because it is final the callbacks below capture the
     * page this request asked for, so a later change to the field cannot change how this response
     * is handled.
     */
    public void getData(final int mPage) {
        HashMap<String, Object> map = new HashMap<>();
        // The request body carries the stored user id as "userid" and the page number as "page".
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("page", mPage);
        ApiUtil.getInstance().create().findInfoList(map).enqueue(new Callback<ApiResponseBody<List<IndustryInfoVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Response<ApiResponseBody<List<IndustryInfoVO>>> response) {
                // Both callbacks stop the loading view and end the widget's paging state before
                // anything else, so the spinner stops whether the request succeeds, returns an
                // error status or fails.
                inVisibleLoading();
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    List<IndustryInfoVO> listVO = response.body().getResult();
                    // Page 1 decides between the empty view and replacing the list. Later pages
                    // either mark the end of the list or append. For example, a page 3 that
                    // returns 0 items calls showNoMore and leaves the existing rows unchanged.
                    if (mPage == 1) {
                        if (listVO.size() == 0) {
                            visibleNoData();
                        } else {
                            // setData replaces the rows from earlier pages, which is what a
                            // pull-to-refresh back to page 1 needs.
                            mBaseAdapter.setData(listVO);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    } else {
                        if (listVO.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            // The new items are added at the end of the current rows, after those
                            // already loaded from earlier pages.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, listVO);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    }
                } else {
                    // For a non-success HTTP status, the status message of the raw response is
                    // shown briefly and the list is left as it was.
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Throwable t) {
                inVisibleLoading();
                mRefreshRecyclerView.endPage();
                // The throwable is mapped to an ApiException, and the first matching case chooses
                // the feedback. An invalid token prompts login. When isNetConnected returns true,
                // the network settings snackbar is shown. Otherwise the exception message appears
                // as a long toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
