/*
 * Lets the user pick a brand for a product type id given through newInstance, and returns the
 * brand's name and id to the host activity. initView reads the type id, attaches a BrandAdapter to
 * the list, and links the list to a WordsNavigation letter index. loadData then fetches the brands
 * and hands them to the adapter. Scrolling updates the highlighted index letter, and tapping a
 * letter jumps to its first section, with "#" standing for the "热门品牌" (popular brands) section.
 * The adapter's start and complete callbacks bracket its data setup with the progress dialog.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.adapter.BrandAdapter;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.BrandVO;
import com.telbetia.test.BrandListVO;
import com.telbetia.widget.WordsNavigation;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseBrandFragment extends BaseFragment {

    /**
     * Set in initView from the arguments and sent as the request's typeId.
     */
    private String typeId;
    private BrandAdapter mBAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_brand, container, false);
        // The inflated layout is passed to BaseFragment.onCreateView in the container argument.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    /**
     * The type id goes into the arguments Bundle, which Android restores when it recreates the
     * fragment; creating the fragment another way leaves getArguments null in initView.
     */
    public static ChooseBrandFragment newInstance(String typeId){
        ChooseBrandFragment fragment = new ChooseBrandFragment();
        Bundle bundle=new Bundle();
        bundle.putString("typeId",typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        typeId=getArguments().getString("typeId");

        final ListView mBrandListView = (ListView) view.findViewById(R.id.list);
        final WordsNavigation mBrandWordNavigation = (WordsNavigation) view.findViewById(R.id.words);
        // A click returns the chosen brand to the caller. onStartSetData and onDataSetComplete
        // open and close the progress dialog around the adapter's data setup, which is how the
        // successful load closes the dialog.
        mBAdapter = new BrandAdapter(getActivity(), new BrandAdapter.ItemCallback() {
            @Override
            public void onItemClick(String brand,String brandId) {
                Intent intent=new Intent();
                intent.putExtra("brand",brand);
                intent.putExtra("brandId",brandId);
                // The caller reads the "brand" and "brandId" extras from the RESULT_OK intent;
                // finishing here ends the whole host activity.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }

            @Override
            public void onDataSetComplete() {
                dismissProgress();
            }

            @Override
            public void onStartSetData() {
                showProgress(getClass().getSimpleName());
            }
        });
        mBrandListView.setAdapter(mBAdapter);

        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The size check guards the empty list. Items are cast to BrandListVO, so the
                // adapter's data must hold those entries, not the BrandVO list passed to setData.
                if (mBAdapter.getData().size()>0) {
                    // If the first visible item heads the popular section, "#" is highlighted; an
                    // item headed "b" highlights "B".
                    if (((BrandListVO) mBAdapter.getData().get(firstVisibleItem)).getHeadChar().equals("热门品牌")) {
                        mBrandWordNavigation.setTouchIndex("#");
                    } else {
                        mBrandWordNavigation.setTouchIndex(((BrandListVO) mBAdapter.getData().get(firstVisibleItem))
                                .getHeadChar().toUpperCase());
                    }
                }
            }
        });
        mBrandWordNavigation.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                // Maps "#" back to the popular section's label so the loop below can match it.
                if (words.equals("#"))
                    words = "热门品牌";
                // Selects the first item whose head character equals the letter exactly or after
                // upper-casing; for example "B" matches an item headed "b". If nothing matches,
                // the list stays where it is.
                for (int i = 0; i < mBAdapter.getData().size(); i++) {
                    if (((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().equals(words)) {
                        mBrandListView.setSelection(i);
                        break;
                    } else if (words.equals(((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().toUpperCase())) {
                        mBrandListView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Sends the typeId read from the arguments in initView.
        getBrandLlist();
    }

    private void getBrandLlist() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        Call<ApiResponseBody<List<BrandVO>>> call = apiservice.getBrandList(map);
        call.enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call,
                                   Response<ApiResponseBody<List<BrandVO>>> response) {
                // An empty list shows the no-data view and closes the progress dialog here, since
                // the adapter's callbacks never run. A non-empty list goes to the adapter, whose
                // completion callback closes the dialog.
                if (response.isSuccessful()) {
                    List<BrandVO> result = response.body().getResult();
                    if (result.size() == 0){
                        visibleNoData();
                        dismissProgress();
                    }else {
                        mBAdapter.setData(result);
                    }
                } else {
                    showTost(response.raw().message(),Toast.LENGTH_LONG);
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable throwable) {
                // Network or parsing failures close the dialog and show the message from
                // ExceptionHandle.
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(throwable);
                showTost(apiException.getMessage(),Toast.LENGTH_LONG);
            }
        });
    }
}
