/*
 * Edits text with images placed between paragraphs, as a vertical LinearLayout of EditTexts and
 * ImageViews inside a ScrollView. The container always ends with an EditText: the constructor adds
 * one, setRichEditData appends one when the list ends with an image, and insertImage splits the
 * current EditText around each new image. mLastFocusET tracks the EditText that last gained focus
 * and is where insertImage cuts the text. Each ImageView carries its RichEditTextData as its tag,
 * and getRichEditData reads these back in display order.
 */
package com.dorrizo.fenvavex.activity.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 富文本编辑框，文字段落之间可插入图片 <br/>
 * 内容按顺序保存为 RichEditTextData 列表：文字为 inputStr，图片为 imagePath 和 imageBase64Str。
 */
public class RichEditText extends ScrollView {

    /** 插入图片的最大解码宽度（像素） */
    private static final int MAX_IMAGE_WIDTH = 1080;

    /**
     * Holds all content views; child order is display order.
     */
    private LinearLayout mContainer;
    /**
     * Where images are inserted. It is set on focus and whenever a new EditText is made current,
     * so after construction or setRichEditData it points at an EditText in the container.
     */
    private EditText mLastFocusET;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the scroll view's height when the content is short.
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLastFocusET = addEditText(mContainer.getChildCount(), "");
        mLastFocusET.setHint("请输入商品详情");
    }

    private EditText addEditText(int index, String text) {
        final EditText et = new EditText(getContext());
        et.setBackgroundColor(0x00000000);
        et.setText(text);
        // Puts the cursor at the end of the given text.
        et.setSelection(et.getText().length());
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusET = et;
                }
            }
        });
        // Inserting at a given index lets insertImage place the new EditText directly below an
        // image.
        mContainer.addView(et, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return et;
    }

    private void addImageView(int index, RichEditTextData data) {
        ImageView iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);
        // The tag keeps the data so getRichEditData can return the same object.
        iv.setTag(data);
        // A local path takes precedence over the Base64 copy. With neither, an empty ImageView is
        // still added and still reported by getRichEditData.
        if (data.imagePath != null) {
            iv.setImageBitmap(decodeScaled(data.imagePath));
        } else if (data.imageBase64Str != null) {
            byte[] bytes = Base64.decode(data.imageBase64Str, Base64.DEFAULT);
            iv.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        mContainer.addView(iv, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 用已有内容替换编辑框中的全部内容；最后总留一个文字输入框
     */
    public void setRichEditData(List<RichEditTextData> dataList) {
        mContainer.removeAllViews();
        for (RichEditTextData data : dataList) {
            if (data.isImage) {
                addImageView(mContainer.getChildCount(), data);
            } else {
                mLastFocusET = addEditText(mContainer.getChildCount(), data.inputStr);
            }
        }
        // getChildAt returns null for index -1, so an empty list also gets one empty EditText. A
        // list ending in an image gets a trailing EditText so text can be typed below it.
        if (!(mContainer.getChildAt(mContainer.getChildCount() - 1) instanceof EditText)) {
            mLastFocusET = addEditText(mContainer.getChildCount(), "");
        }
    }

    /**
     * 按显示顺序返回内容，空的文字段落不返回
     */
    public ArrayList<RichEditTextData> getRichEditData() {
        ArrayList<RichEditTextData> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Blank or whitespace-only paragraphs are dropped, but kept text is returned
                // untrimmed; for example, "  hi " stays as it is.
                if (text.trim().length() > 0) {
                    RichEditTextData data = new RichEditTextData();
                    data.isImage = false;
                    data.inputStr = text;
                    list.add(data);
                }
            } else if (child.getTag() instanceof RichEditTextData) {
                list.add((RichEditTextData) child.getTag());
            }
        }
        return list;
    }

    /**
     * 在当前输入框的光标处插入图片：光标后的文字移到图片下方的新输入框中。图片无法解码时不插入。
     */
    public void insertImage(String imagePath) {
        Bitmap bitmap = decodeScaled(imagePath);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses the scaled bitmap as JPEG at quality 60. The Base64 string is stored in the
        // data together with the path.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        RichEditTextData data = new RichEditTextData();
        data.isImage = true;
        data.imagePath = imagePath;
        data.imageBase64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        EditText et = mLastFocusET;
        int index = mContainer.indexOfChild(et);
        String text = et.getText().toString();
        // getSelectionStart is -1 when there is no selection, so the cut falls at the end.
        // Example: text "abcdef" with the cursor at 2 keeps "ab" above the image and moves "cdef"
        // into the new EditText below.
        int cursor = et.getSelectionStart() < 0 ? text.length() : et.getSelectionStart();
        et.setText(text.substring(0, cursor));
        // index + 1 and index + 2 put the image and the new EditText directly after the current
        // one, ahead of any later content.
        addImageView(index + 1, data);
        EditText after = addEditText(index + 2, text.substring(cursor));
        after.requestFocus();
        mLastFocusET = after;
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: width 3000 gives 3000 / 1080 + 1 = 3, and a width of 1080 or less gives 1. The
        // decoder rounds the sample size down to a power of two, so 3 decodes at half size.
        options.inSampleSize = options.outWidth > MAX_IMAGE_WIDTH ? options.outWidth / MAX_IMAGE_WIDTH + 1 : 1;
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which insertImage uses to skip the insert.
        return BitmapFactory.decodeFile(path, options);
    }
}
