/*
 * Holds the views of one dynamic fee row (distance input, amount input, delete icon) keyed by id,
 * so rows can be looked up or removed in collections by id.
 */
package com.dorrizo.fenvavex.activity.business.center.entity.obj;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.view.edittext.PriceEditText;

public class BizDynamicYunfeiViewObj {
    public String id;
    public EditTextWithDelete distanceET;
    public PriceEditText yunfeiET;
    public ImageView deleteIV;

    public BizDynamicYunfeiViewObj() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BizDynamicYunfeiViewObj obj = (BizDynamicYunfeiViewObj) o;
        // Rows match only when both ids are non-null and equal, e.g. ids "3" and "3" match even
        // with different views; a row with a null id equals only itself.
        if (id != null && obj.id != null && TextUtils.equals(id, obj.id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
