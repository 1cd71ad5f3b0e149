/*
 * Shows one home-service request loaded from the server. An engineer can take the request on or
 * drop it again, and the requesting user can see engineers' quotes and pay them. initView reads
 * the request id from the activity intent and the user id from preferences, and builds the quote
 * list adapter. loadData posts those ids with the engineer flag, stores the result in
 * serviceDetailVO and calls setUI, which fills the views and picks the requester or visitor
 * layout. The commit button leads to insertServerProject, which reloads on success, and the
 * options menu leads to cancelServerProject, which needs the serverId that setUI saves.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telbetia.dialog.HomeServiceDialog;
import com.telbetia.model.HomeServiceDetailVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.ServicePriceUpdateActivity;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeServiceDetailFragment extends BaseFragment {


    /**
     * All view fields below are assigned by the view injector in onCreateView and set back to null
     * in onDestroyView.
     */
    @InjectView(R.id.userHead)
    ImageView userHead;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.userAddress)
    TextView userAddress;
    @InjectView(R.id.serviceType)
    TextView serviceType;
    @InjectView(R.id.serviceType2)
    TextView serviceType2;

    @InjectView(R.id.fault)
    TextView fault;
    @InjectView(R.id.deviceType)
    TextView deviceType;
    @InjectView(R.id.deviceBrand)
    TextView deviceBrand;
    @InjectView(R.id.deviceModel)
    TextView deviceModel;
    @InjectView(R.id.serviceTime)
    TextView serviceTime;
    @InjectView(R.id.deviceAddress)
    TextView deviceAddress;
    @InjectView(R.id.info)
    TextView info;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.phone)
    TextView phone;
    @InjectView(R.id.commit)
    TextView commit;
    @InjectView(R.id.llEngineer)
    LinearLayout llEngineer;
    @InjectView(R.id.rvEngineer)
    RecyclerView rvEngineer;

    @InjectView(R.id.callPhone)
    LinearLayout callPhone;

    /**
     * Id of the service request, read from the activity intent's "id" extra in initView and sent
     * as serviceId by both loadData and insertServerProject.
     */
    private String machineId;
    /**
     * Current user's id from preferences. setUI compares it with the requester's id to choose the
     * requester layout.
     */
    private String userID;
    /**
     * Latest result from loadData. It stays null until a load succeeds, and setUI returns early
     * while it is.
     */
    private HomeServiceDetailVO serviceDetailVO;
    /**
     * Quote list adapter, created in initView; setUI hands it the quote entries when the list is
     * shown.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Set only in setUI, for an engineer viewer, from the first quote entry. While it is empty,
     * cancelServerProject shows a message and sends no request.
     */
    private String serverId; //工程师报价时的 id

    /**
     * Fills every text from the service detail. It then branches on whether the current user made
     * the request, which decides how much of the phone number shows and whether the quote list and
     * commit button appear.
     */
    private void setUI() {
        if (null == serviceDetailVO) return;

        ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead,
                serviceDetailVO.getServiceDetail().getUserPic());
        // Replaces one fixed substring of the requester's name with another before display; the
        // quote rows apply the same replacement to engineer names.
        userName.setText(serviceDetailVO.getServiceDetail().getUserName()
                .replace("剪工", "挖帮"));

        name.setText(serviceDetailVO.getServiceDetail().getService_user_name());
        // The short header address drops the province and city suffix characters. If both names
        // are empty after stripping, a placeholder text is shown instead of a lone space.
        String pro = serviceDetailVO.getServiceDetail().getProviceName()
                .replaceAll("省", "");
        String cit = serviceDetailVO.getServiceDetail().getCityName()
                .replaceAll("市", "");
        if (TextUtils.isEmpty(pro) && TextUtils.isEmpty(cit)) {
            userAddress.setText("未知地区");
        } else {
            userAddress.setText(pro + " " + cit);
        }
        // The full address keeps the unstripped names, joins province and city with no separator
        // and puts one space before the street address.
        deviceAddress.setText(serviceDetailVO.getServiceDetail()
                .getProviceName()
                + serviceDetailVO.getServiceDetail().getCityName()
                + " "
                + serviceDetailVO.getServiceDetail().getService_address());
        // Type codes "1" to "4" each set a short label and a longer on-site label. Any other code
        // leaves both texts as the layout defined them.
        final String type = serviceDetailVO.getServiceDetail()
                .getService_type();
        if (type.equals("1")) {
            serviceType.setText("维修");
            serviceType2.setText("上门维修");
        } else if (type.equals("2")) {
            serviceType.setText("检车");
            serviceType2.setText("上门检车");
        } else if (type.equals("3")) {
            serviceType.setText("保养");
            serviceType2.setText("上门保养");
        } else if (type.equals("4")) {
            serviceType.setText("评估");
            serviceType2.setText("上门评估");
        }
        fault.setText(serviceDetailVO.getServiceDetail().getService_info());
        deviceType.setText(serviceDetailVO.getServiceDetail().getTypeName());
        deviceBrand.setText(serviceDetailVO.getServiceDetail().getBrandName());
        deviceModel.setText(serviceDetailVO.getServiceDetail()
                .getService_model());
        info.setText(serviceDetailVO.getServiceDetail()
                .getService_other_infor());
        serviceTime.setText(serviceDetailVO.getServiceDetail().getService_time());
        // The requester sees the full number and no commit button. The quote list appears only
        // when at least one quote entry exists.
        if (userID.equals(serviceDetailVO.getServiceDetail()
                .getService_user_id())) {
            phone.setText(serviceDetailVO.getServiceDetail()
                    .getService_user_tel());
            commit.setVisibility(View.GONE);
            if (serviceDetailVO.getServerProject().size() > 0) {
                llEngineer.setVisibility(View.VISIBLE);
                mBaseAdapter.setData(serviceDetailVO.getServerProject());
            }

        } else {
            // Other viewers see the first three digits followed by nine asterisks; a number
            // starting 138 shows as 138*********.
            String tel = serviceDetailVO.getServiceDetail().getService_user_tel().substring(0, 3);
            phone.setText(tel + "*********");
            // An engineer with at least one quote entry gets the full number, the quote list, the
            // cancel menu and a tappable call row. The first entry's serverId is kept for
            // cancelServerProject.
            if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {//是工程师
                if (serviceDetailVO.getServerProject().size() > 0) {
                    serverId = serviceDetailVO.getServerProject().get(0).getServerId();
                    phone.setText(serviceDetailVO.getServiceDetail()
                            .getService_user_tel());
                    commit.setVisibility(View.GONE);
                    llEngineer.setVisibility(View.VISIBLE);
                    // Turns on the options menu, so onCreateOptionsMenu adds the cancel item. A
                    // paid row bound later in the adapter turns the menu off again.
                    setHasOptionsMenu(true);
                    mBaseAdapter.setData(serviceDetailVO.getServerProject());

                    // This branch is the only place that gives the call row a listener, so for any
                    // other viewer the row does nothing when tapped.
                    callPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number is read when the row is tapped, so after a reload the
                            // call uses the latest result.
                            String phone = serviceDetailVO.getServiceDetail().getService_user_tel();
                            Utils.callPhone(getActivity(), phone);
                        }
                    });
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the fields are injected into it before it
        // goes to the base class.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_home_service_detail, container, false);
        ButterKnife.inject(this, root);
        // root is passed to the base implementation in place of the container, and whatever that
        // call returns becomes the fragment's view.
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only after setUI has called setHasOptionsMenu(true). The first item of the inflated
        // menu gets the cancel-inclusion title.
        inflater.inflate(R.menu.finish, menu);
        menu.getItem(0).setTitle("取消收录");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item leads to cancellation, but only after checkIsLogin with this prompt
        // returns true. The base result is returned either way.
        boolean is = checkIsLogin("登录后可体验更多内容");
        if (is) {
            cancelServerProject();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView(View root) {
        getBaseActivity().setBackNavigationIcon();
        // The request id must be read here, before loadData or insertServerProject send it.
        machineId = getActivity().getIntent().getStringExtra("id");
        userID = PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID);
        // The commit button uses this fragment as its listener, so taps reach onClick below.
        commit.setOnClickListener(this);
        // Each row binds one quote entry: engineer name, avatar, service range, relative time,
        // price and an action label that depends on the viewer's role, the payment state and the
        // price.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.item_home_service_detail, parent, false);
                return new BaseViewHolder(view, new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        // Rows whose object is not a quote entry are left unbound.
                        if (obj instanceof HomeServiceDetailVO.ServerProjectBean) {
                            ImageView headView = (ImageView) holder.getView(R.id.userHead);
                            final HomeServiceDetailVO.ServerProjectBean bean = (HomeServiceDetailVO.ServerProjectBean) obj;
                            holder.setText(R.id.userName, bean.getUserName()
                                    .replace("剪工", "挖帮"));
                            holder.setText(R.id.serviceContent, bean.getServerRange());
                            // The entry time is parsed with the pattern yyyy.MM.dd HH:mm:ss and
                            // then formatted by Utils.getAskTime for display.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getTime(), "yyyy.MM.dd HH:mm:ss")));
                            // The price is shown with a currency unit character appended, e.g.
                            // "150" becomes 150 followed by that character.
                            holder.setText(R.id.servicePrice, bean.getPrice() + "元");
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), headView, bean.getUserPic());
                            // Tapping the avatar opens the engineer detail screen with the entry's
                            // projectorId as "id".
                            headView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), EngineerDetailActivity.class);
                                    intent.putExtra("id", bean.getProjectorId());
                                    startActivity(intent);
                                }
                            });
                            // For engineers, payState "1" shows the quote label and "2" the modify
                            // label. Any other state shows the paid label and hides the options
                            // menu, so a paid entry can no longer be cancelled from this screen.
                            if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {//是工程师
                                if (bean.getPayState().equals("1")) {
                                    holder.setText(R.id.serviceType, "报  价");
                                } else if (bean.getPayState().equals("2")) {
                                    holder.setText(R.id.serviceType, "修  改");
                                } else {
                                    holder.setText(R.id.serviceType, "已支付");
                                    setHasOptionsMenu(false);
                                }
                            } else {
                                // For users, an empty price, "0" or "0.0" counts as not yet
                                // quoted. Otherwise payState "3" shows paid and any other state
                                // shows the pay label; price "150" with payState "2" shows the pay
                                // label.
                                if (TextUtils.isEmpty(bean.getPrice()) || bean.getPrice().equals("0") || bean.getPrice().equals("0.0")) {
                                    holder.setText(R.id.serviceType, "未报价");
                                } else {
                                    if (bean.getPayState().equals("3")) {
                                        holder.setText(R.id.serviceType, "已支付");
                                    } else {
                                        holder.setText(R.id.serviceType, "去支付");
                                    }
                                }
                            }
                            // The click rules mirror the labels only in part. An engineer opens
                            // the price update screen for any state but "3". A user opens payment
                            // only when payState is "2".
                            holder.getView(R.id.serviceType).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {//是工程师
                                        if (!bean.getPayState().equals("3")) {
                                            Intent intent = new Intent(getActivity(), ServicePriceUpdateActivity.class);
                                            intent.putExtra("id", bean.getServerId());
                                            intent.putExtra("name", bean.getUserName());
                                            // The current price and service range are sent along
                                            // so the update screen starts from the existing
                                            // values.
                                            intent.putExtra("price", bean.getPrice());
                                            intent.putExtra("info", bean.getServerRange());
                                            startActivity(intent);
                                        }
                                    } else {
                                        if (bean.getPayState().equals("2")) {
                                            Intent intent = new Intent(getActivity(), PayActivity.class);
                                            intent.putExtra("type", 4);
                                            intent.putExtra("eg_user_id", bean.getProjectorId());
                                            // The price string is parsed to a double for payment,
                                            // e.g. "150" is sent as 150.0.
                                            intent.putExtra("money", Double.valueOf(bean.getPrice()));
                                            intent.putExtra("name", bean.getUserName());
                                            intent.putExtra("eg_pic", bean.getUserPic());
                                            intent.putExtra("targetId", bean.getServerId());
                                            startActivity(intent);
                                        }
                                    }

                                }
                            });
                        }

                    }

                    // Whole-row clicks do nothing; rows react only through the avatar and
                    // action-label listeners set in bind.
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
            }
        };
        // The quote list is a vertical, non-reversed list, with nested scrolling turned off on the
        // next line.
        rvEngineer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvEngineer.setNestedScrollingEnabled(false);
        rvEngineer.setAdapter(mBaseAdapter);
    }

    //收录工程师
    private void insertServerProject() {
        // Asks the server to add this request for the current user, with page fixed at 1. A
        // progress indicator tagged with the class name covers the call.
        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userID);
        map.put("serviceId", machineId);
        map.put("page", 1);

        showProgress(getClass().getSimpleName());
        service.insertServerProject(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // On success, a dialog shows the requester's number and its confirm button calls
                // them. loadData then runs, so setUI can switch to the engineer layout with the
                // quote list. Any non-success status shows the HTTP reason text and changes
                // nothing.
                if (response.isSuccessful()) {
                    new HomeServiceDialog("已成功收录到您的订单\n联系电话：" + serviceDetailVO.getServiceDetail().getService_user_tel(), "联系用户", new HomeServiceDialog.onResultCallBack() {
                        @Override
                        public void onSure() {
                            String phone = serviceDetailVO.getServiceDetail().getService_user_tel();
                            Utils.callPhone(getActivity(), phone);
                        }
                    }).show(getFragmentManager(), "HomeServiceDialog");
                    loadData();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Transport failures are mapped to an ApiException. An invalid token shows the
                // login snackbar, a network problem shows the network settings snackbar, and
                // anything else shows the exception message.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {//登出
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }

            }
        });

    }

    private void cancelServerProject() {
        // With no serverId, for example before any quote entry was loaded for an engineer, only a
        // message is shown and no request is sent.
        if (Util.isEmpty(serverId)) {
            showTost("暂时无法取消收录", Toast.LENGTH_SHORT);
        } else {
            Apiservice service = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", userID);
            map.put("serverId", serverId);
            showProgress(getClass().getSimpleName());
            service.cancelServerProject(map).enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    dismissProgress();
                    // Only a successful response closes the screen; an error status is shown and
                    // the screen stays open.
                    if (response.isSuccessful()) {
                        getBaseActivity().finish();
                    } else {
                        showTost(response.raw().message(), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    dismissProgress();
                    // Same failure mapping as insertServerProject; the screen stays open.
                    ApiException exception = ExceptionHandle.handleException(t);
                    if (exception.isTokenInvalid()) {//登出
                        showUnLoginSnackbar();
                    } else if (exception.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                    }

                }
            });
        }

    }

    @Override
    public void loadData() {
        // Shows the loading state; every callback path hides it again before doing anything else.
        visibleLoading();
        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // userId is read from preferences again here rather than from userID, and isEngineer is
        // sent as 1 or 0 from the stored engineer flag.
        map.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {//是工程师
            map.put("isEngineer", 1);
        } else {
            map.put("isEngineer", 0);
        }
        map.put("serviceId", machineId);
        map.put("page", 1);
        service.ServiceDetailByList(map).enqueue(new Callback<ApiResponseBody<HomeServiceDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HomeServiceDetailVO>> call, Response<ApiResponseBody<HomeServiceDetailVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    serviceDetailVO = response.body().getResult();
                    // A missing result or one without a service detail closes the screen rather
                    // than showing an empty page.
                    if (serviceDetailVO != null && serviceDetailVO.getServiceDetail() != null) {
                        setUI();
                    } else {
                        getBaseActivity().finish();
                        showTost("数据错误", Toast.LENGTH_LONG);
                    }
                } else {
                    // A non-success status only shows the HTTP reason text; the views keep
                    // whatever they showed before.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody<HomeServiceDetailVO>> call, Throwable t) {
                inVisibleLoading();
                // Same failure mapping as the other requests; serviceDetailVO keeps its previous
                // value.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {//登出
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields after the base teardown, so they stay null until
        // onCreateView injects again.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts false so the first onResume does not reload. Each later resume, such as returning
     * from the price update or payment screen, calls loadData to pick up changes.
     */
    boolean isResume = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            loadData();
        }
        isResume = true;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. For commit, an engineer takes the request on directly,
        // while anyone else gets a dialog whose confirm button opens MainActivity with flag 222
        // and then leaves this screen through onBackPressed.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {//是工程师
                    insertServerProject();
                } else {
                    new HomeServiceDialog("您还不是工程师，无法查看此信息\n请前往个人中心成为认证工程师后查看", "好的", new HomeServiceDialog.onResultCallBack() {
                        @Override
                        public void onSure() {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("flag", 222);
                            startActivity(intent);
                            getBaseActivity().onBackPressed();
                        }
                    }).show(getFragmentManager(), "HomeServiceDialog");
                }
                break;
        }
    }
}
