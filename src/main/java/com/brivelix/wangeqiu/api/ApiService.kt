/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation. Each method's annotations become a request path plus a query string, a form
 * body, a Map body or multipart parts. Every method returns an RxJava Observable of the raw
 * ResponseBody, so the Retrofit instance needs an RxJava 2 call adapter, the request is sent only
 * when the Observable is subscribed, and each caller must read and parse the body itself. Paths
 * begin with a slash, so Retrofit resolves them against the host of the base URL and drops any
 * path the base URL has. Methods taking a @Body Map also need a converter that can serialize a
 * Map.
 */
package com.brivelix.wangeqiu.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface ApiService {

    /**
     * Fetches one page of comments for a medium item, with all four values in the query string.
     * The Int page is sent as its decimal text, so page 2 gives page=2. An empty parentId is still
     * sent, as parentId= with no value.
     */
    @GET("/api/v1/medium/getcomm")
    fun getNewsCommentList( @Query("mediumId") mediumId: String,
                            @Query("type")type: String,
                            @Query("parentId")parentId: String,
                            @Query("page")page: Int): Observable<ResponseBody>


    /**
     * Retrofit URL-encodes the search words before putting them in the query, so callers can pass
     * spaces and non-ASCII text as typed.
     */
    @GET("/api/v1/medium/news/search")
    fun getSearchNews(@Query("words") words: String,
                      @Query("page")page: Int): Observable<ResponseBody>


    @GET("/api/v1/medium/news/hotkey")
    fun getHotKeys(): Observable<ResponseBody>


    /**
     * Goes to the medium section, while getVideoRecordDetails below goes to the live section. Both
     * take a video id under the same key, but they are different endpoints.
     */
    @GET("/api/v1/medium/video/info")
    fun getVideoDetails(@Query("videoId") videoId: String): Observable<ResponseBody>


    @GET("/api/v1/live/video/details")
    fun getVideoRecordDetails(@Query("videoId") id: String): Observable<ResponseBody>


    @GET("/api/v1/live/video/index")
    fun getRecommendVideo(): Observable<ResponseBody>


    @GET("/api/v1/live/index")
    fun getRecommendLive(): Observable<ResponseBody>



    /**
     * Takes only matchId. getMatchPlayodds below hits a different odds path and also narrows the
     * result by a type string.
     */
    @GET("/api/v1/match/match/getMatchOdds")
    fun getOdds(@Query("matchId") matchId: String): Observable<ResponseBody>


    /**
     * This endpoint keys the match as match_id, while the match endpoints use matchId. Renaming
     * the Kotlin parameter would not change the key.
     */
    @GET("/api/v1/live/match_id")
    fun getMatchLive(@Query("match_id") matchId: String): Observable<ResponseBody>


    @GET("/api/v1/match/match/all/odds")
    fun getMatchPlayodds(@Query("matchId") matchId: String,
                         @Query("type") type : String): Observable<ResponseBody>



    @GET("/api/v1/user/beans/list")
    fun getMySoccerBeanLists(@Query("page") page: Int): Observable<ResponseBody>

    @GET("/api/v1/match/recommand")
    fun getMatchRecommed(): Observable<ResponseBody>


    /**
     * Uses the same type and matchId keys as the subscribe and unsubscribe calls below. Here type
     * comes first, while there matchId comes first, so positional arguments must follow each
     * signature.
     */
    @GET("/api/v1/match/match/subscribe/details")
    fun getMatchIsFocus(@Query("type") type: String,
                        @Query("matchId") matchId: String): Observable<ResponseBody>


    /**
     * Despite the post prefix this is a GET, so matchId and type go in the query string and there
     * is no request body.
     */
    @GET("/api/v1/match/unsubscribe/match")
    fun postMatchUnSubscribe(@Query("matchId") matchId: String,
                                     @Query("type") type: String): Observable<ResponseBody>



    /**
     * Sent as a GET with the same two query keys, in the same matchId-then-type order, as the
     * unsubscribe call above.
     */
    @GET("/api/v1/match/subscribe/match")
    fun postMatchSubscribe(@Query("matchId") matchId: String,
                          @Query("type") type: String): Observable<ResponseBody>


    /**
     * Filters only by type and takes no page parameter, unlike most list calls here.
     */
    @GET("/api/v1/match/subscribe/match/list")
    fun getSubscribeLists(@Query("type") type: String): Observable<ResponseBody>



    @GET("/api/v1/match/match/rate")
    fun getMatchRate(@Query("matchId") matchId: String): Observable<ResponseBody>


    @GET("/api/v1/match/plan/expertRank")
    fun getPlanExpertList(@Query("type") type: String): Observable<ResponseBody>



    @GET("/api/v1/match/match/lineup/detail")
    fun getMatchLineUp(@Query("matchId") matchId: String): Observable<ResponseBody>


    @GET("/api/v1/match/match/analysi")
    fun getMatchDataAnalysis(@Query("matchId") matchId: String): Observable<ResponseBody>



    /**
     * The Kotlin parameter is id, but the wire key is matchId, as in the other match detail calls.
     */
    @GET("/api/v1/match/match/stats")
    fun getMatchDataStatistics(@Query("matchId") id: String): Observable<ResponseBody>


    @GET("/api/v1/match/match/detail")
    fun getMatchIDDeatils(@Query("matchId") matchId: String): Observable<ResponseBody>


    /**
     * Here type is an Int and is sent as its decimal text, so 1 gives type=1. Most other type
     * parameters in this interface are Strings.
     */
    @GET("/api/v1/match/match/list")
    fun getMatchList(@Query("eventName") eventName: String,
                     @Query("type") type: Int,
                     @Query("page") page: Int): Observable<ResponseBody>


    /**
     * Shares its path with the three getPlanList overloads below. The four signatures differ only
     * in which query keys are present, and a key a signature lacks is left out of the URL. For
     * example, getPlanListByUser("7", 1) sends userId=7&page=1 and no type.
     */
    @GET("/api/v1/match/plan/list")
    fun getPlanListByUser(@Query("userId") userId: String,
                          @Query("page") page: Int): Observable<ResponseBody>


    /**
     * Sends page alone, so getPlanList(3) becomes /api/v1/match/plan/list?page=3.
     */
    @GET("/api/v1/match/plan/list")
    fun getPlanList(@Query("page") page: Int): Observable<ResponseBody>



    /**
     * Adds type, so getPlanList("1", 2) becomes /api/v1/match/plan/list?type=1&page=2.
     */
    @GET("/api/v1/match/plan/list")
    fun getPlanList(@Query("type") type: String,
                    @Query("page") page: Int): Observable<ResponseBody>


    /**
     * The most specific overload: type, matchId and page together narrow the plan list to one
     * match.
     */
    @GET("/api/v1/match/plan/list")
    fun getPlanList(@Query("type") type: String,
                    @Query("matchId") matchId: String,
                    @Query("page") page: Int): Observable<ResponseBody>


    /**
     * Lists matches by eventName, one page at a time. It is a separate path from getMatchList,
     * which also takes a type.
     */
    @GET("/api/v1/match/plan/matchList")
    fun getMatchSelect(@Query("eventName") eventName: String,
                         @Query("page") page: Int): Observable<ResponseBody>



    @GET("/api/v1/match/plan/info")
    fun getPlanDeatils(@Query("planId") planId: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("/api/v1/deal/plan/list")
    fun getPlanPraiseLists(@Field("planId") planId: String,
                           @Field("type") type: String,
                           @Field("page") page: String): Observable<ResponseBody>


    /**
     * Like the news comment list, it pages by parentId, but it is keyed by planId and takes no
     * type.
     */
    @GET("/api/v1/community/ball/plan/getcomment")
    fun getPlanCommentLists(@Query("planId") planId: String,
                            @Query("parentId") parentId: String,
                            @Query("page") page: Int): Observable<ResponseBody>


    @GET("/api/v1/user/history/list")
    fun getHistoryData(@Query("type") type: String,
                       @Query("page") page: Int): Observable<ResponseBody>


    /**
     * Fetches config with a POST form field, so the key travels in the body, not the URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/system/appconfig")
    fun getAppConfigData(@Field("key") key: String): Observable<ResponseBody>


    @GET("/api/v1/system/notice/sort")
    fun getMassageType(): Observable<ResponseBody>


    /**
     * Takes the type and page for one notice category. The categories themselves come from
     * getMassageType above.
     */
    @GET("/api/v1/system/notice/list")
    fun getMassageLists(@Query("type") type: String,
                        @Query("page") page: Int): Observable<ResponseBody>


    @GET("/api/v1/appinfo/android/update")
    fun getUpdateData(): Observable<ResponseBody>


    @GET("/api/v1/system/notice/detail")
    fun getMassageDetails(@Query("id") id: String): Observable<ResponseBody>


    /**
     * Pages the live list by page alone. Details for one entry are fetched per user by the two
     * calls below.
     */
    @GET("/api/v1/live/list")
    fun getLiveLists(@Query("page") page: Int): Observable<ResponseBody>


    @GET("/api/v1/live/liveDetails")
    fun getLiveDetails(@Query("userId") userId: String): Observable<ResponseBody>


    /**
     * Keys the user as user_id, while getLiveDetails above uses userId for the same kind of value.
     */
    @GET("/api/v1/live/AnchorsDetails")
    fun getLiveStreamDetails(@Query("user_id") userId: String): Observable<ResponseBody>


    @GET("/api/v1/live/gifts")
    fun getGiftLists(): Observable<ResponseBody>


    /**
     * Also keyed by user_id, plus a type string sent as given.
     */
    @GET("/api/v1/live/rewardList")
    fun getGiftRank(@Query("user_id") user_id: String,
                    @Query("type") type: String): Observable<ResponseBody>



    /**
     * Takes userId first, then page.
     */
    @GET("/api/v1/user/fans/list")
    fun getFans(@Query("userId") userId: String,
                @Query("page") page: Int): Observable<ResponseBody>


    @GET("/api/v1/deal/store/record")
    fun getStoreHistory(): Observable<ResponseBody>


    /**
     * Lists liked items by type and page.
     */
    @GET("/api/v1/user/like")
    fun getCollectionData(@Query("type") type: String,
                          @Query("page") page: Int): Observable<ResponseBody>


    @GET("/api/v1/user/task/list")
    fun getTaskList(): Observable<ResponseBody>


    @GET("/api/v1/user/suggest")
    fun getQuestionList(): Observable<ResponseBody>


    @GET("/api/v1/match/event/list")
    fun getPlayTag():Observable<ResponseBody>


    /**
     * Uses the followId key, the same name as the form field in postFocus, which follows a user.
     */
    @GET("/api/v1/user/follow/check")
    fun getCheckFocus(@Query("followId") followId: String): Observable<ResponseBody>

    /**
     * Both values are strings placed in the query unchanged apart from URL encoding.
     */
    @GET("/api/v1/deal/store/list")
    fun getShopGoods(@Query("type")type: String,
                     @Query("sort") sort: String): Observable<ResponseBody>


    /**
     * The id is added as a query parameter after the path.
     */
    @GET("/api/v1/deal/store/details?")
    fun getShopDetails(@Query("id") id: String): Observable<ResponseBody>


    @GET("/api/v1/deal/getAddress")
    fun getShopAddress(): Observable<ResponseBody>


    /**
     * Ranking selected only by a type string. getRateRank below has the same shape on a different
     * path.
     */
    @GET("/api/v1/community/ball/plan/redrank")
    fun getSuccessive(@Query("type") type: String): Observable<ResponseBody>



    @GET("/api/v1/community/bean/info")
    fun getrBeanExplain(): Observable<ResponseBody>



    @GET("/api/v1/community/ball/plan/raterank")
    fun getRateRank(@Query("type") type: String): Observable<ResponseBody>


    @GET("/api/v1/match/sharePlan")
    fun shareType(@Query("type") type: String): Observable<ResponseBody>

    @GET("/api/v1/live/CertificationStatus")
    fun getVerifyStatus(): Observable<ResponseBody>

    @GET("/api/v1/user/signstatus")
    fun getSignStatus(): Observable<ResponseBody>


    @GET("/api/v1/user/signhistory")
    fun getSignHistory(): Observable<ResponseBody>

    /**
     * Takes three query keys in the order type, userId, page. getFans takes userId then page, so
     * arguments must follow each signature.
     */
    @GET("/api/v1/user/follow/list")
    fun getFocus(@Query("type") type: String,
                 @Query("userId") userId: String,
                 @Query("page") page: Int): Observable<ResponseBody>


    /**
     * Keys the user as user_id, not userId as in refreshUser below.
     */
    @GET("/api/v1/user/win/rate")
    fun getRateWinByUser(@Query("user_id") userId: String,
                         @Query("type") type: String): Observable<ResponseBody>

    /**
     * Despite its name, this only reads: a GET of user info for the given userId.
     */
    @GET("/api/v1/user/info")
    fun refreshUser(@Query("userId") userId: String): Observable<ResponseBody>



    @GET("/api/v1/user/signin")
    fun getUserSign(): Observable<ResponseBody>


    /**
     * Instant scores take only eventName and page. The future and result calls add a date.
     */
    @GET("/api/v1/match/score/instant/list")
    fun getScoreNow( @Query("eventName") eventName: String,
                     @Query("page") page: Int): Observable<ResponseBody>



    /**
     * date is passed through as given, so its format is set by the caller.
     */
    @GET("/api/v1/match/score/future/match")
    fun getScoreFuture( @Query("eventName") eventName: String,
                           @Query("page") page: Int,
                           @Query("date") date: String): Observable<ResponseBody>


    /**
     * Takes the same three keys as getScoreFuture, and date is again passed through unchanged.
     */
    @GET("/api/v1/match/score/match/result")
    fun getScoreFinal( @Query("eventName") eventName: String,
                       @Query("page") page: Int,
                       @Query("date") date: String): Observable<ResponseBody>


    /**
     * 获取AI推荐列表
     */
    @POST("/api/v1/ai/predictions")
    fun getAIList(): Observable<ResponseBody>

    /**
     * 获取AI推荐列表
     */
    @POST("/api/v1/ai/predictions")
    fun getAIList(@Query("day") day: String): Observable<ResponseBody>

    /**
     * 获取AI推荐详情
     */
    @POST("/api/v1/ai/predictions")
    fun getAIDetails(@Query("id") id: String): Observable<ResponseBody>




    /**
     * 评价方案
     */
    @POST("/api/v1/community/ball/plan/comment")
    fun commentPlan(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 竞赛轮播展示广告图
     */
    @POST("/api/v1/system/img")
    fun getBannerData(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 给主播送礼物
     */
    @POST("/api/v1/live/send/gift")
    fun postGiftToUser(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 竞猜输赢
     */
    @FormUrlEncoded
    @POST("/api/v1/match/match/order")
    fun postMatchWinOrLose(@Field("matchId") matchId: String,
                           @Field("result") result: String,
                           @Field("amount") amount: String): Observable<ResponseBody>



    /**
     * 用户修改
     */
    @POST("/api/v1/user/update")
    fun userUpdate(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 点赞
     */
    @GET("/api/v1/user/zan")
    fun praiseContent(@Query("type") type: String,
                      @Query("contentId") id: String): Observable<ResponseBody>


    /**
     * 退出登录接口
     */
    @POST("/api/v1/user/signout")
    fun UserLogOut(): Observable<ResponseBody>


    /**
     * 球豆支付
     */
    @FormUrlEncoded
    @POST("/api/v1/deal/bean/pay")
    fun payMoney(@Field("planId") planId: String,
                         @Field("type") type: String,
                         @Field("amount") amount: String): Observable<ResponseBody>


    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("/api/v1/user/follow")
    fun postFocus(@Field("followId") followId: String): Observable<ResponseBody>




    /**
     * 申请成为主播
     */
    @Multipart
    @POST("/api/v1/live/anchors")
    fun postBecomeStreamer(@Part name: MultipartBody.Part,
                           @Part idcard: MultipartBody.Part,
                           @Part front: MultipartBody.Part,
                           @Part back: MultipartBody.Part,
                           @Part picture: MultipartBody.Part): Observable<ResponseBody>

    /**
     * 用户修改图像
     */
    @Multipart
    @POST("/api/v1/user/update")
    fun postUserReset(@Part file: MultipartBody.Part): Observable<ResponseBody>


    /**
     * 以分段表单提交用户修改
     */
    @Multipart
    @POST("/api/v1/user/update")
    fun postBecomeSteamer(@PartMap query: Map<String, RequestBody>): Observable<ResponseBody>


    /**
     * 意见反馈
     */
    @POST("/api/v1/user/suggest")
    fun postAdvice(@Body body: RequestBody): Observable<ResponseBody>


    /**
     * 收藏新闻
     */
    @POST("/api/v1/user/like")
    fun newsCollect(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 评论新闻
     */
    @POST("/api/v1/medium/setcomm")
    fun postCommentNews(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 打赏方案
     */
    @POST("/api/v1/community/ball/plan/reward")
    fun postPlanMoney(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 发布足球方案
     */
    @POST("/api/v1/match/publish")
    fun publishSoccerPlan(@Body query: Map<String, String>): Observable<ResponseBody>



    /**
     * 注册
     */
    @POST("/api/v1/user/register")
    fun registerUser(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 获取验证码
     */
    @POST("/api/v1/system/phonevifer")
    fun getPhonevifers(@Body query: Map<String, String>): Observable<ResponseBody>




    /**
     * 登录
     */
    @POST("/api/v1/user/login")
    fun loginUserPassWord(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 短信登录
     */
    @POST("/api/v1/user/logoinvifer")
    fun logoinVifer(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 商城购买
     */
    @FormUrlEncoded
    @POST("/api/v1/deal/store/shopping")
    fun dealShoping(@Field("id") ids: String): Observable<ResponseBody>



    /**
     * 添加收货地址
     */
    @FormUrlEncoded
    @POST("/api/v1/deal/editAddress")
    fun saveAddress(@Field("user_name") user_name: String,
                    @Field("phone") phone: String,
                    @Field("address") address: String,
                    @Field("remark") remark: String): Observable<ResponseBody>


    /**
     * 第三方登录
     */
    @POST("/api/v1/user/loginoauth")
    fun loginoauth(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 重置密码
     */
    @POST("/api/v1/user/resetpass")
    fun resetpwd(@Body query: Map<String, String>): Observable<ResponseBody>


    /**
     * 更换手机号
     */
    @POST("/api/v1/user/update/phone")
    fun resetPhone(@Body query: Map<String, String>): Observable<ResponseBody>
}
