/*
 * Lets the user write a titled article with local cover images and submit it as one multipart
 * request. initView wires the emoji-filtered inputs, a four-column photo grid and the back and
 * publish buttons. The grid shows the images held in imgUrl, followed by an add tile while fewer
 * than three are present. Picking or deleting an image changes imgUrl and then calls setAdpterData
 * to rebuild the grid's list. Publish validates the fields in order, and if all pass, doCommit
 * uploads them and finishes the activity on success.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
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

public class PublishCommonSenseFragment extends BaseFragment {
    private TextView tvPublish;
    private TextView myBack;
    private RecyclerView mPhotoRecyclerView;
    private EditText tvTitle;
    /**
     * Picked images in display and upload order; both the grid list and the upload are built from
     * this list.
     */
    private List<ImgUrlVO> imgUrl;
    private BaseAdapter mBaseAdapter;
    private int IMGWidth;
    private EditText etContent;
    /**
     * Scratch list handed to the adapter: the images plus, when there is room, one AddIMGVO tile.
     */
    private List allURls = new ArrayList();
    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_publish_common_sense, container, false);
        return super.onCreateView(inflater, (ViewGroup) v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        setHasOptionsMenu(true);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Each thumbnail side is a fifth of the screen width, e.g. 1080 px wide gives 216 px
        // squares, which fit inside the 270 px of each of the four grid columns.
        IMGWidth = wm.getDefaultDisplay().getWidth() / 5;
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{ inputFilter };
        tvTitle = (EditText) view.findViewById(R.id.tvTitle);
        etContent = (EditText) view.findViewById(R.id.etContent);
        tvTitle.setFilters(inputFilters);
        etContent.setFilters(inputFilters);
        mPhotoRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_photo);
        tvPublish = (TextView) view.findViewById(R.id.tvPublish);
        myBack = (TextView) view.findViewById(R.id.myBack);
        // This replaces the title filters set above, adding a 30-character cap; the content field
        // keeps only the emoji filter.
        tvTitle.setFilters(new InputFilter[]{new EmojiFilter(),new InputFilter.LengthFilter(30)});
        imgUrl = new ArrayList<>();
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failure shows a toast and returns; e.g. a
                // 4-character title fails the minimum of 5 before the content or images are looked
                // at.
                String title = tvTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showTost("标题最少5个字！", Toast.LENGTH_SHORT);
                    return;
                }
                if (title.length() < 5) {
                    showTost("标题最少5个字！", Toast.LENGTH_SHORT);
                    return;
                }
                if (title.length() > 30) {
                    showTost("标题最多30个字！", Toast.LENGTH_SHORT);
                    return;
                }
                // A second emoji check on the title, separate from the input filter, using
                // Utils.noContainsEmoji.
                if (!Utils.noContainsEmoji(title)) {
                    showTost("不支持输入emoji表情" , Toast.LENGTH_LONG );
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showTost("请填写详细内容", Toast.LENGTH_LONG);
                    return;
                }
                // At least one cover image is required; the picker is asked for no more than the
                // free slots out of three.
                if (imgUrl.size() < 1) {
                    showTost("至少上传一张封面图片", Toast.LENGTH_LONG);
                    return;
                }
                hideSoftKeyboard();
                doCommit();
            }
        });

        // View type 0 inflates an image cell with a delete button, and type 1 the add tile that
        // opens the picker; any other type yields null.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                if (viewType == 0)
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            ImageView delete = (ImageView) holder.getView(R.id.iv_delete);
                            // The cell is forced square to IMGWidth through the layout params of
                            // its RelativeLayout parent; the add tile does the same with
                            // FrameLayout params.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            params.width = IMGWidth;
                            params.height = IMGWidth;
                            img.setLayoutParams(params);
                            // Only ImgUrlVO items get an image and a delete handler; the delete
                            // removes that exact bean from imgUrl and rebuilds the list, which
                            // brings the add tile back if it was hidden.
                            if (data instanceof ImgUrlVO) {
                                final ImgUrlVO bean = ((ImgUrlVO) data);
                                ImageDisplayUtil.LoadDisImage(getActivity(), img, bean.getUrl());
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imgUrl.remove(bean);
                                        setAdpterData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                else if (viewType == 1)
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
                            params.width = IMGWidth;
                            params.height = IMGWidth;
                            img.setLayoutParams(params);

                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            onPickPhoto();
                        }
                    });
                return null;
            }

            // The type comes from the class of the item at the position, so the add tile is told
            // apart only by being an AddIMGVO; unknown objects fall back to 0.
            @Override
            public int getItemViewType(int position) {
                Object i = mBaseAdapter.getData().get(position);
                if (i instanceof ImgUrlVO)
                    return 0;
                else if (i instanceof AddIMGVO)
                    return 1;
                return 0;
            }
        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);
        setAdpterData();
    }

    private void onPickPhoto() {
        // The picker limit is the number of free slots, e.g. with one image held it allows two
        // more; each returned path is appended as a new ImgUrlVO.
        new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> result) {
                for (TImage uri : result) {
                    ImgUrlVO bean = new ImgUrlVO(uri.getPath());
                    imgUrl.add(bean);
                }
                setAdpterData();
            }
        }, 3 - imgUrl.size()).show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * Rebuilds the grid from imgUrl: the images first, then an AddIMGVO at the end while there are
     * fewer than three, e.g. two images give three cells and three images give three cells with no
     * add tile.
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
        // Publish is disabled so a second tap cannot send a duplicate request; both callbacks
        // enable it again.
        tvPublish.setClickable(false);
        Apiservice api = ApiUtil.getInstance().create();
        HashMap<String, RequestBody> map = new HashMap<>();
        ApiUtil.putDefultData(getActivity(), map);
        // Every field goes as a multipart text body; page is always 1 and userId comes from stored
        // preferences.
        map.put("page", RequestBody.create(ServiceUtil.MULTIPART, 1 + ""));
        map.put("title", RequestBody.create(ServiceUtil.MULTIPART, tvTitle.getText().toString().trim()));
        map.put("userId", RequestBody.create(ServiceUtil.MULTIPART, PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID)));
        map.put("content", RequestBody.create(ServiceUtil.MULTIPART, etContent.getText().toString().trim()));

        // The local file paths of the picked images become file parts named "informationPic".
        List photoUrl = new ArrayList();
        for (ImgUrlVO url : imgUrl) photoUrl.add(url.getUrl());
        showProgress(getClass().getSimpleName());
        api.insertInformation(map, ApiUtil.files2Parts("informationPic", photoUrl.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                tvPublish.setClickable(true);
                dismissProgress();
                if (response.isSuccessful()) {
                    // The fragment may be detached by the time the response arrives, so success
                    // finishes the activity only when one is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    showTost("提交成功，请等待后台审核", Toast.LENGTH_LONG);
                    getActivity().finish();
                } else
                    showTost(response.raw().message(), Toast.LENGTH_LONG);

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                tvPublish.setClickable(true);
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // Unlike the avatar upload, an invalid token here brings up a login snackbar;
                // otherwise the network snackbar or a short toast with the message follows.
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

}
