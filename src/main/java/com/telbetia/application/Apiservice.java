/*
 * Declares, for Retrofit, the HTTP calls the app makes to its backend; Retrofit builds the
 * implementation, and each method returns a Call that the caller must execute or enqueue. Nearly
 * every request goes to the relative path "mobile", with the methodName query parameter choosing
 * the server operation. Some methodName values serve more than one method (updateUserInfo,
 * freeSubQuestion, subTwoHard, subLease, getLeaseInfo, selProbleList), so the fields sent, and the
 * method chosen, decide the request and how the response is parsed. Form-encoded methods send a
 * Map of fields, while multipart methods send a PartMap of RequestBody plus file parts.
 */
package com.telbetia.application;

import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.base.IndustryCommentDetailVO;
import com.telbetia.model.AccountRecordVO;
import com.telbetia.model.BalanceVO;
import com.telbetia.model.BankVO;
import com.telbetia.model.BrandVO;
import com.telbetia.model.ChatRecordVO;
import com.telbetia.model.CodeVO;
import com.telbetia.model.CollectionVO;
import com.telbetia.model.CommentListVO;
import com.telbetia.model.CommentVO;
import com.telbetia.model.ConsumVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.DifferentTypeVO;
import com.telbetia.model.EngineerDetailVO;
import com.telbetia.model.EngineerVO;
import com.telbetia.model.EvaluateVO;
import com.telbetia.model.FreeAskDetailVO;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.HomeServiceDetailVO;
import com.telbetia.model.HomeServiceVO;
import com.telbetia.model.HxAccountVO;
import com.telbetia.model.IndexVO;
import com.telbetia.model.IndustryInfoDetailVO;
import com.telbetia.model.IndustryInfoVO;
import com.telbetia.model.LawVO;
import com.telbetia.model.LoginVO;
import com.telbetia.model.MyFollowVO;
import com.telbetia.model.MyPublishNewVO;
import com.telbetia.model.NewEngineerDetailVO;
import com.telbetia.model.OpenAuthVO;
import com.telbetia.model.PayConsultItemVO;
import com.telbetia.model.PayVO;
import com.telbetia.model.QiuZuDetailVO;
import com.telbetia.model.QuestionDetailVO;
import com.telbetia.model.QuestionVO;
import com.telbetia.model.RegisterVo;
import com.telbetia.model.RentDetialVO;
import com.telbetia.model.RentInfoVO;
import com.telbetia.model.SearchVO;
import com.telbetia.model.SecondhandTypeVO;
import com.telbetia.model.ServiceOrderItemVO;
import com.telbetia.model.ShareVO;
import com.telbetia.model.StartPagePicVO;
import com.telbetia.model.SystemMsgVO;
import com.telbetia.model.UsedMachineDetailVO;
import com.telbetia.model.UsedMachineVO;
import com.telbetia.model.UserEvaluateVO;
import com.telbetia.model.UserInfoVO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * @Description 接口的集中管理
 */
public interface Apiservice {


    /**
     * 获取首页数据
     *
     */
    @GET("mobile?methodName=index")
    Call<ApiResponseBody<IndexVO>> getindex();

    /**
     * 获取首页数据（带参数）
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=index")
    Call<ApiResponseBody<IndexVO>> getIndex(@FieldMap Map<String, Object> kdMenuGroupvomap);
 
    /**
     * app登录接口
     *
     */
    @FormUrlEncoded
    @POST("api_app_login.do")
    Call<ApiResponseBody> logn(@FieldMap Map<String, Object> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("mobile?methodName=Login")
    Call<ApiResponseBody<LoginVO>> Login(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("mobile?methodName=sendCode")
    Call<ApiResponseBody<CodeVO>> sendCode(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("mobile?methodName=register")
    Call<ApiResponseBody<RegisterVo>> register(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取系统消息
     */
    @FormUrlEncoded
    @POST("mobile?methodName=systemMsg")
    Call<ApiResponseBody<List<SystemMsgVO>>> getSystemMsg(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 未读消息
     * <p/>
     */
    @FormUrlEncoded
    @POST("mobile?methodName=myNotReadMsg")
    Call<ApiResponseBody> getNotReadMsg(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 更新用户头像
     * <p/>
     */
    @Multipart
    @POST("mobile?methodName=updateUserInfo")
    Call<ApiResponseBody> updateHeadIMG(@PartMap Map<String, RequestBody> kdMenuGroupvomap, @Part List<MultipartBody.Part> files);

    /**
     * 上传问题
     */
    @Multipart
    @POST("mobile?methodName=freeSubQuestion")
    Call<ApiResponseBody> freeSubQuestion(@PartMap Map<String, RequestBody> kdMenuGroupvomap, @Part List<MultipartBody.Part> files);


    /**
     * 添加资讯评论
     */
    @FormUrlEncoded
    @POST("mobile?methodName=addDiscuss")
    Call<ApiResponseBody> addDiscuss(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取我的粉丝数
     */
    @FormUrlEncoded
    @POST("mobile?methodName=myFollow")
    Call<ApiResponseBody<MyFollowVO>> myFollow(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取私信
     */
    @FormUrlEncoded
    @POST("mobile?methodName=chatList")
    Call<ApiResponseBody<List<ChatRecordVO.userListBean>>> chatList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 咨询记录
     */
    @FormUrlEncoded
    @POST("mobile?methodName=projecterIndex")
    Call<ApiResponseBody<ChatRecordVO>> projecterIndex(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取我的收藏
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=myCollect")
    Call<ApiResponseBody<List<CollectionVO>>> getMyCollect(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 更改用户昵称
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=updateUserInfo")
    Call<ApiResponseBody> updateNick(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取工程师介入信息
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getIsEngineer")
    Call<ApiResponseBody<OpenAuthVO>> isOpenAuth(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 工程师账户详情
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=getProjecterMoney")
    Call<ApiResponseBody<BalanceVO>> getProjecterMoney(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取提现手续费
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=getTixianShouxu")
    Call<ApiResponseBody> getTixianShouxu(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 绑定账号
     */
    @FormUrlEncoded
    @POST("mobile?methodName=bindPhone")
    Call<ApiResponseBody<RegisterVo>> bindPhone(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 工程师提现记录
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=tiXianList")
    Call<ApiResponseBody<List<AccountRecordVO>>> tiXianList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 工程师消费记录
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=cashMsg")
    Call<ApiResponseBody<List<ConsumVO>>> getCashMsg(@FieldMap Map<String, Object> kdMenuGroupvomap);
    /**
     * 工程师提现
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=tiXian")
    Call<ApiResponseBody> tiXian(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 添加资讯评论
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=insertInfoDiscuss")
    Call<ApiResponseBody<CommentVO>> insertInfoDiscuss(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 删除我的资讯评论
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=delAnswerOrDiscusss")
    Call<ApiResponseBody> delAnswerOrDiscusss(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 截图后获取更新验证码
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=restPad")
    Call<ApiResponseBody> restPad(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 资讯状态变成已读
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=changeToRead")
    Call<ApiResponseBody> changeToRead(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 清除消息红点
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=clearMsg")
    Call<ApiResponseBody> clearMsg(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 1关注，2取消关注
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=follow")
    Call<ApiResponseBody> follow(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 1点赞，2取消点赞
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=like")
    Call<ApiResponseBody> doLike(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 根据id获取工程师资讯信息(单条)
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=getInfo")
    Call<ApiResponseBody<IndustryInfoDetailVO>> getInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 根据id获取工程师资讯评论信息(单条)
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=selInformationCommentDetail")
    Call<ApiResponseBody<IndustryCommentDetailVO>> selInformationCommentDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 收藏，取消收藏
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=collect")
    Call<ApiResponseBody> collect(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 根据id获取工程师评论
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=findInfoCommentList")
    Call<ApiResponseBody<List<CommentListVO>>> findInfoCommentList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取银行列表
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=findBankList")
    Call<ApiResponseBody<List<BankVO>>> findBankList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 设置服务价格
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=setServerPrice")
    Call<ApiResponseBody> setServerPrice(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * Form-encoded POST to mobile?methodName=delCheck, resolved against the Retrofit base URL,
     * with each map entry sent as one form field and each value turned into text via toString.
     * Retrofit rejects a null key or value in the FieldMap with an IllegalArgumentException when
     * the request is built. The result is the untyped ApiResponseBody, so callers get only the
     * envelope and no typed payload.
     */
    @FormUrlEncoded
    @POST("mobile?methodName=delCheck")
    Call<ApiResponseBody> delCheck(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 提交验证
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=subGZCheck")
    Call<ApiResponseBody> subGZCheck(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 查询工程师评价
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=selEvaluateList")
    Call<ApiResponseBody<List<UserEvaluateVO>>> selEvaluateList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 开启咨询
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=chatToUser")
    Call<ApiResponseBody<HxAccountVO>> chatToUser(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 工程师获取服务订单列表
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=projectorOrderList")
    Call<ApiResponseBody<List<ServiceOrderItemVO>>> projectorOrderList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 用户获取服务订单列表
     *
     */

    @FormUrlEncoded
    @POST("mobile?methodName=userOrderList")
    Call<ApiResponseBody<List<ServiceOrderItemVO>>> userOrderList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 开通工程师 or 修改工程师信息
     *
     */
    @Multipart
    @POST("mobile?methodName=subProjecterNew")
    Call<ApiResponseBody> subProjecter(
                                       @PartMap Map<String, RequestBody> kdMenuGroupvomap,
                                       @Part MultipartBody.Part MessageMultiPart, @Part MultipartBody.Part MultiPart2, @Part List<MultipartBody.Part> files, @Part MultipartBody.Part MultiPart3);

    /**
     * 文章举报
     *
     */
    @Multipart
    @POST("mobile?methodName=complaint")
    Call<ApiResponseBody> complaint(@PartMap Map<String, RequestBody> kdMenuGroupvomap, @Part List<MultipartBody.Part> files);


    /**
     * 发布资讯
     *
     */
    @Multipart
    @POST("mobile?methodName=insertInformation")
    Call<ApiResponseBody> insertInformation(@PartMap Map<String, RequestBody> kdMenuGroupvomap, @Part List<MultipartBody.Part> files);


    /**
     * 更改工程师服务信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=updateProjectorDetail")
    Call<ApiResponseBody> updateProjectorDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 删除服务
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=delServiceList")
    Call<ApiResponseBody> delServiceList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 删除问题
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=freeSubQuestion")
    Call<ApiResponseBody> deleteAsk(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取工程师详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getProjecter")
    Call<ApiResponseBody<EngineerDetailVO>> getProjecter(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 二手机上传接口
     *
     */
    @Multipart
    @POST("mobile?methodName=subTwoHard")
    Call<ApiResponseBody> subTwoHard(@PartMap Map<String, RequestBody> kdMenuGroupvomap,  @Part List<MultipartBody.Part> files);

    /**
     * 发布服务
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=publishService")
    Call<ApiResponseBody> publishService(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取二手机列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findTwoHardList")
    Call<ApiResponseBody<List<UsedMachineVO>>> findTwoHardList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 首页播报
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=homeBroadcast")
    Call<ApiResponseBody<IndexVO>> homeBroadcast(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 服务列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=serviceList")
    Call<ApiResponseBody<List<HomeServiceVO>>> serviceList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 服务详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=ServiceDetailByList")
    Call<ApiResponseBody<HomeServiceDetailVO>> ServiceDetailByList(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取工程师详细信息(新)
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=projecterDetail")
    Call<ApiResponseBody<NewEngineerDetailVO>> projecterDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取所有类型
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=typeList")
    Call<ApiResponseBody<List<DeviceTypeVO>>> getTypeList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取二手热门类型
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findTwoHardHotTypeList")
    Call<ApiResponseBody<SecondhandTypeVO>> findTwoHardHotTypeList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 文章搜索
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findList")
    Call<ApiResponseBody<SearchVO>> findList(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 文章搜索
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findMoreList")
    Call<ApiResponseBody<SearchVO>> findMoreList(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取所有品牌
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=brandList")
    Call<ApiResponseBody<List<BrandVO>>> getBrandList(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 根据二级分类获取所有三级分类
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findMachineType")
    Call<ApiResponseBody<List<DeviceTypeVO>>> getMachineAllType(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 根据不同类型获取该类型下面的所有类型
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=differentType")
    Call<ApiResponseBody<DifferentTypeVO>> differentType(@FieldMap Map<String, Object> kdMenuGroupvomap);


    /**
     * 获取问题列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findQuestionList")
    Call<ApiResponseBody<List<QuestionVO>>> findQuestionList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 根据id查询二手机详细信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getTwoHard")
    Call<ApiResponseBody<UsedMachineDetailVO>> getTwoHard(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取工程师列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findProjecterList")
    Call<ApiResponseBody<List<EngineerVO>>> findProjecterList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 筛选工程师
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selProjecterList")
    Call<ApiResponseBody<List<EngineerVO>>> selProjecterList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 添加评论
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=addComment")
    Call<ApiResponseBody<CommentVO>> addComment(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 取消服务项目
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=cancelServerProject")
    Call<ApiResponseBody> cancelServerProject(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 清除全部消息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=clearAllMsg")
    Call<ApiResponseBody> clearAllMsg(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 删除租赁信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=subLease")
    Call<ApiResponseBody> deleteRent(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 删除二手机
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=subTwoHard")
    Call<ApiResponseBody> deleteUsedMachine(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 结束咨询
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=endChat")
    Call<ApiResponseBody> endChat(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 提交评价
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=evaluate")
    Call<ApiResponseBody> evaluate(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取资讯列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findInfoList")
    Call<ApiResponseBody<List<IndustryInfoVO>>> findInfoList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取租赁信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=findLeaseInfo")
    Call<ApiResponseBody<RentInfoVO>> findLeaseInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取评价
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getEvaluate")
    Call<ApiResponseBody<EvaluateVO>> getEvaluate(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取求租详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getLeaseInfo")
    Call<ApiResponseBody<QiuZuDetailVO>> getQiuZuDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取问题详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getQuestionInfo")
    Call<ApiResponseBody<QuestionDetailVO>> getQuestionInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取出租详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getLeaseInfo")
    Call<ApiResponseBody<RentDetialVO>> getRentDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取启动页图片
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=StartpageList")
    Call<ApiResponseBody<List<StartPagePicVO>>> getStartPagePic(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 获取用户信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=getUserInfo")
    Call<ApiResponseBody<UserInfoVO>> getUserInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 添加服务项目
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=insertServerProject")
    Call<ApiResponseBody> insertServerProject(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 我的发布
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=mySubList")
    Call<ApiResponseBody<MyPublishNewVO>> mySubList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 未读消息数
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=notReadMessageNum")
    Call<ApiResponseBody<DifferentTypeVO>> notReadMessageNum(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 支付
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=pay")
    Call<ApiResponseBody<PayVO>> pay(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 工程师问题列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=projecterProblem")
    Call<ApiResponseBody<List<QuestionVO>>> projecterProblem(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 工程师提交问题
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=projecterSubProblem")
    Call<ApiResponseBody> projecterSubProblem(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 回答详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selAnswerDetail")
    Call<ApiResponseBody<FreeAskDetailVO>> selAnswerDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 资讯详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selInformationDetail")
    Call<ApiResponseBody<IndustryInfoDetailVO>> selInformationDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 资讯列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selInformationList")
    Call<ApiResponseBody<List<IndustryInfoVO>>> selInformationList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 相似问题列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selLikeProbleList")
    Call<ApiResponseBody<List<FreeAskSearchVO>>> selLikeProbleList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 我的订单列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selMyOrderList")
    Call<ApiResponseBody<List<PayConsultItemVO>>> selMyOrderList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 我的问题列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selMyProblemList")
    Call<ApiResponseBody<List<FreeAskSearchVO>>> selMyProblemList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 问题详情
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selProbleList")
    Call<ApiResponseBody<FreeAskDetailVO>> selProbleDetail(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 问题列表
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=selProbleList")
    Call<ApiResponseBody<List<FreeAskSearchVO>>> selProbleList(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 给用户发送消息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=sendMessageToUser")
    Call<ApiResponseBody> sendMessageToUser(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 分享信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=shareInfo")
    Call<ApiResponseBody<ShareVO>> shareInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 发布租赁
     *
     */
    @Multipart
    @POST("mobile?methodName=subLease")
    Call<ApiResponseBody> subLease(@PartMap Map<String, RequestBody> kdMenuGroupvomap, @Part List<MultipartBody.Part> files);

    /**
     * 提交意见
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=subPpinion")
    Call<ApiResponseBody> subPpinion(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 发布求租
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=subQiuZu")
    Call<ApiResponseBody> subQiuZu(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 二手机提交检查
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=subTwoHardCheck")
    Call<ApiResponseBody> subTwoHardCheck(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 更新推送token
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=updatePushToken")
    Call<ApiResponseBody> updatePushToken(@FieldMap Map<String, Object> kdMenuGroupvomap);

    /**
     * 协议信息
     *
     */
    @FormUrlEncoded
    @POST("mobile?methodName=xieyiInfo")
    Call<ApiResponseBody<LawVO>> xieyiInfo(@FieldMap Map<String, Object> kdMenuGroupvomap);
}
