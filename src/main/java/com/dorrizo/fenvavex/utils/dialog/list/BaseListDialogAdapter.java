/*
 * Abstract adapter for ListDialog holding items of type T; it serves count, item and id from its
 * list, while subclasses supply getView and the DialogAction methods.
 */
package com.dorrizo.fenvavex.utils.dialog.list;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListDialog 的列表适配器；点击的处理由 act 决定
 */
public abstract class BaseListDialogAdapter<T> extends BaseAdapter implements DialogAction {

    private final Context context;
    private List<T> data = new ArrayList<>();

    public BaseListDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes an empty one so getCount never dereferences null; the given list is
     * kept, not copied.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
