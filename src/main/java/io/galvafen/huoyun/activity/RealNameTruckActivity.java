/*
 * Lets a driver enter a truck plate and a trailer plate, attach two vehicle licence photos (truck
 * head and truck body), and send them for vehicle verification. Tapping a photo sets imageType
 * ("1" head, "2" body) and opens a camera-or-album chooser. The result comes back through
 * onActivityResult, which shows a small preview in the matching ImageView, writes a compressed
 * copy under FILE_SAVEPATH and uploads it. A successful upload stores the server's image id in
 * imageMap, and the submit button reads those ids with both plates, validates them and posts the
 * verification. The plate fields use TruckNumberInputKeyboardUtil's popup keyboard, and the
 * trailer plate gets "挂" appended once it reaches six characters.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 车辆上传
 *
 */
public class RealNameTruckActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,View.OnTouchListener {

    public static final String TAG = RealNameTruckActivity.class.getName();
    /**
     * Width and height passed to ImageUtils.loadImgThumbnail for the on-screen preview only; the
     * uploaded copy is made separately at 800 and 85.
     */
    private static final int CROP = 200;
    /**
     * Directory for camera captures and compressed upload copies; getCameraTempFile creates it
     * when external storage is mounted.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuaidan/";
    /**
     * cropUri is the file Uri handed to the camera as its output target.
     */
    private Uri cropUri, origUri;
    private Bitmap protraitBitmap;
    /**
     * protraitPath is the camera output file set by getCameraTempFile and read back by
     * uploadNewPhoto; compressPath is the file actually uploaded.
     */
    private String protraitPath, compressPath;      // 压缩后的图片
    private File protraitFile;
    private EditText et_name,et_name_add;
    private Button btn_submit;
    /**
     * imageType is shared state set in onClick before the chooser opens, then read by
     * imageChooseItem, both upload methods and verSucces to decide which preview and which map key
     * a photo belongs to.
     */
    private String timeStamp, image_head, image_body, type, truck_number, trailer_number, imageType;
    private TextView header_center;
    private ProgressDialog progressDialog;
    /**
     * Server image ids keyed "image_head" and "image_body"; a key that was never stored reads back
     * as the string "null" in imageSubmit.
     */
    private HashMap<String, Object> imageMap = new HashMap<>();
    private ImageView truck_image_head;
    private ImageView truck_image_body;
    private ImageView iv_click_image;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_real_name_truck);
    }

    @Override
    protected void initView() {
        // One dialog serves both the image upload and the final submit; each request shows it in
        // onStart and dismisses it in onFinish.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片");

        truck_image_head = (ImageView) findViewById(R.id.image1);
        truck_image_body = (ImageView) findViewById(R.id.image2);
        iv_click_image = (ImageView) findViewById(R.id.iv_click_image);
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("车辆认证");
        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_name = (EditText) findViewById(R.id.et_name);
        et_name_add = (EditText) findViewById(R.id.et_name_add);

        TruckNumberInputKeyboardUtil.hideInputType(this, et_name);
        TruckNumberInputKeyboardUtil.hideInputType(this, et_name_add);

    }

    @Override
    protected void initListener() {
        truck_image_head.setOnClickListener(this);
        truck_image_body.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        et_name.setOnFocusChangeListener(this);
        et_name.setOnTouchListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The truck plate is complete at seven characters, so the custom keyboard closes
                // on its own.
                if (s.length() == 7) {
                    TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_name_add.setOnFocusChangeListener(this);
        et_name_add.setOnTouchListener(this);
        et_name_add.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, s + "---" + start + "----" + before + "----" + count);

                // Only a single inserted character triggers the suffix logic; the setText calls
                // below replace the whole text and report count equal to the new length (for
                // example 7), so they do not re-enter this branch.
                if (count == 1) {
                    // Example: typing the sixth character of "ABCDEF" hides the keyboard and sets
                    // the text to "ABCDEF挂".
                    if (s.length() == 6) {
                        TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
                        et_name_add.setText(et_name_add.getText().toString() + "挂");
                    }else if(s.length() > 6){
                        TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
                        et_name_add.setText(et_name_add.getText().toString().substring(0, 6) + "挂");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    protected void initData() {
        // Prefills both plates from the stored user info so a driver can resubmit without
        // retyping.
        et_name.setText(BaseApplication.getUserInfo().getCar_number());
        et_name_add.setText(BaseApplication.getUserInfo().getCar_trailer_number());
    }

    //图片点击选择框
    private void imageChooseItem(CharSequence[] items, String title) {
        // Cancelling the dialog or picking an item both hide the guide image; item 0 is the camera
        // and item 1 the album, matching the order of the items array built in onClick.
        AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.btn_star).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                iv_click_image.setVisibility(View.GONE);
            }
        }).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                iv_click_image.setVisibility(View.GONE);
                if (item == 0) {
                    startActionCamera();
                } else if (item == 1) {
                    startImagePick();
                }
            }
        }).create();
        imageDialog.getWindow().setGravity(Gravity.BOTTOM);
        imageDialog.show();
        // While the chooser is open a guide image is shown: bg_click_image_1 for the head licence,
        // bg_click_image_2 otherwise.
        iv_click_image.setVisibility(View.VISIBLE);
        if (imageType.equals("1"))
            iv_click_image.setImageDrawable(getResources().getDrawable(R.drawable.bg_click_image_1));
        else
            iv_click_image.setImageDrawable(getResources().getDrawable(R.drawable.bg_click_image_2));
    }

    private void startImagePick() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is routed by onActivityResult to uploadSelectPhoto with the returned
        // content Uri.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }

    /**
     * 拍照获取图片
     */
    private void startActionCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to the file chosen by getCameraTempFile; request code 2 makes
        // onActivityResult call uploadNewPhoto, which reads that file from protraitPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 2);
    }

    private Uri getCameraTempFile() {
        Uri cropUri;
        // Without mounted external storage a toast is shown and null is returned, and protraitPath
        // keeps its previous value.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            UIHelper.toastMessage(context, "无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        // File names use a seconds-resolution timestamp: "kdhy", fourteen digits, then ".jpg".
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String cropFileName = "kdhy" + timeStamp + ".jpg";
        protraitPath = FILE_SAVEPATH + cropFileName;
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);
        // The local variable shadows the field, so the value is copied into this.cropUri
        // explicitly.
        this.cropUri = cropUri;
        origUri = this.cropUri;
        return cropUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out of the camera, leaves the
        // previews and imageMap unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    uploadNewPhoto();
                    break;
                case 1:
                    uploadSelectPhoto(data.getData());
                    break;
            }

        }
    }

    /**
     * 上传新照片
     */
    private void uploadNewPhoto() {
        // The capture counts only if the camera actually created the file at protraitPath;
        // otherwise nothing is previewed or uploaded.
        if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, CROP, CROP);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        if (imageType.equals("1")) {
            truck_image_head.setImageBitmap(protraitBitmap);
        } else {
            truck_image_body.setImageBitmap(protraitBitmap);
        }

        // A fresh timestamp names the compressed copy, and that copy rather than the original is
        // passed to imageUpload.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String compressFileName = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + compressFileName;
        try {
            ImageUtils.createImageThumbnail(context, protraitPath, compressPath, 800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图片上传失败");
            return;
        }
        imageUpload(compressPath);
    }

    /**
     * 上传已选照片
     *
     * @param data
     */
    private void uploadSelectPhoto(Uri data) {
        // First tries ImageUtils.getAbsolutePathFromNoStandardUri; if that yields an empty path,
        // falls back to resolving the Uri through getRealPathFromURI.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

        if (StringUtils.isEmpty(thePath))
            thePath = ImageUtils.getRealPathFromURI(context, data);

        protraitFile = new File(thePath);
        // The chosen file must resolve to an existing path before it is previewed and compressed.
        if (!StringUtils.isEmpty(thePath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(thePath, CROP, CROP);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }
        if (imageType.equals("1")) {
            truck_image_head.setImageBitmap(protraitBitmap);
        } else {
            truck_image_body.setImageBitmap(protraitBitmap);
        }


        // Same compress-then-upload tail as uploadNewPhoto, using the gallery file as the source.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String compressFileName = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + compressFileName;
        try {
            ImageUtils.createImageThumbnail(context, thePath, compressPath, 800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图片上传失败");
            return;
        }
        imageUpload(compressPath);
    }

    private void imageUpload(String image) {
        try {
            // The handler callbacks tie the upload to the UI: onStart shows the progress dialog,
            // onSuccess parses the reply, onFailure shows the error message, and onFinish
            // dismisses the dialog.
            ImageUploadModule.ImageUpload(image, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    verSucces(response);
                }

                @Override
                public void onFailure(HttpError error) {
                    super.onFailure(error);
                    KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }
            });
        } catch (FileNotFoundException e) {
            // Raised when the compressed file cannot be opened for upload; the user sees a failure
            // toast and imageMap is unchanged.
            e.printStackTrace();
            UIHelper.toastMessage(context, "图片上传失败");
        }
    }

    private void verSucces(String json) {
        // A status other than "success" shows the server message in an error dialog and stores no
        // id, so that photo still counts as missing at submit.
        RawImageUpload rawImageUpload = GsonUtil.fromJson(json, RawImageUpload.class);
        if (!rawImageUpload.getStatus().equals("success")) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(rawImageUpload.getMessage()).setConfirmText("确定");
            dialog.show();
            return;
        } else {
            UIHelper.toastMessage(context, "图片上传成功");
        }
        // The id is filed under the slot picked by imageType; uploading the same slot again
        // overwrites the earlier id.
        if (imageType.equals("1")) {
            imageMap.put("image_head", rawImageUpload.getData().getId());
        } else {
            imageMap.put("image_body", rawImageUpload.getData().getId());
        }
    }

    private void imageSubmit() {
        // String.valueOf turns a missing map entry into "null", which the checks below compare
        // against.
        image_head = String.valueOf(imageMap.get("image_head"));
        image_body = String.valueOf(imageMap.get("image_body"));
        type = "truck";
        truck_number = et_name.getText().toString();
        trailer_number = et_name_add.getText().toString();
        // Checks run in order: truck plate, then head photo, then body photo only when a trailer
        // plate is entered. Example: with an empty trailer plate and no body photo, submission
        // proceeds with image_body "null".
        if (StringUtils.isEmpty(truck_number)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请输入车牌号");
        } else if (image_head.equals("null")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传车头行驶证");
        } else if (!StringUtils.isEmpty(et_name_add.getText().toString()) && image_body.equals("null")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传车厢行驶证");
        } else
            ImageUploadModule.ImageSubmit(type, truck_number, trailer_number, image_head, image_body, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    verSubmit(response);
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

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }
            });
    }

    private void verSubmit(String json) {
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        // Only a "success" status closes the screen; any other status shows the server message and
        // keeps the entered data.
        if (!rawStatus.getStatus().equals("success")) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(rawStatus.getMessage()).setConfirmText("确定").show();
        } else {
            UIHelper.toastMessage(context, "车辆认证资料上传成功");
            // Result code 8 tells the launching screen that verification data was submitted.
            setResult(8);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The order of these two entries fixes the indices imageChooseItem maps to camera (0) and
        // album (1).
        CharSequence[] items = {getString(R.string.img_from_camera), getString(R.string.img_from_album)};


        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.image1://上传行驶证车头
                imageType = "1";
                imageChooseItem(items, "上传行驶证(车头)");
                break;

            case R.id.image2://上传行驶证车厢
                imageType = "2";
                imageChooseItem(items, "上传行驶证(车厢)");
                break;

            case R.id.btn_submit://提交
                imageSubmit();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For the plate fields this returns false, so the EditText still handles the touch itself
        // (focus and cursor) after the custom keyboard is shown.
        boolean flag = false;

        // 点击监听
        Log.e(TAG, event.getAction() + "------");
        if (v.getId() == R.id.et_name) {
            // The custom plate keyboard is shown, and if the input method manager reports itself
            // active, the system soft keyboard is hidden from this field's window.
            TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_name ,1);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                // 隐藏软键盘

                InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(et_name.getWindowToken(), 0);

            }
        } else if (v.getId() == R.id.et_name_add) {

            TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_name_add,1);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                // 隐藏软键盘

                InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(et_name_add.getWindowToken(), 0);

            }
        } else {
            // Touches on any other view fall back to the Activity's own onTouchEvent.
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 焦点监听
        if (v.getId() == R.id.et_name_add) {
            // Leaving the trailer field with exactly six characters also appends "挂", which covers
            // text the single-character watcher rule misses, such as prefilled or pasted text.
            if (hasFocus == false) {
                if (et_name_add.getText().length() == 6) {
                    et_name_add.setText(et_name_add.getText().toString() + "挂");
                }
            } else {
                TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_name_add,1);


            }
        } else if (v.getId() == R.id.et_name) {
            // The truck plate field only opens the keyboard on focus; losing focus changes
            // nothing.
            if (hasFocus == true) {
                TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_name,1);



            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the plate keyboard popup if it is showing; only a press with no popup
        // visible finishes the screen.
        if (TruckNumberInputKeyboardUtil.getPopupWindow() != null && TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()) {
            TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
        } else {
            finish();
        }

    }
}
