/*
 * Lets the user replace their avatar from inside a web page. When the page navigates to the
 * change-avatar URL, the activity opens a one-image photo picker, sends the chosen file to a
 * clipping screen, and then uploads the clipped image. Each step is started with
 * startActivityForResult and resumed in onActivityResult, so the order is always pick, clip,
 * upload. The upload sends a Base64 JPEG with the member key. On a positive reply the new avatar
 * address is saved to preferences and the page is reloaded.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.dorrizo.fenvavex.activity.member.entity.reqbody.UpdateAvatarReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.UpdateAvatarResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.photopicker.activity.ClipPictureActivity;
import com.fenvavex.library.util.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 修改头像
 */
public class UserInfoWebActivity extends WebViewActivity {

    /**
     * The two request codes let onActivityResult tell the picker result apart from the clipping
     * result.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 111;
    private static final int REQUEST_CODE_CLIP_PHOTO = 112;
    /**
     * The picker allows one image, since only the first selection is clipped.
     */
    private static final int MAX_UPLOAD_PIC_NUM = 1; // 最大张数
    /**
     * The list is cleared before each refill, so index 0 always holds the newest pick.
     */
    private ArrayList<String> mImageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setProgressBarVisible(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean bool = true;
        // The change-avatar URL is handled here and never loaded. Returning true tells the WebView
        // that the navigation was handled.
        if(url.equals(Urls.URL_CHANGE_AVATAR)){
            changeAvatar();
        }else{
            bool = super.shouldOverrideUrlLoading(view, url);
        }
        return bool;
    }

    /**
     * 更换头像
     */
    private void changeAvatar(){
        File takePhotoDir = new File(FileTools.PIC_ROOT);
        // 选择图片
        Intent intent = BGAPhotoPickerActivity.newIntent(this, takePhotoDir, MAX_UPLOAD_PIC_NUM, null, true);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored, so backing out of either screen leaves the
        // avatar unchanged.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                if (!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()) {
                    mImageList.clear();
                    mImageList.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                    clipPic(new File(mImageList.get(0)));
                }
            } else if (requestCode == REQUEST_CODE_CLIP_PHOTO) {
                // The clipping screen returns the cropped image as encoded bytes under this extra
                // key, and BitmapFactory turns those bytes back into a Bitmap.
                byte[] bis = data.getByteArrayExtra(
                        "extra_bitmap");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                uploadAvatar(bitmap);
            }
        }
    }

    /** 剪裁图片这个activity */
    private void clipPic(File file){
        Intent intent = new Intent(mContext, ClipPictureActivity.class);
        intent.putExtra("extra_file", file);
        startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressing at JPEG quality 60 keeps the payload small. Base64 adds about a third, so 30
        // KB of JPEG becomes about 40 KB of text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte [] bytes = baos.toByteArray();
        UpdateAvatarReqBody reqBody = new UpdateAvatarReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.avatar = Base64.encodeToString(bytes, Base64.DEFAULT);

        MyCenterWebService service = new MyCenterWebService(MyCenterParameter.UPDATE_AVATAR);
        OkHttpClientManager.postAsyn(service.url(), reqBody, new OkHttpClientManager.ResultCallback<UpdateAvatarResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast("上传失败",mContext);
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
            }

            @Override
            public void onSuccess(UpdateAvatarResBody response) {
                // Success needs a data block, a success flag of "1" and a non-empty avatar
                // address. Anything else is shown as a failure.
                if(null!=response.datas&&"1".equals(response.datas.success)&& !TextUtils.isEmpty(response.datas.avatar)){
                    UiKit.showToast("上传成功",mContext);
                    // The new address is committed under member_head_img before the reload, so
                    // later reads of that key get it.
                    shPrefUtils.putString("member_head_img", response.datas.avatar);
                    shPrefUtils.commitValue();
                    mWebView.reload();
                }else{
                    UiKit.showToast("上传失败",mContext);
                }
            }
        });
    }


}
