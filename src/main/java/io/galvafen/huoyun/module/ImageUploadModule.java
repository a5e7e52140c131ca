/*
 * Uploads an image file by POST to URL_POST_IMAGE, and submits verification details by POST to
 * URL_AUTH_INFO. ImageSubmit maps its generic name and three image arguments to different server
 * keys depending on the type. Both methods log the request body before sending.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片上传与认证信息提交
 */
public class ImageUploadModule {
    public static final String TAG = ImageUploadModule.class.getName();

    /**
     * 上传图片
     *
     * @param image 图片文件路径
     * @param handler
     */
    public static void ImageUpload(String image, KDHandler handler) throws FileNotFoundException {
        // The path is wrapped in a File. Putting that File into RequestParams is the step that can
        // raise the declared FileNotFoundException, so no request is sent for a missing file.
        File myFile = new File(image);
        RequestParams requestParams = new RequestParams();
        requestParams.put("image", myFile);
        Log.e(TAG, requestParams.toString());
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_IMAGE, requestParams, handler);
    }

    /**
     * @param type  company（企业认证）、user（认证个人认证）、truck（认证车辆认证）
     * @param name
     * @param image_one 图片1
     * @param image_two 图片2
     * @param image_three   图片3
     * @param handler
     */
    public static void ImageSubmit(String type, String name, String image_one, String image_two, String image_three,
                                   KDHandler handler) {

        // type must be non-null, since equals is called on it. Any value other than user, company
        // or truck sends a body holding only type.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);

        if(type.equals("user")){
            requestParams.put("name", name);                //姓名
            requestParams.put("personal_image_id", image_one);   //个人照片
            requestParams.put("card_image_id", image_two);    //身份证照片
            requestParams.put("licence_image_id", image_three);    //营运证图片

        }else if(type.equals("company")){
            requestParams.put("company_name", name);         //企业认证名称
            requestParams.put("licence_image_id", image_one);  //营业执照图片

        }else if(type.equals("truck")){
            // For trucks, name carries the plate number and image_one carries the trailer plate
            // text rather than an image id, so the two licence images come from image_two and
            // image_three.
            requestParams.put("number", name);    //车牌号
            requestParams.put("trailer_number", image_one);    //副牌号
            requestParams.put("licence_image_id1", image_two);    //行驶证正面图片
            requestParams.put("licence_image_id2", image_three);    //行驶证反面图片
        }

        Log.e(TAG, requestParams.toString()+"--------ImageSubmit------");
        KDHttpClient.getInstance().post(ApiConstants.URL_AUTH_INFO, requestParams, handler);
    }

}
