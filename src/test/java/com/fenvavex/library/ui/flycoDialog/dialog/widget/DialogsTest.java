/*
 * Shows a NormalDialog and an ActionSheetDialog on a bare activity and works them through their
 * views, found by walking each dialog window's view tree. Button and item listeners append to
 * picked, so a test reads what was tapped from the list's string form.
 */
package com.fenvavex.library.ui.flycoDialog.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<String>();

    /**
     * Searches depth-first, a parent before its children, and returns the first view of the given
     * type whose text equals text, or the first such view at all when text is null. Returns null
     * when nothing matches. A non-null text is read through a TextView cast, so it goes with
     * TextView types.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView list(Dialog dialog) {
        ListView lv = find(dialog.getWindow().getDecorView(), ListView.class, null);
        // Measured and laid out at 500 x 1000, so the rows exist as children before
        // performItemClick asks for getChildAt(1).
        lv.measure(0, 0);
        lv.layout(0, 0, 500, 1000);
        return lv;
    }

    private OnBtnClickL button(final String name) {
        return new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                picked.add(name);
            }
        };
    }

    @Test
    public void normalDialogCallsTheListenerOfTheButtonTapped() {
        NormalDialog dialog = new NormalDialog(activity);
        dialog.isTitleShow(true).title("提示").content("确认删除？").btnText("点错了", "删除").btnTextSize(16, 16).show();
        // The nth listener goes with the nth btnText label, so tapping the second label records
        // delete.
        dialog.setOnBtnClickL(button("cancel"), button("delete"));

        find(dialog.getWindow().getDecorView(), TextView.class, "删除").performClick();
        assertEquals("[delete]", picked.toString());
        assertTrue(dialog.isShowing()); // closing is the listener's call
        assertTrue(find(dialog.getWindow().getDecorView(), TextView.class, "确认删除？").isShown());
    }

    @Test
    public void sheetsReportTheItemPickedAndCancelCloses() {
        ActionSheetDialog sheet = new ActionSheetDialog(activity, new String[]{"固定运费", "动态运费"}, null);
        sheet.title("发货设置").layoutAnimation(null).cancelText("取消").itemHeight(50).show();
        sheet.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position + ":" + parent.getItemAtPosition(position));
            }
        });
        ListView items = list(sheet);
        // Position 1 picks the second entry; the listener reads it back through the adapter as 1
        // and its label.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("[1:动态运费]", picked.toString());
        // Unlike NormalDialog's buttons, the sheet's cancel text dismisses it by itself.
        find(sheet.getWindow().getDecorView(), TextView.class, "取消").performClick();
        assertFalse(sheet.isShowing());
    }
}
