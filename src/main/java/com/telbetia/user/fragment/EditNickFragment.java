/*
 * Lets the user edit their nickname and hands the new value back to the calling activity. initView
 * reads the current nick from the activity's intent, cuts it to 16 characters and places it in the
 * text field with the cursor at the end. Selecting a menu item checks the trimmed text for
 * emptiness and emoji, then sends it with the stored user id to updateNick. On success it returns
 * the nick as a RESULT_OK extra and finishes the activity.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditNickFragment extends BaseFragment {

    /**
     * The single input field; the response handler reads it again when building the result.
     */
    private EditText mNick;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_edit_nick, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Without this, onCreateOptionsMenu is not called for this fragment and the finish item
        // never appears.
        setHasOptionsMenu(true);
        mNick = (EditText) view.findViewById(R.id.et_nick);
        // The "nick" extra must be present. A longer nick keeps its first 16 characters, so a
        // 20-character nick shows characters 0 to 15, and setSelection uses the cut length.
        String nick = getActivity().getIntent().getStringExtra("nick");
        if (nick.length()>16){
            nick = nick.substring(0,16);
        }
        mNick.setText(nick);
        mNick.setSelection(nick.length());
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item id is checked, so any selected item runs this path; blank or
        // whitespace-only input shows the enter-nickname toast instead.
        if (!Util.isEmpty(mNick.getText().toString().trim())) {
            Apiservice apiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> params = new HashMap<>();
            params.put("username", mNick.getText().toString().trim());
            // Text containing emoji is rejected with a toast before any progress is shown or
            // request is sent.
            if(!Utils.noContainsEmoji(mNick.getText().toString().trim())){
                showTost("不支持输入emoji表情",1);
                return super.onOptionsItemSelected(item);
            }
            params.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
            showProgress(EditNickFragment.this.getClass().getSimpleName());
            apiservice.updateNick(params).enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        // The activity can be gone when the response arrives, and returning here
                        // avoids calling setResult on null.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The returned nick is read again from the field, trimmed, at response
                        // time.
                        intent.putExtra("nick",mNick.getText().toString().trim());
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    } else {
                        // For an HTTP error status, the raw status message is shown and the screen
                        // stays open.
                        showTost(response.raw().message(), 0);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    dismissProgress();
                    // An invalid token shows the login prompt, isNetConnected reporting true shows
                    // the network-settings prompt, and other failures show the exception message.
                    ApiException apiException = ExceptionHandle.handleException(t);
                    if (apiException.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (apiException.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(apiException.getMessage(), 1);
                    }
                }
            });
        } else {
            showTost("请输入昵称", 0);
        }
        // Every path ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
