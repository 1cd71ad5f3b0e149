/*
 * Base for fragments that wrap their content in a shared frame layout whose three ViewStub
 * overlays (loading, no data, no network) are inflated only when first shown; each show method
 * hides the other two overlays. Once the host activity exists, onActivityCreated caches the host
 * under the base activity types it matches, then runs getIntentData, initView, setListener and
 * loadData in that order. Clicking the no-data layout or the retry button reruns loadData behind
 * the loading overlay. Retrofit calls registered with addSubscription are cancelled in onDestroy
 * unless removed first. The rest are shared helpers: a reused toast, image viewer launch, keyboard
 * and navigation bar control, a login check that clears stored ids and shows a re-login dialog,
 * and a no-network snackbar that opens system settings.
 */
package com.telbetia.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.dialog.CProgressDialogUtils;
import com.telbetia.dialog.TokenInvalidDialog;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.LogUtil;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.PhotoViewActivity;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 动画类
     */
    private AnimationDrawable frameAnimation;
    private ViewGroup no_data_layout;//无数据显示的布局
    private Button noNetWorkBtn;//尝试显示的按钮

    private FrameLayout no_net_layout;//无网络显示的布局
    private ViewGroup loading_layout;//加载布局
    /**
     * Host references cast from getActivity() in onActivityCreated; each stays null when the host
     * is not that type, and the checks are independent, so one host can fill several.
     */
    protected BaseFragmentActivity mBaseFragmetActivity;
    protected BaseActivity mBaseActivity;

    protected CustomToolBrBaseActivity mActivity;
    private ViewGroup mContainert;
    /**仅当第一次时View.inflate()。减少对象建 */
    //无数据
    private ViewStub mNoDataVS;

    private ViewStub mNoNetVS;//无网络
    private ViewStub mLoadingVS;//加载

    //各布局是否已经加载了
    private boolean isLoadingInflate = false;//加载
    private boolean isNoDataInflate = false;//无数据
    private boolean isNoNetInflate = false;//无网络
    /**保存所有请求的Call*/
    private HashSet<Call> mapCall;
    /**
     * Creates the set on first use; being a HashSet, adding the same Call twice keeps one entry,
     * and onDestroy later cancels whatever is still in it.
     */
    public void addSubscription(Call call) {
        if (mapCall == null) {
            mapCall = new HashSet<Call>();
        }
        mapCall.add(call);
    }
    /**
     * Callers drop a Call here once it finishes so onDestroy does not cancel it; nothing happens
     * before any call has been added.
     */
    public void removeSubscription(Call call) {
        if (mapCall != null&&mapCall.size()>0) {
            mapCall.remove(call);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog opened by showProgress before the pending calls are cancelled.
        dismissProgress();
        //取消未完成的请求
        if (mapCall != null && mapCall.size() > 0) {
            // Cancels each tracked call still in the set; the set itself is not cleared
            // afterwards.
            for (Call subscription : mapCall) {
                subscription.cancel();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null group from getContainer becomes the parent of the frame layout instead of the
        // fragment's own container.
        ViewGroup viewGroup = getContainer(container);
        // A new view has new stubs, so each overlay is inflated again when first shown.
        isLoadingInflate = isNoDataInflate = isNoNetInflate = false;

        // With attachToRoot true and a non-null root, inflate returns that root rather than the
        // inflated layout, so view is the parent group here and the stub lookups below search
        // inside it.
        View view = inflater.inflate(R.layout.fragment_base_frame_load, viewGroup == null ? container : viewGroup, true);

        mNoDataVS = view.findViewById(R.id.vs_non);//无数据
        mNoNetVS = view.findViewById(R.id.vs_no_net);//无网络
        mLoadingVS = view.findViewById(R.id.vs_loading);//加载

        //监听
        mNoDataVS.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isNoDataInflate = true;
            }
        });
        mNoNetVS.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isNoNetInflate = true;
            }
        });
        mLoadingVS.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isLoadingInflate = true;
            }
        });
        ProgressBar img_loading = view.findViewById(R.id.loading);

        // Returns the fragment's container when a custom group was used, otherwise the result of
        // inflate.
        return viewGroup != null ? container : view;
    }

    /**
     * 根据返回来判断是不是留在原Activity 在 Fragment中设置某个 ViewGroup为
     *
     * @return ViewGroup 或者 null
     */
    protected ViewGroup getContainer(@Nullable View view) {
        // The default of null makes onCreateView attach the frame layout to the container Android
        // passes in; a subclass overrides this to supply another parent.
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseFragmentActivity) {
            mBaseFragmetActivity = (BaseFragmentActivity) fragmentActivity;
        }
        if (fragmentActivity instanceof CustomToolBrBaseActivity) {
            mActivity = (CustomToolBrBaseActivity) fragmentActivity;
        }
        if (fragmentActivity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) fragmentActivity;
        }
        // Intent data is read first so initView can use it, listeners are attached to the views
        // initView found, and loadData runs last against a ready UI.
        getIntentData();
        // getView() here is whatever onCreateView returned.
        initView(getView());
        setListener();
        loadData();
    }

    protected void getIntentData() {

    }

    protected void setListener() {
    }

    public abstract void loadData();

    protected abstract void initView(View view);

    protected void reLoadData() {
    }

    /**
     * 点击图片 查看大图
     */
    public void seeBigListPic(int position, ArrayList<String> imgUrl) {
        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", imgUrl);
        startActivity(intent);
    }

    /**
     * 点击图片 查看大图
     */
    public void seeBigPic(int position, String imgUrl) {
        // Wraps the single URL in a one-element list so PhotoViewActivity gets the same "imgs"
        // extra as seeBigListPic, plus a "type" extra of 1 that the list variant leaves out.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(imgUrl);
        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("imgs", urls);
        startActivity(intent);
    }

    /**复用的Toast */
    Toast mToast;
    /**
     * A type of 0 gives a short toast, and any other value a long one. One Toast object is reused,
     * so a new call replaces the text and duration of the current toast instead of queueing
     * another. toast must be non-null because equals is called on it, and nothing is shown once
     * getActivity() returns null.
     */
    public void showTost(String toast,int type) {
        if (getActivity() != null) {
            // Only this exact message is rewritten; every other text is shown unchanged.
            if(toast.equals("未知错误")){
                toast="网络繁忙";
            }
            if (mToast == null) {
                if (type == 0) {
                    mToast =Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT);
                } else {
                    mToast =Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG);
                }
            } else {
                mToast.setText(toast);
                if (type == 0) {
                    mToast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    mToast.setDuration(Toast.LENGTH_LONG);
                }
            }
            mToast.show();
        }
    }
    /**
     * 加载中的界面
     */
    public void visibleLoading() {
        // The inflate listener sets isLoadingInflate, so later calls reuse loading_layout. This
        // needs onCreateView to have run, as mLoadingVS and getView() are used directly.
        if (!isLoadingInflate) {//防止多次加载

            mLoadingVS.inflate();
            loading_layout = getView().findViewById(R.id.loading_layout);//加载中的view
        }
        // Showing loading hides the no-data and no-network layouts immediately.
        inVisibleNoData();
        inVisibleNoNetWork();
        // isShown() also checks ancestors, so the layout is made visible, and the animation
        // started, only when it is not already on screen.
        if (!loading_layout.isShown()) {

            LogUtil.LogE(TAG,"visibleLoading");
            loading_layout.setVisibility(View.VISIBLE);
            if (frameAnimation != null)
                frameAnimation.start();
        }
    }

    /**
     * 延迟隐藏加载中的界面
     */
    public void inVisibleLoading() {
        LogUtil.LogE(TAG,"inVisibleLoading");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread; the loading layout disappears 800 ms after the call,
        // not at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (frameAnimation != null && frameAnimation.isRunning())
                    frameAnimation.stop();
                // loading_layout stays null until visibleLoading has inflated it, so hiding before
                // any loading was shown does nothing.
                if (loading_layout != null) {
                    loading_layout.setVisibility(View.GONE);
                }
            }
        }, 800);
    }

    /**
     * 无数据的界面
     */
    public void visibleNoData() {
        // getBaseActivity() returns null when the host is neither BaseActivity nor
        // CustomToolBrBaseActivity, so this method needs such a host; a finishing host gets no
        // overlay at all.
        if (getBaseActivity().isFinishing())
            return;
        if (!isNoDataInflate) {//防止多次加载
            mNoDataVS.inflate();
            no_data_layout = getView().findViewById(R.id.no_data_layout);//无数据的view
        }
        // Because inVisibleLoading is delayed, the loading layout can stay visible alongside the
        // no-data layout for up to 800 ms.
        inVisibleLoading();
        inVisibleNoNetWork();
        if (!no_data_layout.isShown() && no_data_layout != null) {
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 无网络的界面
     */
    public void visibleNoNetWork() {
        // Unlike visibleNoData there is no finishing check, and the layout is set visible on every
        // call whether or not it is already shown.
        if (!isNoNetInflate) {//防止多次加载
            mNoNetVS.inflate();
            no_net_layout = getView().findViewById(R.id.no_net_layout);//无网络的view
        }
        inVisibleLoading();
        inVisibleNoData();
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏无网络的界面
     */
    public void inVisibleNoNetWork() {
        // Null until the no-network stub has been inflated, so hiding before then does nothing.
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏无数据的界面
     */
    public void inVisibleNoData() {
        // Same guard: there is nothing to hide until visibleNoData has inflated the layout.
        if (no_data_layout != null) {
            no_data_layout.setVisibility(View.GONE);
        }
    }

    public void showProgress(String text) {
        // Shows the dialog managed by CProgressDialogUtils for the current activity;
        // dismissProgress and onDestroy close it.
        CProgressDialogUtils.showProgressDialog(getActivity());
    }

    /**
     * 切换虚拟键盘
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, opening it when hidden and closing it when shown, so
        // two calls in a row cancel out.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 手动弹起虚拟键盘
     */
    public void showSoftKeyboard2(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the given view instead of toggling it.
        imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 手动隐藏虚拟键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view in the
        // activity has focus.
        if (imm.isActive()) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void dismissProgress() {
        CProgressDialogUtils.cancelProgressDialog();
    }

    public boolean checkIsLogin(final String toast) {
        // An empty stored USER_ID counts as logged out: the re-login dialog is shown with toast as
        // its message and false is returned; otherwise it returns true with no side effects.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showUnLoginSnackbar(toast);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清除登录信息并弹窗提示重新登录
     */
    public void showUnLoginSnackbar() {
        // Both stored user values are blanked before BiuEaseHelper.loginOut runs, so checkIsLogin
        // sees an empty USER_ID from then on.
        PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, "");
        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, "");
        BiuEaseHelper.loginOut();
        // This overload passes null as the dialog message; confirming opens LoginActivity, and
        // this fragment's own screen is left open.
        new TokenInvalidDialog(null, new TokenInvalidDialog.onResultCallBack() {
            @Override
            public void onSure() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }).show(getFragmentManager(), "TokenInvalidDialog");
    }
    /**
     * Same logout steps as the no-argument version, but toast becomes the dialog message;
     * checkIsLogin uses this overload.
     */
    public void showUnLoginSnackbar(String toast) {
        PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, "");
        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, "");
        BiuEaseHelper.loginOut();

        new TokenInvalidDialog(toast, new TokenInvalidDialog.onResultCallBack() {
            @Override
            public void onSure() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }).show(getFragmentManager(), "TokenInvalidDialog");
    }

    /**
     * 没有网络 显示
     */
    public void showSetNetworkSnackbar() {
        Activity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            // android.R.id.content holds the activity's set content, and its first child, that
            // layout's root, anchors the Snackbar; nothing is shown when the fragment is detached
            // or the window is gone.
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            viewGroup = viewGroup.findViewById(android.R.id.content);
            View rootview = viewGroup.getChildAt(0);
            Snackbar snackbar = Snackbar.make(rootview, "当前无网络", Snackbar.LENGTH_SHORT)
                    .setAction("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNetwork();
                        }
                    });

            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));//修改背景颜色
            snackbar.setActionTextColor(getContext().getResources().getColor(R.color.colorAccent));
            // Overrides the LENGTH_SHORT passed to make, so the bar uses the long duration.
            snackbar.setDuration(Snackbar.LENGTH_LONG);
            // snackbar_text is the message TextView inside the support design library's Snackbar
            // layout; it gets the same accent colour as the action on the white background.
            TextView main_text = snackbar.getView().findViewById(R.id.snackbar_text);
            main_text.setTextColor(getResources().getColor(R.color.colorAccent));
            snackbar.show();
        }
    }

    public void setNetwork() {
        Intent intent;
//判断手机系统的版本  即API大于10 就是3.0或以上版本
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // Newer systems open the general settings screen through the public action, while
            // older ones name the settings app's component directly and launch it with
            // ACTION_VIEW.
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.Settings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * 隐藏导航栏
     */
    public void hideNavBar() {
        // System UI flags need API 16 (JELLY_BEAN), so on older systems both navigation bar
        // methods do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT > 19) {
                // Sticky immersive mode, applied only above API 19 here, hides the bar again after
                // the user swipes it in; without it the first touch brings the bar back.
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 弹出 底部导航栏
     */
    public void showNavBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Keeps LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION so content stays laid out full-size,
            // while dropping HIDE_NAVIGATION and the sticky flag so the bar reappears.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        }
    }

    public BaseFragmentActivity getBaseFragmentActivity() {
        // Fallback for calls made before onActivityCreated has cached the host; the result is
        // still null when the host is not a BaseFragmentActivity.
        if (mBaseFragmetActivity == null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof BaseFragmentActivity) {
                mBaseFragmetActivity = (BaseFragmentActivity) fragmentActivity;
            }
        }

        return mBaseFragmetActivity;
    }

    public BaseActivity getBaseActivity() {
        // For a CustomToolBrBaseActivity host the second check decides the value; the result is
        // null when the host is neither type.
        if (mBaseActivity == null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof BaseActivity) {
                mBaseActivity = (BaseActivity) fragmentActivity;
            }
            if (fragmentActivity instanceof CustomToolBrBaseActivity) {
                mBaseActivity = (CustomToolBrBaseActivity) fragmentActivity;
            }
        }
        return mBaseActivity;
    }

    /**
     * Log tag for the overlay calls to LogUtil.
     */
    private static final String TAG = "BaseFragment";

    @Override
    public void onClick(View v) {
        // The no-data layout and the retry button restart loading the same way, showing the
        // loading overlay and then calling loadData again; any other clicked id is ignored.
        if (v.getId() == R.id.no_data_layout) {//点击异常 重新刷新数据
            visibleLoading();
            loadData();
        } else if (v.getId() == R.id.tryBtn) {//点击异常 重新刷新数据
            visibleLoading();
            loadData();
        }
    }

    /**
     * Empty by default; it does nothing unless a subclass overrides it.
     */
    protected void setOptionMenu(boolean isShowMenu, int menu) {
    }

    /**
     * 跳转到工程师详情界面
     *
     */
    public void SkipToEngineerDetail(Context activity, String doctorId) {
        // Opening one's own id gives a short toast instead of the detail screen; the comparison
        // reads the USER_ID stored for the given context.
        if (PreferencesUtil.getString(activity, PreferencesUtil.USER_ID).equals(doctorId)) {
            showTost("本人的详情，请前往个人中心查看",0);
        } else {
            // Otherwise EngineerDetailActivity starts from the passed context, with the id under
            // the "id" extra.
            Intent intent = new Intent(activity, EngineerDetailActivity.class);
            intent.putExtra("id", doctorId);
            activity.startActivity(intent);
        }
    }
}
