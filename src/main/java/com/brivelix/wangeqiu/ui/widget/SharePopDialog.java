/*
 * Shows a bottom action-sheet dialog that shares one web link through the Umeng share SDK, or
 * copies the link, saves an image, shares plain text or opens a report. The constructor stores the
 * url and content, builds and wires the layout in initView, and then initData builds the UMImage
 * thumbnail and UMWeb media that every platform button sends. Callers can chain showReport,
 * showSaveImage and setmType before show(), and the listener's onStart reports the stored type.
 * Every click ends by dismissing the dialog.
 */
package com.brivelix.wangeqiu.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kotlin.basiclib.base.AcManage;
import com.kotlin.basiclib.utils.EventBusUtil;
import com.kotlin.basiclib.utils.ToastUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qushare.news.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.api.ApiManager;
import com.brivelix.wangeqiu.common.PublicConstants;
import com.brivelix.wangeqiu.main.UserManager;
import com.brivelix.wangeqiu.model.event.ShareEventSavePhoto;
import com.brivelix.wangeqiu.utils.DialogUtils;

@SuppressWarnings("UnusedDeclaration")
public class SharePopDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Built only in initData and only when the url is non-empty; otherwise it stays null and is
     * still what every platform button passes to withMedia.
     */
    private UMWeb web;
    private UMImage image;
    private String mUrl;
    private String mContent;
    /**
     * Nonzero only through the second constructor; initData reads it, so it must be assigned
     * before initData runs.
     */
    private int localResImg;

    /**
     * Takes a remote image url and leaves localResImg at 0, so a blank or "undefined" image url
     * falls back to the shared default icon.
     */
    public SharePopDialog(@NonNull Context context, String imageUrl, String url, String title, String content) {
        super(context, R.style.action_sheet_dialog);
        mContext = context;
        mUrl = url;
        mContent = content;
        initView();
        initData(imageUrl, title, content);
    }

    /**
     * Passes an empty image url to initData, which forces the local branch: localImg is used when
     * nonzero, else the default icon.
     */
    public SharePopDialog(@NonNull Context context, int localImg, String url, String title, String content) {
        super(context, R.style.action_sheet_dialog);
        mContext = context;
        mUrl = url;
        mContent = content;
        localResImg = localImg;
        initView();
        initData("", title, content);
    }

    /**
     * Each text builder appends the invite text, which reads the current invite url from
     * UserManager at call time.
     */
    public static String getMatchShareContent(String sourcenName) {
        return "你的好友给你推荐了 " + sourcenName + " 的直播比赛," + getInviteShareContent();
    }

    public static String getPlanShareContent(String sourcenName) {
        return "我看了 " + sourcenName + " 比赛分析，超有道理" + getInviteShareContent();
    }

    public static String getInviteShareContent() {
        return "打开" + UserManager.INSTANCE.getInviteUrl() + "全网最全的赛事直播，美女主播，高清赛事回放，精彩永不错过！";
    }

    /**
     * Toggles the report row; GONE also removes the space it takes. It works right after
     * construction because the constructor has already set the content view.
     */
    public  Dialog showReport(boolean show) {
        View view = findViewById(R.id.ll_report);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Same pattern as showReport, for the save-image row.
     */
    public Dialog showSaveImage(boolean show) {
        View view = findViewById(R.id.ll_saveImage);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public void initView() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_share);
        LinearLayout llFriend = findViewById(R.id.ll_wechat_friend);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        LinearLayout llCircle = findViewById(R.id.ll_wechat_circle);
        LinearLayout llShareMore = findViewById(R.id.ll_share_more);
        LinearLayout llCopyLink = findViewById(R.id.ll_copy_link);
        LinearLayout llQQFriend = findViewById(R.id.ll_qq);
        LinearLayout llWeibo = findViewById(R.id.ll_sina);
        LinearLayout llQZone = findViewById(R.id.ll_qqzone);
        LinearLayout llReport = findViewById(R.id.ll_report);
        LinearLayout llSaveImage = findViewById(R.id.ll_saveImage);

        llFriend.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llCopyLink.setOnClickListener(this);
        llShareMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llQZone.setOnClickListener(this);
        llSaveImage.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llQQFriend.setOnClickListener(this);
        llReport.setOnClickListener(this);
        // Anchors the window to the bottom and stretches it to the full screen width, with a slide
        // animation, so it behaves as an action sheet.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        win.setWindowAnimations(R.style.action_sheet_animation); //添加动画
    }

    private void initData(String imageUrl, String title, String content) {
        // With an empty url nothing is built and image and web stay null, while mUrl and mContent
        // are still kept for copy link and share more.
        if(TextUtils.isEmpty(mUrl)){
            return;
        }

        // "undefined" counts as a missing url. Example: imageUrl "" with localResImg 0 gives
        // PublicConstants.share_icon_id, and any other non-empty string is loaded as a remote
        // image.
        if (TextUtils.isEmpty(imageUrl) || "undefined".equals(imageUrl)) {
            if (localResImg != 0) {
                 image = new UMImage(mContext, localResImg);
            } else {
                 image = new UMImage(mContext, PublicConstants.share_icon_id);
            }
        } else {
            image = new UMImage(mContext, imageUrl);
        }
        // The SCALE compression style is applied to whichever image was chosen, before it becomes
        // the web thumbnail.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web = new UMWeb(mUrl);
        web.setTitle(title);
        web.setThumb(image);

        // Only the description sent with the web media gets the single-space replacement; mContent
        // keeps the original value for share more.
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        web.setDescription(content);
        setUmShareListener(umShareListener);
    }

    @Override
    public void onClick(View v) {
        // Each platform button builds a fresh ShareAction with the same web media and listener;
        // mContext must be an Activity for the cast to succeed.
        if(v.getId()==R.id.ll_wechat_friend){
            //分享到指定的平台
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();

        }else if(v.getId()==R.id.ll_wechat_circle){
            //分享到指定的平台
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        }else if(v.getId()==R.id.ll_sina){
            //分享到指定的平台
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.SINA)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        }else if(v.getId()==R.id.ll_qq){
            //分享到指定的平台
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();


        }else if(v.getId()==R.id.ll_qqzone){
            //分享到指定的平台
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();

        }else if(v.getId()==R.id.ll_copy_link){
            // Copies the raw url, not the description.
            ShareUtils.INSTANCE.copyText(mUrl);
        } else if(v.getId()==R.id.ll_saveImage){
            // Only posts a ShareEventSavePhoto on the event bus; the dialog does no saving itself.
            EventBusUtil.INSTANCE.post(new ShareEventSavePhoto());
        } else if(v.getId()==R.id.ll_share_more){
            // Shares mContent as plain text through ShareUtils, without the web media.
            ShareUtils.INSTANCE.shareText(getContext(), mContent);
        } else if(v.getId()==R.id.ll_report){
            // Opens the report dialog on the activity that AcManage reports as current, not on
            // mContext.
            DialogUtils.INSTANCE.showReportDialog(AcManage.getAppManager().currentActivity());
        } else if(v.getId()==R.id.tv_cancel){
            dismiss();
        }
        // Runs after every branch, so any click, including one on a platform button, closes the
        // sheet.
        dismiss();
    }

    /**
     * Field initializers run before constructor bodies, so this listener already exists when
     * initData and onClick use it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
           // Reports the type set through setmType when a share begins; without that call it sends
           // the empty-string default.
           ApiManager.INSTANCE.shareType(mType);
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Only cancellation gives the user feedback; the result and error callbacks do
            // nothing.
            ToastUtil.INSTANCE.toast("取消分享");
        }
    };

    /**
     * Replaces the listener handed to share actions started after this call.
     */
    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    //分享类型
    private String mType = "";
    /**
     * Returns this typed as Dialog, so a chain can continue only with Dialog methods such as
     * show().
     */
    public Dialog setmType(String mType) {
        this.mType = mType;
        return this;
    }
}
