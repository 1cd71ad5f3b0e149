/*
 * Lets the user submit feedback text. A tap on the submit view runs doCommit, which validates the
 * text, posts it with the stored user id through the API service, and reports the outcome. A
 * successful post closes the hosting activity, and failures appear as a toast or a snackbar. Views
 * are bound in onCreateView and released in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpinionFragment extends BaseFragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.fragment_opinion, container,false);
        ButterKnife.inject(this, customView);
        return super.onCreateView(inflater, customView, savedInstanceState);
    }

    @Override
    protected void initView(View view)
    {
        getBaseActivity().setBackNavigationIcon();

        mCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doCommit();
            }
        });
    }

    private void doCommit()
    {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected.
        String content = mOpinion.getText().toString().trim();

        if (Util.isEmpty(content))
        {
            showTost("请先输入您需要反馈的意见或建议", Toast.LENGTH_SHORT);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Text containing emoji is rejected before any request is made, and the params map built
        // so far is dropped.
        if(!Utils.noContainsEmoji(content)){
            showTost("不支持输入emoji表情符号",Toast.LENGTH_LONG);
            return;
        }
        params.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        // The progress indicator is dismissed at the start of both callbacks, so every outcome of
        // the call closes it.
        showProgress(this.getClass().getSimpleName());
        apiservice.subPpinion(params).enqueue(new Callback<ApiResponseBody>()
        {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response)
            {
                dismissProgress();
                // Success is decided by the HTTP status alone (2xx), and the response body is not
                // read. getActivity is checked because the reply can arrive after the fragment has
                // left its activity.
                if (response.isSuccessful())
                {
                    showTost("提交成功，我们将及时处理",Toast.LENGTH_LONG);
                    if (getActivity() != null)
                    {
                        getActivity().finish();
                    }
                }
                else
                {
                    // For a non-2xx status, the toast shows the HTTP reason phrase from the raw
                    // response.
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t)
            {
                dismissProgress();

                // The throwable is turned into an ApiException. An invalid token takes priority
                // and shows the login snackbar. Next, a true isNetConnected shows the
                // network-settings snackbar. Anything else shows the exception's message.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid())
                {
                    showUnLoginSnackbar();
                }
                else
                {
                    if (exception.isNetConnected())
                    {
                        showSetNetworkSnackbar();
                    }
                    else
                    {
                        showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }

    @InjectView(R.id.et_opinion_opinion)
    EditText mOpinion;
    @InjectView(R.id.tv_opinion_commit)
    TextView mCommit;
}
