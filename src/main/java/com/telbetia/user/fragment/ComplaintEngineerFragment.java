/*
 * Builds the screen for filing a complaint against one engineer. The hosting activity's intent
 * supplies the engineer's id, name and head image. The user types a reason, attaches up to three
 * photos, and submits everything as one multipart request. initView must run before anything else
 * here, because it creates the photo list and the adapter that setAdpterData, the delete buttons
 * and the photo picker all share. Selected photos live in imgUrl: setAdpterData rebuilds the grid
 * from it after every add or delete, and doCommit turns the same list into file parts.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.telbetia.model.AddIMGVO;
import com.telbetia.model.ImgUrlVO;
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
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

public class ComplaintEngineerFragment extends BaseFragment {
    private EditText mQuestion;//问题
    private RecyclerView mPhotoRecyclerView;//图片展示
    private TextView myToolbarRight, myBack;
    private TextView tvTextNumber;
    private TextView userName;
    private BaseAdapter mBaseAdapter;
    /**
     * Side length in pixels of every photo tile, one fifth of the screen width, set in initView
     * before any tile binds.
     */
    private int IMGWidth;//IMG宽度

    /**
     * Photos the user has chosen, holding local file paths from the picker. Both the grid and the
     * upload read from this one list, and the picker limit in onPickPhoto keeps it at three or
     * fewer.
     */
    private List<ImgUrlVO> imgUrl;
    private String mAskName;
    private String engineerId;
    private String mAskEngineerHead;
    private ImageView head;
    /**
     * Scratch list handed to the adapter, cleared and refilled from imgUrl on each setAdpterData
     * call.
     */
    private List allURls = new ArrayList();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is passed to the base class as the container, and the base class's
        // return value becomes the fragment's view.
        View inflate = inflater.inflate(R.layout.fragment_complaint_engineer, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // Engineer id, display name and head image URL are read from the activity's intent; the id
        // is later sent as the complaint's targetId.
        Intent intent = getActivity().getIntent();
        engineerId = intent.getStringExtra("eg_user_id");
        mAskName = intent.getStringExtra("name");
        mAskEngineerHead = intent.getStringExtra("userpic");


        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        // Example: a display 1080 pixels wide gives 216-pixel tiles, placed in a grid of four
        // columns.
        IMGWidth = wm.getDefaultDisplay().getWidth() / 5;
        mQuestion = (EditText) view.findViewById(R.id.et_question);
        mPhotoRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_photo);
        myToolbarRight = (TextView) view.findViewById(R.id.myToolbarRight);
        myBack = (TextView) view.findViewById(R.id.myBack);
        tvTextNumber = (TextView) view.findViewById(R.id.tvTextNumber);
        head = (ImageView)view.findViewById(R.id.img);
        userName = (TextView) view.findViewById(R.id.tv_conment_name);


        userName.setText(mAskName);
        ImageDisplayUtil.loadCircleHeadImage(getActivity(),head,mAskEngineerHead);
        // The emoji filter screens typed input, and submit still re-checks the trimmed text with
        // Utils.noContainsEmoji before sending.
        mQuestion.setFilters(new InputFilter[]{new EmojiFilter()});
        imgUrl = new ArrayList<>();

        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length, spaces included, while submit trims, so two
                // spaces count as 2 here but are rejected as empty.
                tvTextNumber.setText(String.valueOf(editable.length()));

            }
        });
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        myToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in order, empty check first and then emoji; either failure shows
                // a toast and leaves the button enabled.
                String trim = mQuestion.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showTost("投诉内容不能为空！", Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.noContainsEmoji(trim)) {
                    showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
                    return;
                }
                hideSoftKeyboard();
                // Disabling the button before the request stops a second tap from sending a
                // duplicate complaint; the network callbacks re-enable it.
                myToolbarRight.setClickable(false);
                doCommit();
            }
        });

        mBaseAdapter = new BaseAdapter(getActivity()) {


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // View type 0 is a chosen photo with a delete button, and type 1 is the add tile
                // that opens the picker. Both size the image to an IMGWidth square, but they cast
                // to different layout param types, so each item layout must keep that parent type.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object bean) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            lp.width = IMGWidth;
                            lp.height = IMGWidth;
                            img.setLayoutParams(lp);
                            if (bean instanceof ImgUrlVO) {
                                final ImgUrlVO imgUrlVO = (ImgUrlVO) bean;
                                ImageDisplayUtil.LoadDisImage(getActivity(), img, imgUrlVO.getUrl());
                                iv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Removing this item and rebuilding brings the add tile
                                        // back once fewer than three photos remain.
                                        imgUrl.remove(imgUrlVO);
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
                        public void bind(BaseViewHolder holder, Object bean) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img.getLayoutParams();
                            lp.width = IMGWidth;
                            lp.height = IMGWidth;
                            img.setLayoutParams(lp);
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            onPickPhoto();
                        }
                    });
                }
                // Reached only for a view type other than 0 or 1, which getItemViewType below does
                // not produce.
                return null;
            }

            @Override
            public int getItemViewType(int position) {
                // Any item that is neither class falls back to type 0.
                int type = 0;
                Object bean = mBaseAdapter.getData().get(position);
                if (bean instanceof ImgUrlVO) {
                    type = 0;
                } else if (bean instanceof AddIMGVO) {
                    type = 1;
                }
                return type;
            }
        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);
        // The first call, with no photos yet, yields a grid holding only the add tile.
        setAdpterData();
    }

    private void onPickPhoto() {
        //选择相片对话框
        SelectPhotoDialogFragment selectPhotoDialogFragment = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> images) {

                // Each returned image's local path becomes a new entry; an empty result just
                // redraws the grid unchanged.
                for (TImage s : images) {
                    ImgUrlVO imgUrlVO = new ImgUrlVO(s.getPath());
                    imgUrl.add(imgUrlVO);
                }
                setAdpterData();
            }
        }, 3 - imgUrl.size());
        selectPhotoDialogFragment.show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * Example: two photos give [photo, photo, add], while three photos give three photo tiles and
     * no add tile.
     */
    public void setAdpterData() {
        allURls.clear();
        if (imgUrl.size() > 0)
            allURls.addAll(imgUrl);
        mBaseAdapter.setData(allURls);
        if (allURls.size() < 3)
            mBaseAdapter.addData(BaseAdapter.AddType.LASE, new AddIMGVO());
    }


    @Override
    public void loadData() {

    }

    private void doCommit() {
        myToolbarRight.setClickable(false);
        // Builds the multipart form: default fields from ApiUtil, then the user id from
        // preferences, the engineer as targetId, a fixed page of "1" and the trimmed reason.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        ApiUtil.putDefultData(getActivity(), params);
        params.put("userId", RequestBody.create(ServiceUtil.MULTIPART, PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID)));
        params.put("targetId", RequestBody.create(ServiceUtil.MULTIPART, engineerId));
        params.put("page", RequestBody.create(ServiceUtil.MULTIPART, "1"));
        params.put("reason", RequestBody.create(ServiceUtil.MULTIPART, mQuestion.getText().toString().trim()));
        // Each photo path becomes a file part named complaintPic; with no photos the array is
        // empty.
        List<String> files = new ArrayList();
        for (ImgUrlVO file : imgUrl) {
            files.add(file.getUrl());
        }

        showProgress(this.getClass().getSimpleName());
        Call<ApiResponseBody> complaint = apiservice.complaint(params, ApiUtil.files2Parts("complaintPic", files.toArray(), ApiUtil.MULTIPART));
        complaint.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // The response can arrive after the fragment has left its activity, and returning
                // here avoids touching the UI or calling finish on a null activity.
                if (getActivity() == null) {
                    return;
                }
                myToolbarRight.setClickable(true);

                // Success closes the whole activity, not just this fragment. An HTTP error shows
                // the status message from the raw response and leaves the screen open for another
                // try.
                if (response.isSuccessful()) {
                    showTost("投诉提交成功", Toast.LENGTH_SHORT);
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                    myToolbarRight.setClickable(true);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                myToolbarRight.setClickable(true);
                // The throwable is mapped once into an ApiException and then checked in order:
                // expired login, then connectivity, then a generic message toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    //未登录
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    //未联网
                    showSetNetworkSnackbar();
                } else {
                    //请求出错
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
