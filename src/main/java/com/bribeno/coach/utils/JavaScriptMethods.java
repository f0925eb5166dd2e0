/*
 * Bridges a page running in the embedded WebView to native code: each @JavascriptInterface method
 * can be called from page script. Arguments come in as strings, often JSON that Gson parses into
 * the small inner classes, and results go back as JSON strings. The methods read and update the
 * stored login data through Infos and SpUtils, drive the host activity and fragment held in the
 * fields, and post view work through UiUtils. The poster and image-share flows start Glide loads
 * into a shared three-slot Drawable array. After 500 ms they inflate a layout, draw it to a bitmap
 * with createBitmap, and either save it to external storage or hand it to the fragment for
 * sharing.
 */
package com.bribeno.coach.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.repo.CoachUpdateUserInfoParamDTO;
import com.bribeno.coach.event.ChangeNameEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.ui.MoneyFragment;
import com.bribeno.coach.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptMethods {

    /**
     * Set once by the constructor and never reassigned; every bridge call acts on these three host
     * objects.
     */
    private WebView mWebView;
    private MoneyFragment mFragment;
    private MainActivity mMainActivity;

    public JavaScriptMethods(MainActivity activity, WebView webView, MoneyFragment fragment) {
        mWebView = webView;
        mFragment = fragment;
        mMainActivity = activity;
    }

    /**
     * Takes JSON with a userName field and writes the new name into the cached login data. It then
     * announces the change with ChangeNameEvent and sends a profile update to the server that
     * carries the stored avatar and sex.
     */
    @JavascriptInterface
    public void changeUserName(String userNameStr) {
        LogUtil.i("JavaScriptMethods", "changeUserName()");
        UserName userName = new Gson().fromJson(userNameStr, UserName.class);
        // The sex code sent defaults to 1; the stored label maps to 1 or 2 below, and a missing or
        // unmatched label keeps 1.
        int sex = 1;
        // An empty avatar string is sent when no head photo is stored.
        String avatar = "";
        if (!TextUtils.isEmpty(Infos.parserLoginData().getHeadPhoto())) {
            avatar = Infos.parserLoginData().getHeadPhoto();
        }
        if (!TextUtils.isEmpty(Infos.parserLoginData().getSex())) {
            switch (Infos.parserLoginData().getSex()) {
                case "男":
                    sex = 1;
                    break;
                case "女":
                    sex = 2;
                    break;
            }
        }
        UserInfo userInfo = Infos.parserLoginData();
        // Which name field is edited depends on the account kind: inner coaches get coachName,
        // everyone else userName.
        if (userInfo.isInnerCoach()) {
            userInfo.setCoachName(userName.userName);
        } else {
            userInfo.setUserName(userName.userName);
        }
        // The stored userInfo entry is overwritten with the edited object serialized by Gson.
        SpUtils.putString(UiUtils.getContext(), "userInfo", "");
        SpUtils.putString(UiUtils.getContext(), "userInfo", new Gson().toJson(userInfo));
        // Posted before the network request and not tied to its result, so listeners see the new
        // name even if the server update later fails.
        EventBus.getDefault().post(new ChangeNameEvent(true));
        // Sends the saved STU_TOKEN value as the token argument; the request runs on an io thread
        // and its result arrives on the main thread. Success needs no handling because the local
        // copy is already updated.
        IdeaApi.getApiStuNoTokenService().updateUserInfo(SpUtils.getString(UiUtils.getContext(), "STU_TOKEN", ""), new CoachUpdateUserInfoParamDTO(avatar, sex, userName.userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse>(mMainActivity, false, true) {
                    @Override
                    public void onSuccess(BasicResponse response) {
                    }
                });
    }


    /**
     * Wraps the saved STU_TOKEN under the key ctlToken; with nothing saved the page receives
     * {"ctlToken":""}.
     */
    @JavascriptInterface
    public String getCtlToken() {
        LogUtil.i("JavaScriptMethods", "getCtlToken()");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ctlToken", SpUtils.getString(UiUtils.getContext(), "STU_TOKEN", ""));
        return jsonObject.toString();
    }

    /**
     * Starts the location client only if it is not running, but answers at once from the city name
     * and code already saved. A fix produced by this start can therefore only affect later calls.
     */
    @JavascriptInterface
    public String getCity() {
        if (!mMainActivity.mLocationClient.isStarted()) {
            mMainActivity.mLocationClient.start();
        }
        LogUtil.i("JavaScriptMethods", "getCity()");
        JsonObject jsonObject = new JsonObject();
        // Both values fall back to fixed defaults when nothing is saved yet.
        jsonObject.addProperty("name", SpUtils.getString(UiUtils.getContext(), "CITY_NAME", "深圳市"));
        jsonObject.addProperty("code", SpUtils.getString(UiUtils.getContext(), "CITY_CODE", "440300"));
        return jsonObject.toString();
    }


    /**
     * Opens the system location source settings screen from the application context.
     */
    @JavascriptInterface
    public void openAppSettings() {
        LogUtil.i("JavaScriptMethods", "openAppSettings()");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        UiUtils.getContext().startActivity(intent);
    }

    /**
     * All work is posted through UiUtils.post, and selectIndex is saved as 3 before any screen
     * opens. The one-tap verification flow is used only when the network is connected, a SIM card
     * is ready and JVerification reports verification is possible. Every other case opens
     * LoginActivity from the fragment's context.
     */
    @JavascriptInterface
    public void goLogin() {
        UiUtils.post(() -> {
            SpUtils.putInt(UiUtils.getContext(), "selectIndex", 3);
            if (NetworkUtils.isConnected()) {
                if (PhoneUtils.isSimCardReady()) {
                    if (JVerificationInterface.checkVerifyEnable(mMainActivity)) {
                        JVerificationUtil.INSTANCE.requestPermissions(mMainActivity);
                    } else {
                        Intent intent = new Intent(mFragment.getContext(), LoginActivity.class);
                        mFragment.getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mFragment.getContext(), LoginActivity.class);
                    mFragment.getContext().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mFragment.getContext(), LoginActivity.class);
                mFragment.getContext().startActivity(intent);
            }
        });
    }


    /**
     * Gson target for changeUserName's argument; only userName is read.
     */
    class UserName {
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


    /***********************分享名片部分***********************/
    //展示BottomBar
    @JavascriptInterface
    public void showTabbar() {
        // The view changes are posted through UiUtils.post rather than run on the calling thread.
        // This shows the bottom bar and turns refresh back on, undoing hiddenTabbar.
        UiUtils.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.showBottom();
                mFragment.setCanRefresh(true);
                mFragment.enableRefresh();
            }
        });
    }

    @JavascriptInterface
    public void hiddenTabbar() {
        // Mirror of showTabbar: hides the bottom bar and sets both refresh controls off.
        UiUtils.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.hideBottom();
                mFragment.setCanRefresh(false);
                mFragment.forbidRefresh();
            }
        });
    }

    //获取手机屏幕高度
    public int getScreenHeight() {
        // Pixel height from the application resources' display metrics; poster bitmaps use it as
        // their height.
        DisplayMetrics metrics = UiUtils.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    //获取手机屏幕宽度
    public int getScreenWidth() {
        // Pixel width from the same display metrics; poster bitmaps use it as their width.
        DisplayMetrics metrics = UiUtils.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    //保存bitmap到本地
    private void saveBitmap(Bitmap mBitmap) {
        // Writes a PNG to the external storage root, named with the current time in milliseconds
        // so repeated saves do not overwrite each other. It then broadcasts a media scan for that
        // file. Any exception is only printed, and no toast appears.
        try {
            File file;
            file = new File(Environment.getExternalStorageDirectory(), "CoachPoster" + System.currentTimeMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90 here.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            //解决保存到相册不显示的问题
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            UiUtils.getContext().sendBroadcast(intent);
            // The success toast is shown only when the file exists after writing.
            if (file.exists()) {
                ToastUtils.success("海报保存成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //绘制海报界面
    public Bitmap createBitmap(View view, int width, int height, Poster poster, Drawable[] mDrawables) {
        // Measures the inflated poster at exactly width by height and fills in the background, QR
        // code and caption. The head photo is set only when one is stored. The view is then drawn
        // over white onto an ARGB_8888 bitmap that the caller owns and must recycle. Example: a
        // 1080 by 2340 screen gives a 1080 by 2340 bitmap of about 10.1 MB at 4 bytes per pixel.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ImageView headLogo = view.findViewById(R.id.headLogo);
        ImageView bgImg = view.findViewById(R.id.bgImg);
        TextView content = view.findViewById(R.id.content);
        ImageView qrCode = view.findViewById(R.id.qrCode);
        // A slot still null because its load has not finished leaves that image view empty;
        // setImageDrawable accepts null.
        bgImg.setImageDrawable(mDrawables[0]);
        content.setText(poster.coachName + "教练向您推荐");
        qrCode.setImageDrawable(mDrawables[1]);
        if (!TextUtils.isEmpty(Infos.parserLoginData().getHeadPhoto())) {
            headLogo.setImageDrawable(mDrawables[2]);
        }
        // Layout must follow measure: getWidth and getHeight stay 0 until layout runs, and
        // Bitmap.createBitmap throws on a zero size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        view.draw(c);
        return b;
    }

    /**
     * Parses posterStr into a Poster, starts the image loads and schedules the render and save.
     */
    @JavascriptInterface
    public void createdPoster(String posterStr, String json) {
        Poster poster = new Gson().fromJson(posterStr, Poster.class);
        // Slot 0 holds the background, 1 the QR code and 2 the head photo. Glide fills them in its
        // callbacks on the main thread, and the delayed render reads them.
        Drawable[] mDrawables = new Drawable[3];
        //背景
        Glide.with(mMainActivity).load(poster.backgroundPicUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mDrawables[0] = resource;
            }
        });
        //二维码
        Glide.with(mMainActivity).load(poster.qrCodeUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mDrawables[1] = resource;
            }
        });
        //教练头像
        if (!TextUtils.isEmpty(Infos.parserLoginData().getHeadPhoto())) {
            Glide.with(mMainActivity).load(Infos.parserLoginData().getHeadPhoto()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mDrawables[2] = resource;
                }
            });
        }

        // Renders 500 ms after the loads start, using whatever slots are filled by then. The
        // bitmap is recycled in finally right after saving, so nothing may keep a reference to it.
        UiUtils.postDelay(() -> {
            Bitmap bitmap = null;
            try {
                // Inflated without a parent, so its size comes only from the exact measure specs
                // given in createBitmap.
                View view = LayoutInflater.from(mMainActivity).inflate(R.layout.a_layout_paper, null, false);
                bitmap = createBitmap(view, getScreenWidth(), getScreenHeight(), poster, mDrawables);
                saveBitmap(bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }, 500);
    }

    /**
     * Five-string overload chosen by argument count from script. Instead of drawing the poster
     * layout, it captures the fragment's root view as currently shown and saves it through
     * CaptureTool; errors are only printed.
     */
    @JavascriptInterface
    public void createdPoster(String first, String second, String third, String fourth, String fifth) {
        try {
            Bitmap imageBitmap = CaptureTool.Companion.captureView(mFragment.rootView);
            CaptureTool.Companion.saveCropToGallery(mFragment.getContext(), imageBitmap, 1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //分享名片
    @JavascriptInterface
    public void share(String shareContent, String shareCategory) {
        // When the check passes, category "url" hands link fields to the fragment, and category
        // "image" renders a poster bitmap and shares it. Categories are compared ignoring case,
        // and any other category does nothing. When the check fails, AppUtil opens the app market
        // page for the required package.
        if (WeChatShareUtil.INSTANCE.judgeCanGo(UiUtils.getContext())) {
            if (shareCategory.equalsIgnoreCase("url")) {
                Share share = new Gson().fromJson(shareContent, Share.class);
                //链接分享
                if (share.type.equalsIgnoreCase("Wechat-Friends")) {
                    mFragment.shareWechatFriends(share.content, share.path, share.shareContentType);
                } else if (share.type.equalsIgnoreCase("Wechat-Moments")) {
                    mFragment.shareWechatMoments(share.content, share.path, share.shareContentType);
                }
            } else if (shareCategory.equalsIgnoreCase("image")) {
                SharePaper paper = new Gson().fromJson(shareContent, SharePaper.class);
                // Uses the same slot order and 500 ms delayed render as the two-string
                // createdPoster.
                Drawable[] mDrawables = new Drawable[3];
                //背景
                Glide.with(mMainActivity).load(paper.backgroundPicUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mDrawables[0] = resource;
                    }
                });
                //二维码
                Glide.with(mMainActivity).load(paper.qrCodeUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mDrawables[1] = resource;
                    }
                });
                //教练头像
                if (!TextUtils.isEmpty(Infos.parserLoginData().getHeadPhoto())) {
                    Glide.with(mMainActivity).load(Infos.parserLoginData().getHeadPhoto()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mDrawables[2] = resource;
                        }
                    });
                }
                UiUtils.postDelay(() -> {
                    Bitmap bitmap = null;
                    try {
                        View view = LayoutInflater.from(mMainActivity).inflate(R.layout.a_layout_paper, null, false);
                        bitmap = createBitmap(view, getScreenWidth(), getScreenHeight(), paper, mDrawables);
                        // Passes 0 for the Wechat-Friends type and 1 for Wechat-Moments; any other
                        // type renders the bitmap but shares nothing.
                        if (paper.type.equalsIgnoreCase("Wechat-Friends")) {
                            mFragment.shareWechatPaper(bitmap, 0);
                        } else if (paper.type.equalsIgnoreCase("Wechat-Moments")) {
                            mFragment.shareWechatPaper(bitmap, 1);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // The bitmap is recycled as soon as shareWechatPaper returns, so that
                        // method must finish using the pixels before returning.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }, 500);
            }
        } else {
            AppUtil.goToMarket(UiUtils.getContext(), "com.tencent.mm");
        }
    }

    /**
     * Draws the same way as the Poster overload; the only difference is that the coach name comes
     * from a SharePaper.
     */
    public Bitmap createBitmap(View view, int width, int height, SharePaper paper, Drawable[] mDrawables) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ImageView headLogo = view.findViewById(R.id.headLogo);
        ImageView bgImg = view.findViewById(R.id.bgImg);
        TextView content = view.findViewById(R.id.content);
        ImageView qrCode = view.findViewById(R.id.qrCode);
        bgImg.setImageDrawable(mDrawables[0]);
        content.setText(paper.coachName + "教练向您推荐");
        qrCode.setImageDrawable(mDrawables[1]);
        if (!TextUtils.isEmpty(Infos.parserLoginData().getHeadPhoto())) {
            headLogo.setImageDrawable(mDrawables[2]);
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        view.draw(c);
        return b;
    }

    /**
     * Gson target for url shares: type selects the target, and content, path and shareContentType
     * pass unchanged to the fragment.
     */
    class Share {
        String type;
        String content;
        String path;
        String shareContentType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getShareContentType() {
            return shareContentType;
        }

        public void setShareContentType(String shareContentType) {
            this.shareContentType = shareContentType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Gson target for createdPoster's first argument. The drawn fields are backgroundPicUrl,
     * qrCodeUrl and coachName, while the head photo comes from stored login data.
     */
    class Poster {
        String backgroundPicUrl;
        String qrCodeUrl;
        String logoUrl;
        String coachName;
        String jumpLink;

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public String getBackgroundPicUrl() {
            return backgroundPicUrl;
        }

        public void setBackgroundPicUrl(String backgroundPicUrl) {
            this.backgroundPicUrl = backgroundPicUrl;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }
    }

    /**
     * Gson target for image shares: the same drawing fields as Poster, plus type, which selects
     * where the bitmap is shared.
     */
    class SharePaper {
        String backgroundPicUrl;
        String qrCodeUrl;
        String logoUrl;
        String coachName;
        String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBackgroundPicUrl() {
            return backgroundPicUrl;
        }

        public void setBackgroundPicUrl(String backgroundPicUrl) {
            this.backgroundPicUrl = backgroundPicUrl;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }
    }

    /**************************************************微信小程序************************************************************/
    //微信小程序分享
    // A page script can't pass a fragment, so its first argument arrives as null and this
    // screen's own fragment takes the parameters.
    @JavascriptInterface
    public void shareParamsWithMiniProgram(MoneyFragment fragment, String userName, String path, String title, String content, String shareUrl, String imageUrl, String pageCode) {
        // Hands the seven values, in the same order, to this screen's fragment inside a runnable
        // posted through UiUtils.
        UiUtils.post(new Runnable() {
            @Override
            public void run() {
                mFragment.setShareParams(userName, path, title, content, shareUrl, imageUrl, pageCode);
            }
        });
    }

    /**
     * BarUtils' status bar height divided by 3 with integer division; for example, 72 gives 24 and
     * 73 also gives 24.
     */
    @JavascriptInterface
    public int getStateBarHeight() {
        return BarUtils.getStatusBarHeight() / 3;
    }

}
