/*
 * Shows the user's avatar and nickname and lets the user change them. initView fills the views
 * from the hosting activity's "name" and "head" intent extras. Tapping the nickname opens
 * EditNickActivity for a result unless the user is flagged as an engineer, and onActivityResult
 * writes the returned nick back. Tapping the avatar row opens a photo picker; the chosen path is
 * shown at once and then uploaded as a multipart file, with the outcome reported by toast or
 * snackbar.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.EditNickActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectHeardPhotoDialogFragment;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoFragment extends BaseFragment {
    @InjectView(R.id.rl_head)
    RelativeLayout mHeadRl;
    @InjectView(R.id.iv_head)
    ImageView mHead;
    @InjectView(R.id.tv_nick)
    TextView mNick;
    private String name;
    private String headUrl;
    /**
     * Paths to upload as the avatar; reset to a single entry each time a photo is chosen.
     */
    private List<String> uri;
    List<Uri> mSelected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_edit_info, container, false);
        // Injection happens first, so the bound fields are set by the time the layout is handed to
        // BaseFragment.
        ButterKnife.inject(this, v);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mHeadRl.setOnClickListener(this);
        mNick.setOnClickListener(this);
        uri = new ArrayList<>();

        // Either extra may be absent and come back null; the nickname view then shows nothing and
        // the image loader receives a null URL.
        name = getActivity().getIntent().getStringExtra("name");
        headUrl = getActivity().getIntent().getStringExtra("head");
        ImageDisplayUtil.loadCircleHeadImage(getActivity(), mHead, headUrl);
        mNick.setText(name);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields once the view is destroyed, matching the reset in the
        // view injector.
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_nick:
                // Engineer status is read from stored preferences; a certified engineer only gets
                // a toast and never reaches the editor.
                if(PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)){
                    showTost("您已认证工程师，不可修改昵称",Toast.LENGTH_SHORT);
                }else{
                    Intent intent = new Intent(getActivity(), EditNickActivity.class);
                    // The current nickname is passed under "nick", and request code 100 is what
                    // onActivityResult matches on.
                    intent.putExtra("nick", mNick.getText().toString());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_head:
                new SelectHeardPhotoDialogFragment(new SelectHeardPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> result) {
                        // Only the first picked image is used and the list is cleared first, so an
                        // upload started from here carries one file; an empty result list would
                        // throw at get(0).
                        uri.clear();
                        String photoPath = result.get(0).getPath();
                        uri.add(photoPath);
                        // The local image is shown before the upload starts, so the avatar changes
                        // on screen even if the request later fails.
                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), mHead, photoPath);
                        UpdateHeadImg();
                    }
                }, 1).show(getFragmentManager(), "selectPhotoDialogFragment");
                break;
        }
    }

    private void UpdateHeadImg() {
        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, RequestBody> map = new HashMap<>();
        // ApiUtil adds the common request fields to the map before the file part is attached under
        // "userPic".
        ApiUtil.putDefultData(getActivity(), map);
        showProgress(getClass().getSimpleName());
        service.updateHeadIMG(map, ApiUtil.files2Parts("userPic", uri.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // A non-2xx HTTP status shows the raw HTTP reason phrase rather than a parsed
                // error body.
                if (response.isSuccessful()) {
                    showTost("头像修改成功", Toast.LENGTH_SHORT);
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // An invalid-token failure is dropped silently here; otherwise isNetConnected
                // decides between the network-settings snackbar and a long toast with the
                // exception message.
                if (!apiException.isTokenInvalid()) {
                    if (apiException.isNetConnected())
                        showSetNetworkSnackbar();
                    else
                        showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and unknown request codes leave the nickname as it was.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String nick = data.getStringExtra("nick");
                    mNick.setText(nick);
                    break;
            }
        }
    }
}
