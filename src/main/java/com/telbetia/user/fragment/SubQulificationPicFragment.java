/*
 * Final step of the submission: collects up to three qualification photos in urls, then posts
 * everything as one multipart request. The "info" bundle read in initView carries the earlier
 * steps' fields and both card photo paths. requestNet turns each field into a text part, adds the
 * card photos, the qualification photos and headImg as file parts, and sends them through
 * Retrofit. Commit requires at least one photo, while skip sends the same request after a confirm
 * dialog. Success opens AuthCommitSuccessActivity and finishes the activity, and failures show a
 * toast or a snackbar.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.ConfirmSkipDialog;
import com.telbetia.engineer.activity.AuthCommitSuccessActivity;
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectPhotoDialogFragment;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubQulificationPicFragment extends BaseFragment {
    @InjectView(R.id.iv_pic1)
    ImageView  mPic1;
    @InjectView(R.id.iv_pic2)
    ImageView  mPic2;
    @InjectView(R.id.iv_pic3)
    ImageView  mPic3;
    @InjectView(R.id.ll_tip)
    LinearLayout mTip;
    @InjectView(R.id.iv_tianjia)
    ImageView      mAdd;
    @InjectView(R.id.tv_skip)
    TextView mSkip;
    @InjectView(R.id.fl2)
    FrameLayout mFl2;
    @InjectView(R.id.fl3)
    FrameLayout mFl3;
    @InjectView(R.id.tv_commit)
    TextView   mCommit;
    private Bundle bundle;
    /**
     * Photo paths in slot order: index 0 belongs to mPic1, 1 to mPic2 and 2 to mPic3. The add
     * button asks the picker for only 3 - size photos and is hidden once the list holds three.
     */
    private List<String> urls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_sub_qualification, container, false);
        ButterKnife.inject(this,viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mAdd.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        mPic1.setOnClickListener(this);
        mPic2.setOnClickListener(this);
        mPic3.setOnClickListener(this);
        // requestNet reads every field from this bundle, so it must carry the keys written by the
        // earlier steps.
        bundle = getActivity().getIntent().getBundleExtra("info");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_skip:
                // Skip sends the same request after confirmation, even with an empty urls list, so
                // qualificationPic then gets an empty array; cancel does nothing.
                ConfirmSkipDialog dialog = new ConfirmSkipDialog(new ConfirmSkipDialog.onResultCallBack() {
                    @Override
                    public void onSure() {
                        requestNet();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getFragmentManager(),"ConfirmSkipDialog");
                break;
            case R.id.tv_commit:
                // Commit stops here when no photo has been added and sends nothing; the skip
                // button covers that case.
                if (urls.size() == 0) {
                    showTost("请上传资质照片或者点击《跳过此步骤》",Toast.LENGTH_SHORT);
                    return;
                }
                requestNet();
                break;
            case R.id.iv_pic1:
                // Replaces slot 0 in place by removing the old path, if there is one, and
                // inserting the new path at index 0, so the other entries keep their positions.
                // For example, urls [a, b] with a new pick c becomes [c, b]; an empty list simply
                // gets c as its only entry.
                SelectPhotoDialogFragment dialog1 = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> images) {
                        if (urls.size() > 0) {
                            urls.remove(0);
                        }
                        urls.add(0, images.get(0).getPath());
                        mTip.setVisibility(View.GONE);
                        ImageDisplayUtil.LoadDisImage(getActivity(),mPic1,urls.get(0));
                    }
                },1);
                dialog1.show(getFragmentManager(),"selectPhotoDialogFragment");
                break;
            case R.id.iv_pic2:
                SelectPhotoDialogFragment dialog2 = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> images) {
                        // Removing and then inserting at index 1 swaps in the new path without
                        // shifting the entries on either side.
                        urls.remove(1);
                        urls.add(1,images.get(0).getPath());
                        ImageDisplayUtil.LoadDisImage(getActivity(),mPic2,urls.get(1));
                    }
                },1);
                dialog2.show(getFragmentManager(),"selectPhotoDialogFragment");
                break;
            case R.id.iv_pic3:
                SelectPhotoDialogFragment dialog3 = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> images) {
                        urls.remove(2);
                        urls.add(2,images.get(0).getPath());
                        ImageDisplayUtil.LoadDisImage(getActivity(),mPic3,urls.get(2));
                    }
                },1);
                dialog3.show(getFragmentManager(),"selectPhotoDialogFragment");
                break;
            case R.id.iv_tianjia:
                // Only offered while fewer than three photos exist, and the picker's count is the
                // number still free; with one photo already stored, it is asked for up to 2.
                if (urls.size() < 3) {
                    SelectPhotoDialogFragment dialog4 = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                        @Override
                        public void setResult(ArrayList<TImage> images) {
                            // Every returned path is appended in order, and the branches below lay
                            // out the slots by the resulting list size.
                            for (TImage item : images) {
                                urls.add(item.getPath());
                            }
                            // With a single photo, only the first slot shows; the second and third
                            // frames stay hidden, and skip and the tip go away because a photo now
                            // exists.
                            if (urls.size() == 1) {
                                mFl2.setVisibility(View.GONE);
                                mFl3.setVisibility(View.GONE);
                                mSkip.setVisibility(View.GONE);
                                mTip.setVisibility(View.GONE);
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic1,urls.get(0));
                            }else if (urls.size() == 2) {
                                mFl2.setVisibility(View.VISIBLE);
                                mFl3.setVisibility(View.GONE);
                                mSkip.setVisibility(View.GONE);
                                mTip.setVisibility(View.GONE);
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic1,urls.get(0));
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic2,urls.get(1));
                            }else if (urls.size() == 3) {
                                mFl2.setVisibility(View.VISIBLE);
                                mFl3.setVisibility(View.VISIBLE);
                                mAdd.setVisibility(View.GONE);
                                mSkip.setVisibility(View.GONE);
                                mTip.setVisibility(View.GONE);
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic1,urls.get(0));
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic2,urls.get(1));
                                ImageDisplayUtil.LoadDisImage(getActivity(),mPic3,urls.get(2));
                            }
                        }
                    },3 - urls.size());
                    dialog4.show(getFragmentManager(),"selectPhotoDialogFragment");
                }
                break;
        }
    }

    private void requestNet() {
        // Text parts keyed by form name; putDefultData fills its entries first, and each put below
        // replaces any entry with the same key.
        HashMap<String, RequestBody> maps = new HashMap<>();
        Apiservice apiservice = ApiUtil.getInstance().create();
        ApiUtil.putDefultData(getActivity(), maps);
        maps.put("realname", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("realname")));
        // Gender is stored as an int and becomes a string by appending "".
        maps.put("gender", RequestBody.create(ServiceUtil.MULTIPART,bundle.getInt("gender") + ""));
        maps.put("cardNo", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("cardNo")));
        maps.put("price", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("price")));
        maps.put("province", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("province")));
        maps.put("city", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("city")));
        maps.put("brand", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("brand")));
        maps.put("onlineTime", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("onlineTime")));
        maps.put("recommendReason", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("recommendReason")));
        maps.put("trainExperience", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("trainExperience")));
        maps.put("goodFeild", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("goodFeild")));
        maps.put("description", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("description")));
        // Company and position are optional: when empty, each is replaced by a fixed placeholder
        // string so the part is still sent.
        if (!Util.isEmpty(bundle.getString("company"))) {
            maps.put("company", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("company")));
        }else {
            maps.put("company", RequestBody.create(ServiceUtil.MULTIPART,"无"));
        }
        if (!Util.isEmpty(bundle.getString("position"))) {
            maps.put("position", RequestBody.create(ServiceUtil.MULTIPART,bundle.getString("position")));
        }else {
            maps.put("position", RequestBody.create(ServiceUtil.MULTIPART,"无"));
        }
        // The progress indicator shown here is dismissed in both callbacks.
        showProgress(getClass().getSimpleName());
        String headImg = bundle.getString("headImg");
        // A missing or empty headImg becomes "", so file2Part always receives a non-null path.
        if (TextUtils.isEmpty(headImg)) headImg = "";

        // Card photos come from the bundle keys cardPic1 and cardPic2 set by the previous step,
        // and the qualification photos come from urls as an array; each is sent as a file part.
        Call<ApiResponseBody> call = apiservice.subProjecter(maps,
                ApiUtil.file2Part("cardPic1",bundle.getString("cardPic1"), ApiUtil.MULTIPART),
                ApiUtil.file2Part("cardPic2",bundle.getString("cardPic2"), ApiUtil.MULTIPART),
                ApiUtil.files2Parts("qualificationPic",urls.toArray(), ApiUtil.MULTIPART),
                ApiUtil.file2Part("headImg", headImg, ApiUtil.MULTIPART));

        // enqueue runs the call asynchronously, so the callbacks can arrive after the fragment has
        // left its activity.
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // getActivity is null once the fragment is detached, and returning here skips
                    // navigation that would otherwise fail.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(),AuthCommitSuccessActivity.class));
                    getActivity().finish();
                }else {
                    // A non-successful HTTP status shows the raw response's status message as a
                    // long toast.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // ExceptionHandle classifies the failure: an invalid token shows the login
                // snackbar, a failed network check shows the network-settings snackbar, and
                // anything else shows its message.
                ApiException exception = ExceptionHandle.handleException(t);
                if(exception.isTokenInvalid()){
                    showUnLoginSnackbar();
                } else if(exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
