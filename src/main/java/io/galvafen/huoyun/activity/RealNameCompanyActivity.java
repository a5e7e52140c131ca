/*
 * Collects a company name and a business-licence image (营业执照) and submits them for company
 * verification. Tapping the image offers camera or album, and either result is previewed,
 * compressed into a new file under FILE_SAVEPATH and uploaded by imageUpload. A successful upload
 * stores the returned image id in card_image. The submit button only sends when the name is
 * non-empty and card_image holds an id, and a success status finishes the screen with result code
 * 8. The camera path needs getCameraTempFile to set protraitPath and protraitFile before the
 * camera starts, since uploadNewPhoto reads them afterwards.
 */
package io.galvafen.huoyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ImageUploadModule;
import io.galvafen.huoyun.object.RawImageUpload;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.ImageUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公司认证界面
 */
public class RealNameCompanyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 头像文件
     */
    private File protraitFile;
    private ImageView card_image_id;
    private TextView header_center;
    private static final int CROP = 200;
    /**
     * SD卡图片保存路径
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/kuaidan/";
    /**
     * Reformatted as yyyyMMddHHmmss, fourteen digits, each time a file name is built. The camera
     * file and the compressed copy share this field.
     */
    private String timeStamp;
    private Bitmap protraitBitmap;
    /** 图片的路径 */
    private String protraitPath;
    /**
     * Path of the compressed copy, and imageUpload is given this path rather than the original
     * file's.
     */
    private String compressPath;
    private Uri origUri;
    private Uri cropUri;
    private String type;
    private String name;
    /**
     * Image id from the last successful upload. imageSubmit refuses to send while it is empty.
     */
    private String card_image;
    private EditText et_name;
    /**
     * Shared by the upload and the submit requests, and each request shows it in onStart and
     * dismisses it in onFinish.
     */
    private ProgressDialog progressDialog;
    private Button btn_submit;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_real_name_company);
    }

    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片");
        card_image_id = (ImageView) findViewById(R.id.image1);
        header_center = (TextView) findViewById(R.id.header_center);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected void initListener() {
        card_image_id.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        header_center.setText("公司认证");
        // Prefills the name field with the company name already stored on the user's profile.
        et_name.setText(BaseApplication.getInstance().getUserInfo().getB_company_name());
    }
    /**
     * Position 0 of items starts the camera and position 1 the album picker. onClick builds items
     * in that order, so reordering either side swaps the two actions.
     */
    private void imageChooseItem(CharSequence[] items, String title) {
        AlertDialog imageDialog = new AlertDialog.Builder(this)
                .setTitle(title).setIcon(android.R.drawable.btn_star)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // 启动摄像头拍摄
                        if (item == 0) {
                            startActionCamera();
                        } else if (item == 1) {
                            startImagePick();
                        }
                    }
                }).create();
        imageDialog.show();
    }

    /**
     * 选择图片
     */
    private void startImagePick() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 routes the picked result to uploadSelectPhoto in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }

    /**
     * 相机拍照
     */
    private void startActionCamera() {
        // The photo goes to the file given as EXTRA_OUTPUT instead of the result intent, which is
        // why case 2 in onActivityResult does not read data. Request code 2 routes to
        // uploadNewPhoto.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 2);
    }
    /**
     * 拍照图片的保存地址
     */
    private Uri getCameraTempFile() {
        // Only with mounted external storage does this create the folder and name a file "kdhy"
        // plus the fourteen-digit timestamp plus ".jpg". Otherwise it shows a toast and returns
        // null, and protraitPath keeps whatever value it had before.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            // 拍照图片名称
            String cropFileName = "kdhy" + timeStamp + ".jpg";
            protraitPath = FILE_SAVEPATH + cropFileName;
            protraitFile = new File(protraitPath);
            cropUri = Uri.fromFile(protraitFile);
            Log.e("cropUri+0", String.valueOf(cropUri));
            origUri = cropUri;
            return cropUri;
        } else {
            UIHelper.toastMessage(context, "无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, and request codes other than 1 and 2 fall through the
        // switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The album result carries the chosen image's Uri in data.
                    Uri uri = data.getData();
                    uploadSelectPhoto(uri);
                    break;
                case 2:
                    uploadNewPhoto();
                    break;
            }
        }
    }
    /**
     * 上传照片的结果 相机拍摄上传
     */
    private void uploadNewPhoto() {

        // The 200 x 200 thumbnail is only for the preview. When the file is missing, a toast is
        // shown and nothing is uploaded.
        if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, 200,
                    200);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        card_image_id.setImageBitmap(protraitBitmap);
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        // 压缩图片名称
        String compressFileName = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + compressFileName;
        try {
            // An IOException shows a toast and stops before the upload.
            ImageUtils.createImageThumbnail(context, protraitPath, compressPath,
                    800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        // Only reached when both the preview and the compression succeeded.
        imageUpload(compressPath);
    }

    /**
     * 上传照片的结果 选取照片上传
     */
    private void uploadSelectPhoto(Uri data) {
        // Tries the non-standard Uri form first and falls back to resolving a standard content Uri
        // through the context.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getRealPathFromURI(context, data);
        }
        // Repoints protraitFile at the album file, replacing any camera file set earlier.
        protraitFile = new File(thePath);
        if (!StringUtils.isEmpty(thePath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(thePath, 200, 200);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        card_image_id.setImageBitmap(protraitBitmap);
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        // 压缩图片名称
        String compressFileName = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + compressFileName;
        // Same compression and upload steps as uploadNewPhoto, but reading from the album path.
        try {
            ImageUtils.createImageThumbnail(context, thePath, compressPath,
                    800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        imageUpload(compressPath);

    }
    /**
     * A FileNotFoundException thrown when starting the upload is reported as 图像不存在. Failures
     * reported by the request arrive in onFailure and show the error message in an alert.
     */
    private void imageUpload(String image) {
        try {
            ImageUploadModule.ImageUpload(image, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.e("imageUpload", response);
                    verSucces(response);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(HttpError error) {
                    super.onFailure(error);
                    KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图像不存在");
        }

    }

    /**
     * 验证上传成功方法
     */
    private void verSucces(String json) {
        // Parses the response into RawImageUpload. Any status other than "success" shows the
        // server message in an error dialog and leaves card_image as it was, so an id from an
        // earlier successful upload would still be the one submitted.
        RawImageUpload rawImageUpload = GsonUtil.fromJson(json, RawImageUpload.class);
        if (!rawImageUpload.getStatus().equals("success")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(rawImageUpload.getMessage())
                    .setConfirmText("确定")
                    .show();

        } else {
            UIHelper.toastMessage(context, "图片上传成功");
            // Keeps only the returned id, and imageSubmit sends this id rather than the file.
            card_image = rawImageUpload.getData().getId();
        }
        
    }

    /**
     * 公司认证提交资料
     */
    private void imageSubmit() {
        // Checks run in order with the name first, so a missing name is reported even when no
        // image has been uploaded yet.
        type = "company";
        name = et_name.getText().toString();
        if (StringUtils.isEmpty(name)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写身份证姓名");
            return;
        }
        if (StringUtils.isEmpty(card_image)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传营业执照");
            return;
        }
        ImageUploadModule.ImageSubmit(type, name, card_image,
                "", "", new KDHandler() {
                    @Override
                    public void onSuccess(String response) {
                        verSubmit(response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        super.onFailure(error);
                        KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
                    }
                });
    }

    private void verSubmit(String json) {
        // Only a "success" status closes the screen. Any other status shows the server message and
        // keeps the form open for another try.
        RawStatus rawUserProfile = GsonUtil.fromJson(json, RawStatus.class);
        if (!rawUserProfile.getStatus().equals("success")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(rawUserProfile.getMessage())
                    .setConfirmText("确定")
                    .show();

        } else {
            UIHelper.toastMessage(context, "公司认证资料提交成功");
            // The launching activity receives result code 8 in its onActivityResult once finish()
            // closes this screen.
            setResult(8);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Built on every click, including submit clicks, which do not use it.
        CharSequence[] items = {getString(R.string.img_from_camera),
                getString(R.string.img_from_album)};
        switch (v.getId()) {
            case R.id.image1:
                imageChooseItem(items, "上传营业执照");
                break;
            case R.id.btn_submit:
                imageSubmit();
                break;
        }


    }
}
