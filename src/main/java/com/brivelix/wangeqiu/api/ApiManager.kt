/*
 * Gives the rest of the app one object through which each backend request is started. Every public
 * method picks an endpoint on ApiClient.service and shapes its arguments, such as fixed type
 * codes, maps of form fields or empty-string fallbacks. It then hands the returned
 * Observable<ResponseBody> to one of the private extension helpers. Those helpers compose the
 * stream with RxSchedulers.ioMain and subscribe a callback object that gets the caller's lambda
 * plus the Java class of the expected body, so results come back later through that lambda as an
 * error code, an optional message and a typed body. No method returns data or waits for the reply.
 * The only field the object holds is a lazily made UUID.
 */
package com.brivelix.wangeqiu.api

import com.brivelix.wangeqiu.main.CacheKey
import com.brivelix.wangeqiu.model.main.AILIstBean
import com.brivelix.wangeqiu.model.main.AppConfigData
import com.brivelix.wangeqiu.model.main.AppUpdateModel
import com.brivelix.wangeqiu.model.main.BannerImg
import com.brivelix.wangeqiu.model.main.GiftBean
import com.brivelix.wangeqiu.model.main.GiftRankBean
import com.brivelix.wangeqiu.model.main.JustMsgBean
import com.brivelix.wangeqiu.model.main.LiveDetails
import com.brivelix.wangeqiu.model.main.LiveListBean
import com.brivelix.wangeqiu.model.main.LiveRecomendListBean
import com.brivelix.wangeqiu.model.main.LiveStreamBean
import com.brivelix.wangeqiu.model.main.ShopDetails
import com.brivelix.wangeqiu.model.main.ShopGoodsList
import com.brivelix.wangeqiu.model.main.ShopHistoryLists
import com.brivelix.wangeqiu.model.main.SoccerBeanExplain
import com.brivelix.wangeqiu.model.main.StringRetrunBean
import com.brivelix.wangeqiu.model.main.VideoListsRecommend
import com.brivelix.wangeqiu.model.main.VideoRecordDetails
import com.brivelix.wangeqiu.model.news.FriendListBean
import com.brivelix.wangeqiu.model.news.HotKeys
import com.brivelix.wangeqiu.model.news.LineUpBean
import com.brivelix.wangeqiu.model.news.MatchDataStaticBean
import com.brivelix.wangeqiu.model.news.MatchDetails
import com.brivelix.wangeqiu.model.news.MatchListRecommed
import com.brivelix.wangeqiu.model.news.MatchListsBean
import com.brivelix.wangeqiu.model.news.MatchScoreFocusRecommed
import com.brivelix.wangeqiu.model.news.MatchSocoreList
import com.brivelix.wangeqiu.model.news.NewsCommentListBean
import com.brivelix.wangeqiu.model.news.OddPlanDetails
import com.brivelix.wangeqiu.model.news.OddsDetails
import com.brivelix.wangeqiu.model.news.PlanBean
import com.brivelix.wangeqiu.model.news.PlanCommentBean
import com.brivelix.wangeqiu.model.news.PlanDetails
import com.brivelix.wangeqiu.model.news.PlanRankBean
import com.brivelix.wangeqiu.model.news.PlayTagBean
import com.brivelix.wangeqiu.model.news.ShopAddressBean
import com.brivelix.wangeqiu.model.user.ActionResult
import com.brivelix.wangeqiu.model.user.FocusAndFansBean
import com.brivelix.wangeqiu.model.user.FocusCheckResult
import com.brivelix.wangeqiu.model.user.FocusMatchBean
import com.brivelix.wangeqiu.model.user.MatchBetRate
import com.brivelix.wangeqiu.model.user.MatchDataAnalystBean
import com.brivelix.wangeqiu.model.user.MessageLists
import com.brivelix.wangeqiu.model.user.MessageType
import com.brivelix.wangeqiu.model.user.MessateDetails
import com.brivelix.wangeqiu.model.user.MySoccerBean
import com.brivelix.wangeqiu.model.user.PlanPraiseLists
import com.brivelix.wangeqiu.model.user.QuestionListsBean
import com.brivelix.wangeqiu.model.user.SignHistory
import com.brivelix.wangeqiu.model.user.SignStatus
import com.brivelix.wangeqiu.model.user.SuccessiveRankBean
import com.brivelix.wangeqiu.model.user.TaskListBean
import com.brivelix.wangeqiu.model.user.UserModel
import com.brivelix.wangeqiu.model.user.UserSign
import com.brivelix.wangeqiu.model.user.VerifyStatus
import com.brivelix.wangeqiu.model.user.WinRateBean

import io.reactivex.Observable

import java.util.UUID

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Being a Kotlin object there is a single instance, initialised on first access and shared by
 * every caller.
 */
object ApiManager {

    /**
     * Made from a random UUID the first time it is read and then kept for as long as this object
     * lives, so every reader in the same process sees the same value, while a fresh process gets a
     * new one.
     */
    val uuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Overload for lambdas taking only an error code and a typed body. The reified T lets
     * T::class.java be read at runtime and given to NetCallBackAction. noinline is required
     * because the lambda is stored in the subscriber rather than inlined. The method returns as
     * soon as subscribe does, and the Disposable that subscribe returns is dropped, so a request
     * cannot be cancelled from here.
     */
    private inline fun <reified T : Any> Observable<ResponseBody>.netCallBack(noinline action: (errorcode: Int, body: T?) -> Unit) {
        compose(RxSchedulers.ioMain<ResponseBody>()).subscribe(object : NetCallBackAction<T>(action, T::class.java) {})
    }

    /**
     * Kotlin picks this overload over the one above by the lambda's arity: a three-parameter
     * lambda (error code, message, body) lands here and goes to NetCallBackFunction. Every public
     * method with a lambda except getPlayTag uses it. For example, getHotKeys passes a lambda
     * typed to HotKeys, so T becomes HotKeys and HotKeys::class.java reaches the subscriber.
     */
    private inline fun <reified T : Any> Observable<ResponseBody>.netCallBack(noinline action: (errorcode: Int, msg: String?, body: T?) -> Unit) {
        compose(RxSchedulers.ioMain<ResponseBody>()).subscribe(object : NetCallBackFunction<T>(action, T::class.java) {})
    }

    /**
     * The cache key is passed to NetCallBackWithCache twice, along with a fixed true. Only getPlayTag uses
     * this overload, with CacheKey.MATCHMENU; every other call here goes out without a cache key.
     */
    private inline fun <reified T : Any> Observable<ResponseBody>.netCallBack(cach: String, noinline action: (errorcode: Int, msg: String?, body: T?) -> Unit) {
        compose(RxSchedulers.ioMain<ResponseBody>()).subscribe(object : NetCallBackWithCache<T>(action, cach, T::class.java, cach, true) {})
    }

    /**
     * Fire-and-forget variant: the response goes to NoCallBack with Any as the body class and no
     * caller code runs when it finishes, so the caller cannot learn whether the request worked.
     * Used by shareType and by userLogout when no done block is given.
     */
    private fun Observable<ResponseBody>.noCallBack() {
        compose(RxSchedulers.ioMain<ResponseBody>()).subscribe(object : NoCallBack(Any::class.java) {})
    }

    fun getMatchPlayodds(matchId: String, type: String, action: (errorcode: Int, msg: String?, body: OddsDetails?) -> Unit) {
        ApiClient.service.getMatchPlayodds(matchId, type).netCallBack(action)
    }

    fun getCheckFocus(followId: String, action: (errorcode: Int, msg: String?, body: FocusCheckResult?) -> Unit) {
        ApiClient.service.getCheckFocus(followId).netCallBack(action)
    }


    fun getUpdateData(action: (errorcode: Int, msg: String?, body: AppUpdateModel?) -> Unit) {
        ApiClient.service.getUpdateData().netCallBack(action)
    }

    fun getMatchLineUp(id: String,action: (errorcode: Int, msg: String?, body: LineUpBean?) -> Unit){
        ApiClient.service.getMatchLineUp(id).netCallBack(action)
    }


    fun getGiftRank(userid: String, type: String, action: (errorcode: Int, msg: String?, body: GiftRankBean?) -> Unit) {
        ApiClient.service.getGiftRank(userid, type).netCallBack(action)
    }

    /**
     * The single type value is wrapped in a one-entry map under the key "type". For example,
     * getBannerData("1") sends {type=1}, so the service receives a field map rather than a plain
     * argument.
     */
    fun getBannerData(type: String, action: (errorcode: Int, msg: String?, body: BannerImg?) -> Unit) {
        ApiClient.service.getBannerData(mapOf(Pair("type", type))).netCallBack(action)
    }



    fun getHotKeys(action: (errorcode: Int, msg: String?, body: HotKeys?) -> Unit) {
        ApiClient.service.getHotKeys().netCallBack(action)
    }

    fun getPlayTag(action: (errorcode: Int, msg: String?, body: PlayTagBean?) -> Unit) {
        ApiClient.service.getPlayTag().netCallBack(CacheKey.MATCHMENU, action)
    }

    fun getMatchLive(matchId:String,action: (errorcode: Int, msg: String?, body: LiveRecomendListBean?) -> Unit){
        ApiClient.service.getMatchLive(matchId).netCallBack(action)
    }

    fun getGiftLists(action: (errorcode: Int, msg: String?, body: GiftBean?) -> Unit) {
        ApiClient.service.getGiftLists().netCallBack(action)
    }

    fun getMatchDataAnalysis(matchId: String, action: (errorcode: Int, msg: String?, body: MatchDataAnalystBean?) -> Unit) {
        ApiClient.service.getMatchDataAnalysis(matchId).netCallBack(action)
    }

    fun getPlanList(page: Int, action: (errorcode: Int, msg: String?, body: PlanBean?) -> Unit) {
        ApiClient.service.getPlanList(page).netCallBack(action)
    }

    /**
     * An empty type falls back to the page-only endpoint used by the overload above, so
     * getPlanList("", 2) and getPlanList(2) make the same request. Any non-empty type, such as
     * "3", goes to the typed endpoint as getPlanList("3", 2). Only emptiness is tested, so a blank
     * string such as " " still goes to the typed endpoint.
     */
    fun getPlanList(type: String, page: Int, action: (errorcode: Int, msg: String?, body: PlanBean?) -> Unit) {
        when (type.isEmpty()) {
            true -> ApiClient.service.getPlanList(page).netCallBack(action)
            else -> ApiClient.service.getPlanList(type, page).netCallBack(action)
        }
    }

    /**
     * Unlike the two-argument overload, there is no empty-type check here: type, matchId and page
     * always go to the three-argument endpoint as given.
     */
    fun getPlanList(type: String, matchId: String, page: Int, action: (errorcode: Int, msg: String?, body: PlanBean?) -> Unit) {
        ApiClient.service.getPlanList(type, matchId, page).netCallBack(action)
    }

    fun getPlanExpertList(type: String, action: (errorcode: Int, msg: String?, body: PlanRankBean?) -> Unit) {
        ApiClient.service.getPlanExpertList(type).netCallBack(action)
    }

    fun getLiveDetails(userId: String, action: (errorcode: Int, msg: String?, body: LiveDetails?) -> Unit) {
        ApiClient.service.getLiveDetails(userId).netCallBack(action)
    }

    /**
     * The public name says room details, but the endpoint called is getLiveStreamDetails and the
     * body is typed as LiveStreamBean, not the LiveDetails that getLiveDetails uses for the same
     * kind of userId argument.
     */
    fun getLiveStreamRoomDetails(userId: String, action: (errorcode: Int, msg: String?, body: LiveStreamBean?) -> Unit) {
        ApiClient.service.getLiveStreamDetails(userId).netCallBack(action)
    }

    fun getQuestionList(action: (errorcode: Int, msg: String?, body: QuestionListsBean?) -> Unit) {
        ApiClient.service.getQuestionList().netCallBack(action)
    }

    fun getVerifyStatus(action: (errorcode: Int, msg: String?, body: VerifyStatus?) -> Unit) {
        ApiClient.service.getVerifyStatus().netCallBack(action)
    }

    fun refreshUser(userId: String, action: (errorcode: Int, msg: String?, body: UserModel?) -> Unit) {
        ApiClient.service.refreshUser(userId).netCallBack(action)
    }

    /**
     * The second argument is always the literal "amount"; callers choose only the type.
     */
    fun getShopGoods(type: String, action: (errorcode: Int, msg: String?, body: ShopGoodsList?) -> Unit) {
        ApiClient.service.getShopGoods(type, "amount").netCallBack(action)
    }

    fun getRecommendLive(action: (errorcode: Int, msg: String?, body: LiveRecomendListBean?) -> Unit) {
        ApiClient.service.getRecommendLive().netCallBack(action)
    }


    fun getRecommendVideo(action: (errorcode: Int, msg: String?, body: VideoListsRecommend?) -> Unit) {
        ApiClient.service.getRecommendVideo().netCallBack(action)
    }

    fun getLiveLists(page: Int, action: (errorcode: Int, msg: String?, body: LiveListBean?) -> Unit) {
        ApiClient.service.getLiveLists(page).netCallBack(action)
    }

    fun getVideoRecordDetails(id: String, action: (errorcode: Int, msg: String?, body: VideoRecordDetails?) -> Unit) {
        ApiClient.service.getVideoRecordDetails(id).netCallBack(action)
    }

    /**
     * No lambda is taken: the request goes through noCallBack, so neither success nor failure
     * reaches the caller.
     */
    fun shareType(type: String) {
        ApiClient.service.shareType(type).noCallBack()
    }

    fun getFocus(type: String, toUserId: String, page: Int, action: (errorcode: Int, msg: String?, body: FocusAndFansBean?) -> Unit) {
        ApiClient.service.getFocus(type, toUserId, page).netCallBack(action)
    }

    fun getFans(userId: String, page: Int, action: (errorcode: Int, msg: String?, body: FocusAndFansBean?) -> Unit) {
        ApiClient.service.getFans(userId, page).netCallBack(action)
    }

    fun getNewsCommentList(id: String, type: String, parentId: String, page: Int, action: (errorcode: Int, msg: String?, body: NewsCommentListBean?) -> Unit) {
        ApiClient.service.getNewsCommentList(id, type, parentId, page).netCallBack(action)
    }

    fun getPlanCommentLists(id: String, parentID: String, page: Int, action: (errorcode: Int, msg: String?, body: PlanCommentBean?) -> Unit) {
        ApiClient.service.getPlanCommentLists(id, parentID, page).netCallBack(action)
    }

    fun getOdds(id: String, action: (errorcode: Int, msg: String?, body: OddPlanDetails?) -> Unit) {
        ApiClient.service.getOdds(id).netCallBack(action)
    }


    /**
     * Shares SuccessiveRankBean as its body type with getRateRank below; only the endpoint called
     * differs.
     */
    fun getSuccessive(type: String, action: (errorcode: Int, msg: String?, body: SuccessiveRankBean?) -> Unit) {
        ApiClient.service.getSuccessive(type).netCallBack(action)
    }

    fun getRateRank(type: String, action: (errorcode: Int, msg: String?, body: SuccessiveRankBean?) -> Unit) {
        ApiClient.service.getRateRank(type).netCallBack(action)
    }

    fun getPlanListByUser(userId: String, page: Int, action: (errorcode: Int, msg: String?, body: PlanBean?) -> Unit) {
        ApiClient.service.getPlanListByUser(userId, page).netCallBack(action)
    }

    fun getMatchIsFocus(type: String, matchId: String, action: (errorcode: Int, msg: String?, body: FocusMatchBean?) -> Unit) {
        ApiClient.service.getMatchIsFocus(type, matchId).netCallBack(action)
    }


    /**
     * The literal "全部" as eventName is sent as an empty string, and every other name goes
     * unchanged. For example, ("全部", 1, 1) becomes getMatchList("", 1, 1). The test is an exact
     * equals, so the same label with spaces around it is not replaced.
     */
    fun getMatchList(eventName: String, type: Int, page: Int, action: (errorcode: Int, msg: String?, body: MatchListsBean?) -> Unit) {
        ApiClient.service.getMatchList(if (eventName == "全部") "" else eventName, type, page).netCallBack(action)
    }

    /**
     * Same "全部"-to-empty-string rule as getMatchList, then eventName and page are passed on; there
     * is no type argument here.
     */
    fun getMatchSelect(eventName: String, page: Int, action: (errorcode: Int, msg: String?, body: MatchListsBean?) -> Unit) {
        ApiClient.service.getMatchSelect(if (eventName == "全部") "" else eventName, page).netCallBack(action)
    }

    /**
     * This and getScoreLikelist call the same getSubscribeLists endpoint. They differ only in the
     * literal passed ("1" here, "2" there) and in the body class the lambda names, which is what
     * reaches the subscriber as T.
     */
    fun getSubscribeLists(action: (errorcode: Int, msg: String?, body: MatchListRecommed?) -> Unit) {
        ApiClient.service.getSubscribeLists("1").netCallBack(action)
    }

    /**
     * Despite its name it calls getSubscribeLists, with "2", and its lambda types the body as
     * MatchScoreFocusRecommed.
     */
    fun getScoreLikelist(action: (errorcode: Int, msg: String?, body: MatchScoreFocusRecommed?) -> Unit) {
        ApiClient.service.getSubscribeLists("2").netCallBack(action)
    }

    fun getPlanDeatils(id: String, action: (errorcode: Int, msg: String?, body: PlanDetails?) -> Unit) {
        ApiClient.service.getPlanDeatils(id).netCallBack(action)
    }

    /**
     * The two values are sent as a field map under the keys "website" and "token".
     */
    fun loginOauth(website: String, token: String, action: (errorcode: Int, msg: String?, body: UserModel?) -> Unit) {
        ApiClient.service.loginoauth(mapOf(Pair("website", website), Pair("token", token))).netCallBack(action)
    }

    /**
     * The map is forwarded untouched, so the caller decides every key and value; nothing is added
     * here.
     */
    fun logoinvifer(map: Map<String, String>, action: (errorcode: Int, msg: String?, body: UserModel?) -> Unit) {
        ApiClient.service.logoinVifer(map).netCallBack(action)
    }

    /**
     * Same empty-string fallback as getPlanList: an empty day calls getAIList() with no argument,
     * and any other value is passed as its single argument.
     */
    fun getAIlist(day:String,action: (errorcode: Int, msg: String?, body: AILIstBean?) -> Unit) {
        when(day.isEmpty()){
            true->ApiClient.service.getAIList().netCallBack(action)
            else->ApiClient.service.getAIList(day).netCallBack(action)
        }
    }

    fun getAIDetails(id: String, action: (errorcode: Int, msg: String?, body: AILIstBean?) -> Unit){
        ApiClient.service.getAIDetails(id).netCallBack(action)
    }

    fun getMatchIDDeatils(id: String, action: (errorcode: Int, msg: String?, body: MatchDetails?) -> Unit){
        ApiClient.service.getMatchIDDeatils(id).netCallBack(action)
    }

    fun getMatchRate( id: String, action: (errorcode: Int, msg: String?, body: MatchBetRate?) -> Unit){
        ApiClient.service.getMatchRate(id).netCallBack(action)
    }

    fun getShopAddress(action: (errorcode: Int, msg: String?, body: ShopAddressBean?) -> Unit){
        ApiClient.service.getShopAddress().netCallBack(action)
    }

    fun getStoreHistory(action: (errorcode: Int, msg: String?, body: ShopHistoryLists?) -> Unit){
        ApiClient.service.getStoreHistory().netCallBack(action)
    }

    fun getSignHistory(action: (errorcode: Int, msg: String?, body: SignHistory?) -> Unit){
        ApiClient.service.getSignHistory().netCallBack(action)
    }

    fun getMySoccerBeanLists(page: Int,action: (errorcode: Int, msg: String?, body: MySoccerBean?) -> Unit){
        ApiClient.service.getMySoccerBeanLists(page).netCallBack(action)
    }

    fun getRateWinByUser( userId: String,type: String, action: (errorcode: Int, msg: String?, body: WinRateBean?) -> Unit){
        ApiClient.service.getRateWinByUser(userId,type).netCallBack(action)
    }
    fun getSignStatus( action: (errorcode: Int, msg: String?, body: SignStatus?) -> Unit){
        ApiClient.service.getSignStatus().netCallBack(action)
    }
    fun dealShoping(id:String,action: (errorcode: Int, msg: String?, body: SignStatus?) -> Unit){
        ApiClient.service.dealShoping(id).netCallBack(action)
    }

    /**
     * The argument order is swapped on the way through: this method takes contentId first, but the
     * service receives type first. For example, praiseContent("42", "1") calls
     * service.praiseContent("1", "42").
     */
    fun praiseContent(contentId:String,type:String,action: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.praiseContent(type,contentId).netCallBack(action)
    }

    /**
     * The fixed "2" goes as the first argument. getHistoryTopicData below passes the same literal
     * to getHistoryData, so the two differ only by endpoint.
     */
    fun getCollectionTopicData(page: Int, action: (errorcode: Int, msg: String?, body: FriendListBean?) -> Unit) {
        ApiClient.service.getCollectionData("2", page).netCallBack(action)
    }


    fun getrBeanExplain(action: (errorcode: Int, msg: String?, body:  SoccerBeanExplain?) -> Unit){
        ApiClient.service.getrBeanExplain().netCallBack(action)
    }

    fun getHistoryTopicData(page: Int, action: (errorcode: Int, msg: String?, body: FriendListBean?) -> Unit) {
        ApiClient.service.getHistoryData("2", page).netCallBack(action)
    }


    /**
     * The parameter named action is a form value, not a callback. It is sent under the "action"
     * key beside "phone", and the result goes to func with an untyped Any body.
     */
    fun getPhonevifer(phone:String,action:String,func:(errorcode: Int, msg: String?, body: Any?) -> Unit){
        ApiClient.service.getPhonevifers(mapOf(Pair("phone",phone),Pair("action",action))).netCallBack(func)
    }

    /**
     * The parameters arrive as toUserId, to_user_name, gift_id, but the map lists to_user_id,
     * gift_id, to_user_name. Only the keys carry meaning, so the entry order does not matter.
     */
    fun postGiftToUser(toUserId: String,to_user_name:String,gift_id:String,func: (errorcode: Int, msg: String?, body: Any?) -> Unit) {
        ApiClient.service.postGiftToUser(mapOf(Pair("to_user_id",toUserId),Pair("gift_id",gift_id),Pair("to_user_name",to_user_name))).netCallBack(func)
    }
    /**
     * All four values go into one map whose keys match the parameter names. Renaming a parameter
     * leaves the request unchanged, but editing a key string changes what the server receives.
     */
    fun postCommentNews(mediumId:String,content:String,parentId:String,type:String,func:(errorcode: Int, msg: String?, body: Any?) -> Unit){
        ApiClient.service.postCommentNews(mapOf(Pair("mediumId",mediumId),Pair("content",content),Pair("parentId",parentId),Pair("type",type))).netCallBack(func)
    }

    /**
     * beans is a String, not a number; it is sent unchanged under the "beans" key alongside planId
     * and planOwner.
     */
    fun postPlanMoney(planId:String,beans:String,planOwner:String,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.postPlanMoney(mapOf(Pair("planId",planId),Pair("beans",beans),Pair("planOwner",planOwner))).netCallBack(func)
    }
    /**
     * The public name differs from the endpoint: consumeMoney calls payMoney, passing planId, type
     * and amount positionally in that order.
     */
    fun consumeMoney(planId: String,type:String,amount:String,func:(errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.payMoney(planId,type,amount).netCallBack(func)
    }
    /**
     * isFocus 0 sends a subscribe request, and any other value, not just 1, sends an unsubscribe;
     * the second argument is always "1". For example, ("m1", 0) calls postMatchSubscribe("m1",
     * "1"), while isFocus 1 or -1 calls postMatchUnSubscribe("m1", "1").
     */
    fun postMatchSubscribe(matchId:String,isFocus:Int,func: (errorcode: Int, msg: String?, body: StringRetrunBean?) -> Unit){
        when(isFocus){
            0->ApiClient.service.postMatchSubscribe(matchId,"1").netCallBack(func)
            else->ApiClient.service.postMatchUnSubscribe(matchId,"1").netCallBack(func)
        }
    }

    /**
     * Same 0 / non-zero switch and same two endpoints as postMatchSubscribe, but with "2" as the
     * second argument, so the two methods differ only in that literal.
     */
    fun postScoreSubscribe(matchId: String,isFocus: Int,func: (errorcode: Int, msg: String?, body: StringRetrunBean?) -> Unit){
        when(isFocus){
            0->ApiClient.service.postMatchSubscribe(matchId,"2").netCallBack(func)
            else->ApiClient.service.postMatchUnSubscribe(matchId,"2").netCallBack(func)
        }
    }

    fun postMatchWinOrLose(matchId:String,result:String,amount:String,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.postMatchWinOrLose(matchId,result, amount).netCallBack(func)
    }

    fun postFocus(followId: String,func: (errorcode: Int, msg: String?, body: ActionResult?) -> Unit){
        ApiClient.service.postFocus(followId).netCallBack(func)
    }

    fun getMassageType(func: (errorcode: Int, msg: String?, body: MessageType?) -> Unit){
        ApiClient.service.getMassageType().netCallBack(func)
    }

    fun getTaskList(func: (errorcode: Int, msg: String?, body: TaskListBean?) -> Unit){
        ApiClient.service.getTaskList().netCallBack(func)
    }

    fun getAppConfigData(key:String,func: (errorcode: Int, msg: String?, body: AppConfigData?) -> Unit){
        ApiClient.service.getAppConfigData(key).netCallBack(func)
    }

    fun getMatchDataStatistics(matchId:String,func: (errorcode: Int, msg: String?, body: MatchDataStaticBean?) -> Unit){
        ApiClient.service.getMatchDataStatistics(matchId).netCallBack(func)
    }

    fun getMassageLists(type:String,page:Int,func: (errorcode: Int, msg: String?, body: MessageLists?) -> Unit){
        ApiClient.service.getMassageLists(type,page).netCallBack(func)
    }

    fun getMassageDetails(id:String,func: (errorcode: Int, msg: String?, body: MessateDetails?) -> Unit){
        ApiClient.service.getMassageDetails(id).netCallBack(func)
    }

    fun registerUser(map:Map<String,String>,func: (errorcode: Int, msg: String?, body: UserModel?) -> Unit){
        ApiClient.service.registerUser(map).netCallBack(func)
    }

    /**
     * phone and password are sent as a two-entry map under those key names.
     */
    fun loginPassword(phone:String,password: String,func: (errorcode: Int, msg: String?, body: UserModel?) -> Unit){
        ApiClient.service.loginUserPassWord(mapOf(Pair("phone",phone),Pair("password",password))).netCallBack(func)
    }

    fun newsCollect(mediumId:String,type: String,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.newsCollect(mapOf(Pair("mediumId",mediumId),Pair("type",type))).netCallBack(func)
    }

    fun getUserSign(func: (errorcode: Int, msg: String?, body: UserSign?) -> Unit){
        ApiClient.service.getUserSign().netCallBack(func)
    }
    /**
     * With no done block, the logout is fire-and-forget via noCallBack. With one, done runs from a
     * three-argument lambda that ignores the error code, message and body, so done cannot tell
     * success from failure; it runs whenever NetCallBackFunction invokes the lambda. Any is named
     * explicitly because a lambda of underscores gives the compiler no body type to infer.
     */
    fun userLogout(done: (() -> Unit)? = null) {
        if (done == null) ApiClient.service.UserLogOut().noCallBack()
        else ApiClient.service.UserLogOut().netCallBack<Any> { _, _, _ -> done() }
    }

    /**
     * A single multipart part goes to the postUserReset endpoint; the caller builds the part,
     * including its field name and content.
     */
    fun updateUserInfo(file: MultipartBody.Part,action: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.postUserReset(file).netCallBack(action)
    }

    /**
     * The five parts go out positionally in the order name, idcord, front, back, picture. Swapping
     * two arguments at a call site therefore changes which part fills which slot.
     */
    fun postBecomeStreamer(name: MultipartBody.Part,
                           idcord: MultipartBody.Part,
                           front: MultipartBody.Part,
                           back: MultipartBody.Part,
                           picture: MultipartBody.Part,
                           action: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.postBecomeStreamer(name,idcord,front,back,picture).netCallBack(action)
    }

    /**
     * Unlike getMatchList and getMatchSelect, no "全部" mapping is applied; eventName reaches the
     * service exactly as given.
     */
    fun getScoreNow(eventName:String,page:Int,action: (errorcode: Int, msg: String?, body: MatchSocoreList?) -> Unit){
        ApiClient.service.getScoreNow(eventName,page).netCallBack(action)
    }

    fun getShopDetails(id:String,action: (errorcode: Int, msg: String?, body: ShopDetails?) -> Unit){
        ApiClient.service.getShopDetails(id).netCallBack(action)
    }

    /**
     * The service takes page before date, so the two are reordered here: getScoreFinal("x", "d",
     * 3) calls service.getScoreFinal("x", 3, "d"). The "全部" mapping is not applied.
     */
    fun getScoreFinal(eventName: String,date: String,page: Int,action: (errorcode: Int, msg: String?, body: MatchSocoreList?) -> Unit){
        ApiClient.service.getScoreFinal(eventName,page,date).netCallBack(action)
    }

    fun saveAddress(name:String,phone:String,address:String,remark:String,action: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.saveAddress(name,phone, address,remark).netCallBack(action)
    }

    /**
     * page is a String here, unlike the Int page of the other list calls, and goes through as
     * given, after planId and type.
     */
    fun getPlanPraiseLists(planId:String,type:String,page:String,action: (errorcode: Int, msg: String?, body: PlanPraiseLists?) -> Unit){
        ApiClient.service.getPlanPraiseLists(planId, type, page ).netCallBack(action)
    }

    /**
     * Same reordering as getScoreFinal: the service receives eventName, page, then date.
     */
    fun getScoreFuture(eventName: String,date: String,page: Int,action: (errorcode: Int, msg: String?, body: MatchSocoreList?) -> Unit){
        ApiClient.service.getScoreFuture(eventName,page,date).netCallBack(action)
    }

    /**
     * The caller builds the whole RequestBody; it is forwarded with no change.
     */
    fun postAdvice(Body:RequestBody,action: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.postAdvice(Body).netCallBack(action)
    }

    /**
     * password and phonevifer are sent as a map under keys with those same names.
     */
    fun resetpwd(password:String,phonevifer:String,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.resetpwd(mapOf(Pair("password",password),Pair("phonevifer",phonevifer))).netCallBack(func)
    }

    /**
     * Same shape as resetpwd, with "phone" in place of "password".
     */
    fun resetPhone(phone:String,phonevifer:String,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.resetPhone(mapOf(Pair("phone",phone),Pair("phonevifer",phonevifer))).netCallBack(func)
    }

    /**
     * Like commentPlan and publishSoccerPlan below, it forwards a caller-built map untouched; no
     * keys are added or checked here.
     */
    fun userUpdate(map: Map<String,String>,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.userUpdate(map).netCallBack(func)
    }

    fun commentPlan(map: Map<String,String>,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.commentPlan(map).netCallBack(func)
    }

    fun publishSoccerPlan(map: Map<String,String>,func: (errorcode: Int, msg: String?, body: JustMsgBean?) -> Unit){
        ApiClient.service.publishSoccerPlan(map).netCallBack(func)
    }



}
