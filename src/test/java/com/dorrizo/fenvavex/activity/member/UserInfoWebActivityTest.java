/*
 * Follows the avatar change flow of the user info web screen. Intercepting the change-avatar url
 * starts the photo picker, the picked path starts the clipper, and the clipped JPEG bytes are
 * uploaded with save_avatar. The test hands each result back by hand with receiveResult, so the
 * picker result must come before the clip result.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Urls;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.photopicker.activity.ClipPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoWebActivityTest {

    @Test
    public void avatarLinkPicksClipsAndUploadsThePhoto() {
        TestServer.get().clear();
        MemoryCache.Instance.setMemberKey("k1");
        UserInfoWebActivity activity = Robolectric.buildActivity(UserInfoWebActivity.class,
                new Intent().putExtra("extra_url", Urls.URL_SETTING_USER_INFO)).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Returning true means the web view does not load the avatar url itself; the activity
        // launches the picker instead.
        assertTrue(activity.shouldOverrideUrlLoading(null, Urls.URL_CHANGE_AVATAR));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker result carries the selected paths under EXTRA_SELECTED_IMAGES, and a single
        // path is enough to start clipping.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "EXTRA_SELECTED_IMAGES", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/a.jpg"))));

        ShadowActivity.IntentForResult clip = shadow.getNextStartedActivityForResult();
        assertEquals(ClipPictureActivity.class.getName(), clip.intent.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives real image bytes to return as
        // extra_bitmap.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadow.receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("extra_bitmap", jpeg.toByteArray()));

        StubServer.Call call = TestServer.awaitCall("app_member_center", "save_avatar");
        assertEquals("k1", call.field("key"));
        // Only a non-empty avatar field is required; its encoding is not checked.
        assertTrue(call.field("avatar").length() > 0);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After the upload succeeds, the head image path is saved in preferences.
        assertTrue(SharedPreferencesUtils.getInstance().getString("member_head_img", "").endsWith("avatar_1024.jpg"));
    }
}
