/*
 * Collects a user's real-name verification: an ID number typed through a popup key grid, a name,
 * and two or three photos, which are then sent to the server. Tapping a photo slot records the
 * slot in ImageTag, checks the ID number with the server (reusing a cached answer for the same
 * number), then offers camera or gallery. The chosen image is previewed as a small thumbnail,
 * recompressed into a new file and uploaded, and the returned image id is kept in imageMap under
 * that slot's key. Submit reads those ids back, validates them and posts them with the name; on
 * success the screen closes with result code 8, and for user type "1" it may first open the truck
 * verification screen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.ImageUploadModule;
import io.galvafen.huoyun.object.RawCheckIdCard;
import io.galvafen.huoyun.object.RawImageUpload;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.ImageUtils;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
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

@SuppressWarnings("deprecation")
public class RealNameProFileActivity extends BaseActivity implements View.OnClickListener, SelectPopupWindowUtil.OnItemSelectListener, View.OnTouchListener, View.OnFocusChangeListener {

    private static final String TAG = RealNameProFileActivity.class.getName();
    /* 头像文件 */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuaidan/";
    private static final int CROP = 200;
    /**
     * Set together with cropUri in getCameraTempFile; both always hold the same file Uri.
     */
    private Uri origUri;
    private Uri cropUri;
    /**
     * File of the latest captured or picked image; uploadNewPhoto checks it still exists before
     * reading it.
     */
    private File protraitFile;
    private Bitmap protraitBitmap;
    /**
     * Path the camera is told to write to; uploadNewPhoto reads the captured photo back from here
     * because the camera result carries no data.
     */
    private String protraitPath;
    /**
     * Path of the reduced copy that is actually uploaded, rebuilt with a fresh timestamp for every
     * image.
     */
    private String compressPath;
    private TextView header_center;
    private ImageView card_image_id;
    private TextView tv_card;//身份证识别
    private Button btn_submit;
    private Context context;
    private ImageView personal_image_id;
    private ImageView licence_image_id;
    private ProgressDialog progressDialog;
    private ImageView iv_click_image;
    private String timeStamp;
    /**
     * Holds the server image id for each slot under "card_image_id", "personal_image_id" and
     * "licence_image_id"; a slot never uploaded has no key, which imageSubmit reads as the text
     * "null".
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();
    private String card_image;
    private String personal_image;
    private String licence_image;
    private String type;
    private String name;
    private EditText et_name;
    /**
     * Read from the launching intent; for user type "1" it decides whether a successful submit
     * leads on to truck verification.
     */
    private boolean approve2_status;
    /**
     * "1", "2" or "3" for the slot being filled; set in onClick before any dialog opens and read
     * by the preview, upload and dialog code, so it is null until the first slot tap.
     */
    private String ImageTag;
    private LinearLayout ll_drivingLicense;
    /**
     * Order matters: imageChooseItem treats index 0 as camera and index 1 as gallery.
     */
    private String[] items = new String[]{"拍照", "相册"};
    /**
     * ID number last sent for checking, compared in selectImage to decide whether check_status
     * still applies.
     */
    private String sCardNum;
    /**
     * Server status for sCardNum; null means no answer yet or the last request failed, "success"
     * means photos may be added.
     */
    private String check_status;
    /**
     * Phone number returned for an ID already in use, repeated in the alert when the same number
     * is tried again.
     */
    private String mobile;
    private EditText etxCardNum;


    @Override
    protected void beforeInitView() {
        // The layout has to be in place before initView looks up its views with findViewById.
        setContentView(R.layout.activity_realname_profile);
    }

    @Override
    protected void initView() {
        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_name = (EditText) findViewById(R.id.et_name);
        header_center = (TextView) findViewById(R.id.header_center);
        card_image_id = (ImageView) findViewById(R.id.image1);
        tv_card = (TextView) findViewById(R.id.tv_card);
        personal_image_id = (ImageView) findViewById(R.id.image2);
        iv_click_image = (ImageView) findViewById(R.id.iv_click_image);
        licence_image_id = (ImageView) findViewById(R.id.image3);
        ll_drivingLicense = (LinearLayout) findViewById(R.id.ll_drivingLicense);
        etxCardNum = (EditText) findViewById(R.id.etx_card_num);
        // Only user type "1" sees the driving-licence row; other types keep it as laid out and get
        // a different label on the ID-card slot.
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            ll_drivingLicense.setVisibility(View.VISIBLE);
        } else {
            tv_card.setText("身份证+名片");
        }
        TruckNumberInputKeyboardUtil.hideInputType(this,etxCardNum);
    }

    @Override
    protected void initListener() {
        card_image_id.setOnClickListener(this);
        personal_image_id.setOnClickListener(this);
        licence_image_id.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        etxCardNum.setOnFocusChangeListener(this);
        etxCardNum.setOnTouchListener(this);
        etxCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 18 is the longest ID length accepted, and onItemSelect stops appending there, so
                // the key popup is closed once the number is full.
                if (s.length() >= 18) {
                    SelectPopupWindowUtil.hidePopupWindow();
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        header_center.setText("个人认证");
        et_name.setText(BaseApplication.getUserInfo().getId_name());
        // Defaults to false when the launching intent has no such extra.
        approve2_status = getIntent().getBooleanExtra("approve2_status", false);
        Log.e(TAG, approve2_status + "----");
    }


    /**
     * Builds the camera-or-gallery dialog for the current slot; picking either option or
     * cancelling hides the iv_click_image hint again.
     */
    private void imageChooseItem(CharSequence[] items, String title) {
        AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle(title).setIcon(
                android.R.drawable.btn_star).setOnCancelListener(new DialogInterface.OnCancelListener() {

            // 点击窗口外时隐藏弹出框
            @Override
            public void onCancel(DialogInterface arg0) {
                iv_click_image.setVisibility(View.GONE);
            }
        }).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Indexes follow the items array: 0 opens the camera, 1 opens the picker; the
                // result comes back through onActivityResult.
                if (item == 0) {
                    //调用相机拍摄
                    startActionCamera();
                } else if (item == 1) {
                    //调用相册
                    startImagePick();
                }
                iv_click_image.setVisibility(View.GONE);
            }
        }).create();
        // For the ID-card slot of users whose type is not "1", the hint image is shown and the
        // dialog is docked to the bottom of the screen.
        if (ImageTag.equals("2") && !BaseApplication.getUserInfo().getType().equals("1")) {
            iv_click_image.setVisibility(View.VISIBLE);
            imageDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        imageDialog.show();
    }


    /**
     * 调用系统图库
     */
    private void startImagePick() {
        // Request code 1 routes the picked image to uploadSelectPhoto in onActivityResult.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }

    /**
     * 拍照
     */
    private void startActionCamera() {
        // The camera writes the full image into the file from getCameraTempFile; request code 2
        // routes the result to uploadNewPhoto.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Creates the save directory when needed and names the file "kdhy" plus a 14-digit
     * yyyyMMddHHmmss timestamp plus ".jpg", storing the path in protraitPath and protraitFile for
     * uploadNewPhoto.
     */
    private Uri getCameraTempFile() {
        Uri cropUri = null;
        String storageState = Environment.getExternalStorageState();
        // Without mounted external storage it shows a toast and returns null, leaving protraitPath
        // and protraitFile as they were.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            UIHelper.toastMessage(context, "无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        //用当前时间给取得的图片命名，精确到秒
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String thePath = "kdhy" + timeStamp + ".jpg";
        protraitPath = FILE_SAVEPATH + thePath;
        protraitFile = new File(protraitPath);

        cropUri = Uri.fromFile(protraitFile);
        this.cropUri = cropUri;
        this.origUri = this.cropUri;
        return cropUri;
    }


    /**
     * 调用相机和相册返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so previews and imageMap keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns the chosen image as a Uri in the intent data.
                    Uri picUri = data.getData();
                    uploadSelectPhoto(picUri);
                    break;

                case 2:
                    // The camera result has no Uri to read; the photo is read from protraitPath,
                    // set before the camera was started.
                    uploadNewPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拍照成功
     */
    private void uploadNewPhoto() {
        // 获取头像缩略图
        if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            // This 200 by 200 bitmap is only the on-screen preview; the upload uses the separate
            // compressed file made below.
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, 200, 200);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }

        // The preview goes to the ImageView of the slot that was tapped; any other ImageTag value
        // shows nothing.
        if (ImageTag.equals("1")) {
            card_image_id.setImageBitmap(protraitBitmap);
        } else if (ImageTag.equals("2")) {
            personal_image_id.setImageBitmap(protraitBitmap);
        } else if (ImageTag.equals("3")) {
            licence_image_id.setImageBitmap(protraitBitmap);
        }


        // 生成缩略图
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The reduced copy gets its own timestamped name in the same directory, so the captured
        // original is read from protraitPath while the copy is written to compressPath.
        String thePath = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + thePath;
        try {
            // On an IOException the toast is shown and nothing is uploaded, although the preview
            // has already changed.
            ImageUtils.createImageThumbnail(context, protraitPath, compressPath, 800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图片处理失败");
            return;
        }
        imageUpload(compressPath);
    }

    /**
     * 相册成功
     */
    private void uploadSelectPhoto(Uri data) {
        // Tries to read a file path straight from the Uri first and falls back to a content lookup
        // when that yields an empty path.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getRealPathFromURI(context, data);
        }

        protraitFile = new File(thePath);
        // 获取头像缩略图
        if (!StringUtils.isEmpty(thePath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(thePath, 200, 200);
        } else {
            UIHelper.toastMessage(context, "图像不存在");
            return;
        }


        if (ImageTag.equals("1")) {
            card_image_id.setImageBitmap(protraitBitmap);
        } else if (ImageTag.equals("2")) {
            personal_image_id.setImageBitmap(protraitBitmap);
        } else if (ImageTag.equals("3")) {
            licence_image_id.setImageBitmap(protraitBitmap);
        }

        // 生成缩略图


        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String compressFileName = "kdhy" + timeStamp + ".jpg";
        compressPath = FILE_SAVEPATH + compressFileName;
        try {
            ImageUtils.createImageThumbnail(context, thePath, compressPath, 800, 85);
        } catch (IOException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图片处理失败");
            return;
        }
        imageUpload(compressPath);
    }

    //图片上传
    private void imageUpload(String image) {
        // ImageTag can change if another slot is tapped while the request runs, so the slot is
        // copied here and handed to verSucces with the response.
        final String tag = ImageTag;
        try {
            // onStart shows the progress dialog and onFinish dismisses it; a failure shows the
            // error message in an alert and stores nothing.
            ImageUploadModule.ImageUpload(image, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    verSucces(response, tag);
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
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UIHelper.toastMessage(context, "图像不存在");
        }
    }

    //图片上传返回
    private void verSucces(String json, String tag) {
        Log.e(TAG, json);

        // Only a "success" status stores the id; any other status shows the server message and
        // leaves imageMap as it was.
        RawImageUpload rawImageUpload = GsonUtil.fromJson(json, RawImageUpload.class);
        if (!rawImageUpload.getStatus().equals("success")) {
            new SweetAlertDialog(RealNameProFileActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(rawImageUpload.getMessage())
                    .setConfirmText("确定")
                    .show();
            return;
        } else {
            UIHelper.toastMessage(context, "图片上传成功");
        }

        // The returned image id is stored under the key for the slot the upload was started for.
        if (tag.equals("1")) {
            // put replaces any earlier id, so uploading the same slot again keeps only the newest
            // image.
            imageMap.put("card_image_id", rawImageUpload.getData().getId());
        } else if (tag.equals("2")) {
            imageMap.put("personal_image_id", rawImageUpload.getData().getId());
        } else if (tag.equals("3")) {
            imageMap.put("licence_image_id", rawImageUpload.getData().getId());
        }

    }

    //图片提交
    private void imageSubmit() {
        // String.valueOf on a missing key gives the text "null", which the checks below compare
        // against.
        card_image = String.valueOf(imageMap.get("card_image_id"));
        personal_image = String.valueOf(imageMap.get("personal_image_id"));
        licence_image = String.valueOf(imageMap.get("licence_image_id"));
        type = "user";
        name = et_name.getText().toString();
        // Checks run in order: name, then the "card_image_id" slot, then "personal_image_id", and
        // the licence only for user type "1"; the first gap shows its alert and stops.
        if (StringUtils.isEmpty(name)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写身份证姓名");
        } else if (card_image.equals("null")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传本人头像");
        } else if (personal_image.equals("null")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传身份证正面");
        } else if (licence_image.equals("null") && BaseApplication.getUserInfo().getType().equals("1")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请上传驾驶证正面照");
        } else {
            // Same progress dialog handling as imageUpload; the response goes to verSubmit.
            ImageUploadModule.ImageSubmit(type, name, card_image, personal_image, licence_image, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.e("ImageSubmit", response);
                    verSubmit(response);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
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
            });
        }
    }

    /**
     * A non-"success" status keeps the screen open with the server message; each success path sets
     * result code 8 before finishing.
     */
    private void verSubmit(String json) {
        Log.d(TAG, json + "----");
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (!rawStatus.getStatus().equals("success")) {
            new SweetAlertDialog(RealNameProFileActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(rawStatus.getMessage())
                    .setConfirmText("确定")
                    .show();
        } else {
            if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
                // When approve2_status is true, the success dialog's confirm button opens
                // RealNameTruckActivity and then closes this screen; otherwise a toast is shown
                // and the screen closes at once.
                if (approve2_status) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("提示")
                            .setConfirmText("车辆认证")
                            .setContentText("个人认证提交成功，请继续提交车辆认证")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, RealNameTruckActivity.class);
                                    context.startActivity(intent);
                                    sweetAlertDialog.dismiss();
                                    setResult(8);
                                    finish();
                                }
                            })
                            .show();

                } else {
                    UIHelper.toastMessage(context, "个人认证提交成功");
                    setResult(8);
                    finish();
                }
            } else {
                UIHelper.toastMessage(context, "个人认证提交成功");
                setResult(8);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each photo slot sets ImageTag before selectImage, because the dialog, preview and upload
        // all read it later.
        switch (view.getId()) {
            case R.id.image1:
                //本人头像
                ImageTag = "1";
                selectImage("上传头像");
                break;

            case R.id.image2:
                //身份证
                ImageTag = "2";
                selectImage("上传身份证");
                break;

            case R.id.image3:
                //驾驶证
                ImageTag = "3";
                selectImage("上传驾驶证");
                break;

            // Submitting needs no ID check here; it only uses the ids already stored in imageMap.
            case R.id.btn_submit:
                imageSubmit();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open key popup and only finishes the screen when no popup is
        // showing.
        if (SelectPopupWindowUtil.getPopupWindow()!=null && SelectPopupWindowUtil.getPopupWindow().isShowing()) {
            SelectPopupWindowUtil.hidePopupWindow();
        } else {
            finish();
        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the key popup under the field with the cursor at the end, the same
        // way a touch does in onTouch.
        if (v.getId() == R.id.etx_card_num&&hasFocus) {

            etxCardNum.requestFocus();
            etxCardNum.setSelection(etxCardNum.getText().length());// 将光标移至文字末尾
            SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.INPUT_CAR_NUMBER, 3);
            SelectPopupWindowUtil.setOnItemSelectListener(this, false);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the ID field opens the key popup and hides the soft keyboard if the input
        // method is active, so input comes through onItemSelect.
        switch (v.getId()) {
            case R.id.etx_card_num:
                etxCardNum.requestFocus();
                etxCardNum.setSelection(etxCardNum.getText().length());// 将光标移至文字末尾
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.INPUT_CAR_NUMBER, 3);
                SelectPopupWindowUtil.setOnItemSelectListener(this, false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen)
                {
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(etxCardNum.getWindowToken(), 0);

                }
                // Returning false lets the field still handle the touch itself, keeping focus and
                // cursor behaviour.
                return false;
        }
        // Touches on any other view fall through to the activity's own touch handling.
        return super.onTouchEvent(event);

    }

    /**
     * Edits the ID text from the key popup: the last entry of INPUT_CAR_NUMBER deletes, every
     * other entry appends its text while fewer than 18 characters are present.
     */
    @Override
    public void onItemSelect(AdapterView<?> parent,
                             View view, int position, long id) {

        StringBuilder builder = new StringBuilder(etxCardNum.getText().toString());
        // For example, with "1101" in the field the last position gives "110", and any other
        // position gives "1101" plus that key's text.
        if (position == StringConstant.INPUT_CAR_NUMBER.length - 1) {// 删除
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        } else {
                if (builder.length()<18){
                    builder.append(StringConstant.INPUT_CAR_NUMBER[position]);
                }

        }
        // setText fires the TextWatcher, which closes the popup once the text reaches 18
        // characters.
        etxCardNum.setText(builder.toString());
        etxCardNum.setSelection(builder.length());// 将光标移至文字末尾

    }
    /**
     * Guards each slot tap: the trimmed ID must be non-empty and 15 or 18 characters long; a new
     * number, or one with no answer yet, is sent to the server, and a known number reuses
     * check_status.
     */
    private  void selectImage(String title){
        String idCard = etxCardNum.getText().toString().trim();
        if (StringUtils.isEmpty(idCard)){
            KuaiDanUtil.showAlertDialog(context, "提示", "身份证号码不能为空");
        }else if (!(idCard.length() == 15 || idCard.length() == 18)){
            KuaiDanUtil.showAlertDialog(context, "提示", "身份证号码格式不对");
        }else if (!idCard.equals(sCardNum) || check_status == null){
            // sCardNum is recorded before the server answers; check_status stays null until an
            // answer arrives, so a later tap with the same number checks again until then.
            sCardNum = idCard;
            check_status = null;
            checkCardNum(title, idCard);
        }else {
            // A cached "success" opens the photo dialog straight away; any other cached status
            // repeats the already-used alert with the stored mobile.
            if (check_status.equals("success")){
                imageChooseItem(items, title);
            }else {
                KuaiDanUtil.showAlertDialog(context, "提示", "已认证身份证无法再次认证，如需解绑手机请登录已认证账号（"+mobile+"）到个人资料页进行解绑。");
            }
        }
    }

    /**
     * 检查身份证是否已被注册
     */
    private void checkCardNum(final String title,String idCard) {
        // The loading indicator is shown on start and hidden on finish whatever the outcome.
        AuthModule.checkCardNum(idCard, new KDHandler(){
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在检查身份证...");
            }

            @Override
            public void onSuccess(String response) {
                RawCheckIdCard rawCheckIdCard = GsonUtil.fromJson(response, RawCheckIdCard.class);
                // Caching the status lets later taps with the same number skip the request in
                // selectImage.
                check_status = rawCheckIdCard.getStatus();
                if (rawCheckIdCard.getStatus().equals("success")){
                    imageChooseItem(items, title);
                }else {
                    // The mobile is kept so that selectImage can repeat this alert for the same
                    // number without another request.
                    mobile = rawCheckIdCard.getData().getMobile();
                    KuaiDanUtil.showAlertDialog(context, "提示", "已认证身份证无法再次认证，如需解绑手机请登录已认证账号（"+mobile+"）到个人资料页进行解绑。");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed request leaves check_status null, so a repeat tap with the same number
                // checks again.
                check_status = null;
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }
}
