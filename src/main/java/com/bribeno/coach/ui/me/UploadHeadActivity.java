/*
 * Gets a new avatar image. Depending on the "type" extra it opens either the camera or the Matisse
 * gallery picker, then hands the image to uCrop running inside MyUcropActivity; on a successful
 * crop it stores the output Uri in MeFragment.resultUri and closes. imageUri carries the image
 * through these steps, and onActivityResult routes each returning screen by its request code. The
 * static CROP_RESULT lets a back press on the crop screen close this activity too, and any non-OK
 * result from the camera, picker or crop screen also finishes it.
 */
package com.bribeno.coach.ui.me;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.ui.MeFragment;
import com.bribeno.coach.utils.FileUtil;
import com.bribeno.coach.utils.Glide4Engine;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.matisse.GifSizeFilter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadHeadActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Shared with MyUcropActivity: it starts at 1, MyUcropActivity sets it to 2 on a back press,
     * and onStart here finishes when it sees 2.
     */
    public static int CROP_RESULT = 1;
    /**
     * Request code for the Matisse picker; the camera uses the literal 1 and cropping uses
     * UCrop.REQUEST_CROP, and onActivityResult tells the three apart by these values.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Source for the next crop: tempFile's Uri from init, the MediaStore Uri for camera shots from
     * API 29, or the picked image; after cropping it holds uCrop's output.
     */
    private Uri imageUri;

    private File tempFile;

    /**
     * Taken from the "type" extra: 1 opens the camera and any other value opens the gallery.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_head;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            // If the intent carries no extras, the resulting exception lands in the catch below,
            // its message is shown as a toast, and neither picker starts.
            type = getIntent().getExtras().getInt("type");
            // The current time in milliseconds in the name gives each capture its own file in the
            // image directory.
            tempFile = new File(FileUtil.getImageDir(), "head" + System.currentTimeMillis() + ".jpg");
            imageUri = Uri.fromFile(tempFile);
            if (type == 1) {
                selectCapture();
            } else {
                selectPhoto();
            }
        } catch (Exception e) {
            ToastUtils.info(e.getMessage());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    private void selectCapture() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file: Uri handed to another app throws FileUriExposedException, so a
        // MediaStore entry is inserted instead. Below API 29 it points at tempFile; from API 29
        // the path is ignored, so the entry's own Uri becomes imageUri.
        if (currentapiVersion < 24) {
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // 兼容android7.0 使用共享文件的形式
            ContentValues contentValues = new ContentValues(1);
            if (currentapiVersion < Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            } else {
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            }
            Uri uri = this.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                imageUri = uri;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // After capture, imageUri holds tempFile's Uri from init (or the MediaStore Uri from API
        // 29), and that is the image sent to cropping.
        startActivityForResult(intent, 1);
    }

    private void selectPhoto() {
        // Allows one image only, in a portrait grid with Glide thumbnails; the picker answers with
        // REQUEST_CODE_CHOOSE, and the two listeners below only log.
        Matisse.from(UploadHeadActivity.this)
                .choose(MimeType.ofImage())//ofAll()所有图像视频,ofImage()只有图像,ofVideo()只有视频
                .capture(false)//设置capture为true启动相机，进行拍摄
                //指定自定义的provider，以支持7.0，版本以上屏幕适配，全局配置的CaptureStrategy也可以被覆盖。
                .captureStrategy(new CaptureStrategy(true, "com.bribeno.coach.fileprovider", "test"))
                .maxSelectable(1)//选择图画总数
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//设置显示图片的大小
                .imageEngine(new Glide4Engine())    // for glide-V4
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)//设置单击界面的时候，toolbar自动隐藏
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .forResult(REQUEST_CODE_CHOOSE);//图片选择的回传码
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, including cancelling the camera, the picker or the crop
        // screen, closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    // Gallery picks replace imageUri. Camera results keep the Uri set for capture.
                    imageUri = Matisse.obtainResult(intent).get(0);
                    startUcrop();
                    break;
                case 1:
                    // The camera wrote to the Uri it was given, which imageUri already holds, so
                    // cropping starts from it directly.
                    startUcrop();
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        imageUri = UCrop.getOutput(intent);
                        // The cropped file's Uri is passed back as a string through the static
                        // MeFragment.resultUri rather than in a result intent.
                        MeFragment.resultUri = imageUri.toString();
                        finish();
                    }
                    break;
                case RESULT_CANCELED:
                    finish();
                    break;
            }
        } else {
            finish();
        }
        // This is checked after the switch: uCrop reports failure with RESULT_ERROR, which takes
        // the non-OK branch above, so the activity is already finishing when this toast appears.
        if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void startUcrop() {
        // Output goes to a new file named with the current time, so the source image is not
        // overwritten.
        Uri destinationUri = Uri.fromFile(new File(FileUtil.getImageDir(), "head" + System.currentTimeMillis() + ".jpg"));
        UCrop uCrop = UCrop.of(imageUri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        // 1:1 sets the starting ratio; free-style cropping, enabled below, lets the user drag the
        // frame away from that ratio.
        uCrop.withAspectRatio(1, 1);
        // The three arguments cover uCrop's scale, rotate and aspect-ratio tabs; rotation gestures
        // are turned off.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
        options.setToolbarTitle("剪裁");//设置标题栏文字
        options.setCropGridStrokeWidth(2);//设置网格线宽
        options.setCropFrameStrokeWidth(20);//设置拖动框框线宽
        options.setMaxScaleMultiplier(3);//设置最大缩放比例
        options.setHideBottomControls(true);//隐藏下边控制栏
        options.setShowCropGrid(false);  //是否显示网格线
        // Dims the area outside a circle instead of a rectangle, so the kept area is shown as a
        // circle.
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//标题字的颜色以及按钮颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));//遮罩层颜色
        options.setToolbarColor(Color.parseColor("#000000"));//标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//状态栏颜色
        options.setCropGridColor(Color.parseColor("#ffffff"));//网格颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));//裁剪框颜色
        // 100 is the highest compression quality, so uCrop compresses the saved image as little as
        // it can.
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);//自由裁剪设置裁剪框可拉动
        uCrop.withOptions(options);

        Intent intent = uCrop.getIntent(UploadHeadActivity.this);
        // setClass keeps uCrop's extras but launches the MyUcropActivity subclass, so that
        // screen's back handling and extra panel apply.
        intent.setClass(UploadHeadActivity.this, MyUcropActivity.class);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("vivi", "MeFragment --------------> onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CROP_RESULT is set to 2 by MyUcropActivity on a back press, and when this screen returns
        // to the foreground afterwards it closes as well.
        if (CROP_RESULT == 2) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("vivi", "MeFragment --------------> onPause");
    }

    public String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Android ignores the quality argument for lossless PNG, so 40 does not change the size;
        // Base64.DEFAULT inserts line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);
        byte[] imgage = byteArrayOutputStream.toByteArray();
        String phone = Base64.encodeToString(imgage, Base64.DEFAULT);
        Log.e("phoene===", phone);
        return phone;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens MainActivity directly instead of returning to the previous screen, then
            // closes this one; returning false reports the key as not handled.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return false;
    }


    private void uploadHead(Uri imgUri) {
        Map<String, RequestBody> params = new HashMap<>();
        try {
            // Converting through java.net.URI into a File only accepts file: Uris; a content: Uri
            // from MediaStore or the picker throws, is caught, and leaves the map empty.
            File file = new File(new URI(imgUri.toString()));
            // Empty and missing files are both left out, since length() is 0 for each.
            if (file.length() > 0)
                params.put("headPhoto", RequestBody.create(MediaType.parse("image/*"), file));
        } catch (Exception ignored) {

        }

    }


}
