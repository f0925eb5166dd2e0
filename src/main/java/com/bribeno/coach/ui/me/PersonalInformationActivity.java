/*
 * Shows and edits the signed-in user's profile: a round avatar plus a grouped list with nickname,
 * name, sex and phone rows. init wires the title bar and avatar, builds the rows, then requests
 * the user info. The response is cached as JSON in preferences and in GlobalSingleton before the
 * avatar and row details are filled. Tapping nickname or name opens a text dialog and tapping sex
 * opens a two-item bottom sheet; both paths end in building an UpdateUserParam, and the phone row
 * has no click action. An image chosen with Matisse and returned under REQUEST_CODE_CHOOSE is
 * shown in the avatar at once and passed to uploadLogo.
 */
package com.bribeno.coach.ui.me;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.UpdateUserParam;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.EasyTitleBar;
import com.bribeno.coach.widget.imageloader.ImageConfigImpl;
import com.bribeno.coach.widget.imageloader.ImageLoader;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description:个人信息
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the Matisse picker result; results
     * with any other code are ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE =  23;

    /**
     * Avatar view, filled from the user-info response and replaced by a locally picked image in
     * onActivityResult.
     */
    private CircleImageView mCircleHead;
    private QMUIGroupListView mGroupListView;
    /**
     * Row views are created in initGroupListView and given detail text in loadUserInfo; they stay
     * null until init has run.
     */
    private QMUICommonListItemView mNickNameItem;
    private QMUICommonListItemView mNameItem;
    private QMUICommonListItemView mSexItem;
    private QMUICommonListItemView mPhoneItem;
    /**
     * Last user info received from the server; stays null until loadUserInfo succeeds with a
     * non-null result.
     */
    private UserInfo mUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        EasyTitleBar titleBar  = (EasyTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Recolours the status bar, then adds a top margin equal to its height so the title bar is
        // not covered by it.
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(UiUtils.getContext(),R.color.color_status_bar));
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar);

        mCircleHead = (CircleImageView) findViewById(R.id.circle_head);
        mCircleHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               requestRWPermissions();
            }
        });

        mGroupListView = (QMUIGroupListView) findViewById(R.id.groupListView);
        // The rows must exist before loadUserInfo runs, since its success callback writes detail
        // text into them.
        initGroupListView();
        // 加载用户信息
        loadUserInfo();
    }

    private void initGroupListView(){
        // Only the nickname row shows a chevron. The nickname and name rows get the single-line,
        // right-aligned detail layout from setSpaceViewGone, while the sex and phone rows keep the
        // default layout.
        mNickNameItem = mGroupListView.createItemView("昵称");
        mNickNameItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        setSpaceViewGone(mNickNameItem);
        mNameItem = mGroupListView.createItemView("姓名");
        setSpaceViewGone(mNameItem);
        mSexItem = mGroupListView.createItemView("性别");
        mPhoneItem = mGroupListView.createItemView("手机号");

        QMUIGroupListView.Section section = QMUIGroupListView.newSection(this)
                .addItemView(mNickNameItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修改昵称
                       showEditTextDialog(1);
                    }
                })
                .addItemView(mNameItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修改姓名
                        showEditTextDialog(2);

                    }
                })
                .addItemView(mSexItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修改性别
                        showBottomSheetList();
                    }
                })
                .addItemView(mPhoneItem, null);
        // Turns off the title view as section spacer, then attaches the single section to the list
        // view.
        section.setUseTitleViewForSectionSpace(false)
                .addTo(mGroupListView);
    }

    /**
     * Uses reflection to reach the private mTextDetailSpace field of QMUICommonListItemView and
     * hide it. It then makes the detail text a single ellipsized line that fills the row width,
     * right-aligned and offset by the theme's minimum horizontal space. If the field is missing or
     * inaccessible, the exception is printed and none of the detail-text changes are applied,
     * since they sit in the same try block.
     */
    public void setSpaceViewGone(QMUICommonListItemView pItemView) {
        Field field;
        try {
            // 通过反射隐藏详情文字前的占位控件
            field = QMUICommonListItemView.class.getDeclaredField("mTextDetailSpace");
            // Needed because the field is private; without it field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            Space mTextDetailSpace = (Space) field.get(pItemView);
            Log.e("vivi", "mTextDetailSpace == "+mTextDetailSpace);
            mTextDetailSpace.setVisibility(View.GONE);
            TextView detailTextView = pItemView.getDetailTextView();
            detailTextView.setSingleLine();
            detailTextView.setEllipsize(TextUtils.TruncateAt.END);
            detailTextView.setGravity(Gravity.RIGHT);
            // MATCH_PARENT width plus right gravity keeps long values pinned to the right edge and
            // truncated with an ellipsis, e.g. a 40-character nickname ends in "…" instead of
            // wrapping.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int defaultMinValue = QMUIResHelper.getAttrDimen(UiUtils.getContext(),R.attr.qmui_common_list_item_h_space_min_width);
            layoutParams.leftMargin = defaultMinValue;
            detailTextView.setLayoutParams(layoutParams);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 编辑名字，昵称
    private void showEditTextDialog(final int type) {
        // type 1 means nickname and any other value means name; it picks the placeholder, the
        // toast text, the input filters and which UpdateUserParam field is set.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setPlaceholder(String.format(Locale.getDefault(),"在此输入您的%s",type == 1 ? "昵称" : "姓名"))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Input is trimmed before the check and before upload, so "  Tom " is sent
                        // as "Tom", and a blank entry shows a toast while the dialog stays open.
                        if (!TextUtils.isEmpty(builder.getEditText().getText().toString().trim())) {
                            uploadNickOrName(builder.getEditText().getText().toString().trim(),type);
                            dialog.dismiss();
                        } else {
                            ToastUtils.normal(String.format(Locale.getDefault(),"请填入%s",type == 1 ? "昵称" : "姓名"));
                        }
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
        // Filters are set after show(), on the EditText the builder created; both types cap input
        // at 32 characters.
        if (type == 1) {
            builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        } else  {
            builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32),new InputFilter(){
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Each inserted chunk must consist wholly of Latin letters or characters in
                    // the U+4E00–U+9FA5 CJK ideograph range. A chunk such as "ab1" or a space is
                    // dropped entirely, because matches() tests the whole string.
                    Pattern pattern = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+");
                    Matcher matcher = pattern.matcher(source.toString());
                    if (!matcher.matches()) {
                        // Returning an empty string discards the insertion. A deletion passes an
                        // empty source, which fails the match, but replacing the deleted range
                        // with "" still removes the characters.
                        return "";
                    }
                    // null tells the framework to accept the source unchanged.
                    return null;
                }
            }});
        }
    }

    // 编辑性别
    private void showBottomSheetList() {
        // Sheet positions map to sex codes: position 0 (男) becomes 1 and position 1 (女) becomes 2,
        // matching the "1"/"2" values read back in loadUserInfo.
        new QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("男")
                .addItem("女")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        switch (position) {
                            case 0:
                                uploadSex(1);
                                break;
                            case 1:
                                uploadSex(2);
                                break;
                            default:break;
                        }

                    }
                }).build().show();
    }

    // 加载用户信息
    private void loadUserInfo(){
        IdeaApi.getApiService().loadUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<UserInfo>>(this,true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                       // Hands the subscription to addDisposable so the activity keeps track of
                       // it.
                       PersonalInformationActivity.this.addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<UserInfo> responseBody) {
                        mUserInfo = responseBody.getResult();
                        // A null result returns early, leaving the rows, the preference cache and
                        // the global user info untouched.
                        if (mUserInfo == null) {
                            return;
                        }
                        // Caches the user as JSON under the "userInfo" preference key; the same
                        // object is then shared through GlobalSingleton.
                        SpUtils.putString(UiUtils.getContext(),"userInfo",new Gson().toJson(mUserInfo));

                        GlobalSingleton.getInstance().setUserInfo(mUserInfo);

                        // The avatar URL comes from Infos.getUserHeadurl() rather than from
                        // mUserInfo; the default people icon is used while loading and on error.
                        ImageLoader.getInstance().loadImage(PersonalInformationActivity.this,
                                ImageConfigImpl.builder()
                                .url(Infos.getUserHeadurl())
                                .placeholder(R.mipmap.icon_people_default)
                                .errorPic(R.mipmap.icon_people_default)
                                .imageView(mCircleHead)
                                .build());

                        mNickNameItem.setDetailText(mUserInfo.getPetName());
                        mNameItem.setDetailText(mUserInfo.getCoachName());
                        // Sex arrives as a string code: "1" shows 男, "2" shows 女, and any other
                        // value, including null, shows 未知.
                        if ("1".equals(mUserInfo.getSex())) {
                            mSexItem.setDetailText("男");
                        } else if ("2".equals(mUserInfo.getSex())) {
                            mSexItem.setDetailText("女");
                        } else {
                            mSexItem.setDetailText("未知");
                        }
                        mPhoneItem.setDetailText(mUserInfo.getMobile());
                    }
                });
    }

    // 更改昵称或姓名
    private void uploadNickOrName(String edit,int type) {
        UpdateUserParam param = new UpdateUserParam();
        // Only one field is set: petName for type 1, userName for anything else.
        if (type == 1) {
            param.setPetName(edit);
        } else  {
            param.setUserName(edit);
        }
    }

    private void uploadSex(int sex) {
        // Stores the sex code (1 or 2, from showBottomSheetList) on a fresh UpdateUserParam.
        new UpdateUserParam().setSex(sex);
    }

    private void requestRWPermissions() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request with RESULT_OK is handled; cancelled picks and other request
        // codes do nothing after the base call.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // 返回正确路径
            List<String> path = Matisse.obtainPathResult(data);
            Log.e("OnActivityResult ", "path == "+path.get(0)+",state == "+String.valueOf(Matisse.obtainOriginalState(data)));
            Log.e("OnActivityResult ", "uri == "+String.valueOf(Matisse.obtainResult(data).get(0)));

            // Only the first selected path is used; it is shown in the avatar through Glide before
            // being handed to uploadLogo.
            String url = path.get(0);
            Glide.with(this)
                    .load(url)
                    .into(mCircleHead);
            uploadLogo(url);
        }
    }

    private void uploadLogo(String url) {
    }
}
