/*
 * Lets the user write a question and attach up to three photos, then sends both in one multipart
 * request. The chosen photos live in imgUrl. Picking and deleting both change that list and then
 * call setAdpterData, which rebuilds the four-column grid from it and adds an extra "add" tile
 * while fewer than three photos are present. On submit the trimmed text must be 10 to 500
 * characters long and free of emoji. While the request runs the submit view is not clickable. On
 * success the fragment opens QuestionActivity and finishes its host activity.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.AddIMGVO;
import com.telbetia.model.ImgUrlVO;
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.user.activity.EngineerListActivity;
import com.telbetia.user.activity.QuestionActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectPhotoDialogFragment;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeAskPutQuestionsFragment extends BaseFragment {
    private EditText mQuestion;
    /**
     * Photos the user has chosen, in the order they were picked. This list drives both the grid
     * and the uploaded files.
     */
    private List<ImgUrlVO> imgUrl;
    private RecyclerView mPhotoRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Side length in pixels of each photo tile, set in initView before the adapter binds any item.
     */
    private int IMGWidth;
    /**
     * List handed to the adapter. It is cleared and refilled on every refresh and holds the photos
     * plus, at most, one AddIMGVO tile.
     */
    private List allURls = new ArrayList<>();
    private TextView tvTextNumber;
    private TextView myToolbarRight, myBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_free_ask_putquestions, container, false);
        // The inflated layout is passed to the base class as its container, and the base class's
        // return value becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) mView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The activity toolbar is hidden because this layout has its own back view (myBack) and
        // submit view (myToolbarRight).
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        setHasOptionsMenu(true);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division by five, so a 1080-pixel-wide screen gives 216-pixel tiles. Both tile
        // types use this value for width and height, so every tile is square.
        IMGWidth = width / 5;

        TextView goNotice = view.findViewById(R.id.goNotice);
        goNotice.setText(Html.fromHtml("如需快速解决故障，请前往首页<font color=\"#FD3722\"> 【快速提问】 </font>"));
        goNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsLogin("登录后可查看更多内容")) {
                    getActivity().startActivity(new Intent(getActivity(), EngineerListActivity.class));
                }
            }
        });
        mQuestion = view.findViewById(R.id.et_question);
        mPhotoRecyclerView = view.findViewById(R.id.recycle_photo);
        myToolbarRight = view.findViewById(R.id.myToolbarRight);
        myBack = view.findViewById(R.id.myBack);
        tvTextNumber = view.findViewById(R.id.tvTextNumber);

        // setFilters replaces the field's whole filter array, so EmojiFilter is the only input
        // filter on this field.
        mQuestion.setFilters(new InputFilter[]{new EmojiFilter()});

        //照片展示
        imgUrl = new ArrayList<>();

        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        mQuestion.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听文本的内容动态更改字数
                tvTextNumber.setText(String.valueOf(s.length()));
            }
        });


        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        myToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = mQuestion.getText().toString().trim();
                // Empty text and text under ten characters get the same toast. For example, "  abc
                // " trims to 3 characters and is rejected.
                if (TextUtils.isEmpty(question)) {
                    showTost("问题描述最少十个字！", 0);
                    return;
                } else if (question.length() < 10) {
                    showTost("问题描述最少十个字！", 0);
                    return;
                } else if (question.length() > 500) {

                    return;
                } else if (!Utils.noContainsEmoji(question)) {
                    showTost("不支持输入emoji表情", 1);
                    return;
                }
                hideSoftKeyboard();
                doCommit();

            }
        });

        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // View type 0 is a photo tile with a delete button, and view type 1 is the add
                // tile. getItemViewType below picks the type.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder viewHolder, Object bean) {
                            ImageView imageView = (ImageView) viewHolder.getView(R.id.img);
                            ImageView deleteView = (ImageView) viewHolder.getView(R.id.iv_delete);

                            // This cast requires the image in item_select_photo to sit in a
                            // RelativeLayout; any other parent type throws ClassCastException.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = IMGWidth;
                            layoutParams.height = IMGWidth;
                            imageView.setLayoutParams(layoutParams);
                            if (bean instanceof ImgUrlVO) {
                                final ImgUrlVO vo = (ImgUrlVO) bean;
                                ImageDisplayUtil.LoadDisImage(getActivity(), imageView, vo.getUrl());
                                deleteView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // vo is captured for this binding, so a delete click
                                        // removes that exact photo from imgUrl and then rebuilds
                                        // the grid.
                                        imgUrl.remove(vo);
                                        setAdpterData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });

                } else if (viewType == 1) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder viewHolder, Object bean) {
                            ImageView imageView = (ImageView) viewHolder.getView(R.id.img);

                            // In item_picture_add the image must sit in a FrameLayout for this
                            // cast to hold.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = IMGWidth;
                            layoutParams.height = IMGWidth;
                            imageView.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            onPickPhoto();
                        }
                    });
                }
                return null;
            }

            @Override
            public int getItemViewType(int position) {
                // The type comes from the bean's class: AddIMGVO maps to 1, and anything else maps
                // to 0.
                Object bean = mBaseAdapter.getData().get(position);
                if (bean instanceof ImgUrlVO) {
                    return 0;
                } else if (bean instanceof AddIMGVO) {
                    return 1;
                }

                return 0;
            }
        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);

        // imgUrl is still empty here, so the grid starts with only the add tile.
        setAdpterData();
    }

    private void onPickPhoto() {
        // The picker is limited to the free slots. For example, with one photo already chosen it
        // allows 3 - 1 = 2 more. The add tile only appears below three photos, so opening the
        // picker from it always gives at least 1.
        SelectPhotoDialogFragment selectPhotoDialogFragment = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> imgUrls) {
                // The path of each picked image becomes a new ImgUrlVO appended after the existing
                // photos.
                for (TImage url : imgUrls) {
                    ImgUrlVO urlVO = new ImgUrlVO(url.getPath());
                    imgUrl.add(urlVO);
                }
                setAdpterData();
            }
        }, 3 - imgUrl.size());
        selectPhotoDialogFragment.show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    public void setAdpterData() {
        allURls.clear();
        if (imgUrl.size() > 0) allURls.addAll(imgUrl);
        mBaseAdapter.setData(allURls);
        // With two photos the list becomes [photo, photo, add tile]. With three photos no add tile
        // is added, so no more can be picked.
        if (allURls.size() < 3) {
            mBaseAdapter.addData(BaseAdapter.AddType.LASE, new AddIMGVO());
        }
    }

    @Override
    public void loadData() {

    }

    private void doCommit() {
        // Not clickable until a callback runs, which stops a second tap from sending a duplicate
        // question. Both callbacks make it clickable again.
        myToolbarRight.setClickable(false);
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, RequestBody> map = new HashMap<>();
        // The default parameters go in first, so the "content" entry put next replaces any default
        // with the same key.
        ApiUtil.putDefultData(getActivity(), map);

        map.put("content", RequestBody.create(ServiceUtil.MULTIPART, mQuestion.getText().toString().trim()));
        // These are local file paths from the picker. With no photos the list is empty, and the
        // call still goes through with no file parts.
        List files = new ArrayList();
        for (ImgUrlVO url : imgUrl) {
            files.add(url.getUrl());
        }

        showProgress(getClass().getSimpleName());
        // Each file becomes a part named "problePic". enqueue runs the request asynchronously, and
        // Retrofit delivers the callbacks on the Android main thread.
        apiservice.freeSubQuestion(map, ApiUtil.files2Parts("problePic", files.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                myToolbarRight.setClickable(true);
                dismissProgress();
                if (response.isSuccessful()) {
                    // If the fragment is no longer attached, nothing is shown and no navigation
                    // happens.
                    if (getActivity() == null) {
                        return;
                    }
                    showTost("提问成功", 0);

                    Intent intent = new Intent(getActivity(), QuestionActivity.class);
                    // QuestionActivity receives the value 1 under the key "positon".
                    intent.putExtra("positon", 1);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // On a non-2xx response the toast shows the HTTP status message from the raw
                    // response.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                myToolbarRight.setClickable(true);
                dismissProgress();
                // The throwable is turned into an ApiException. An invalid token shows the login
                // snackbar, a network failure shows the network-settings snackbar, and anything
                // else shows the exception message.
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


}
