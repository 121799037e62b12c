/*
 * A dialog holding a single ListView whose rows and click handling come from a
 * BaseListDialogAdapter. Builder stores the settings and build() copies them onto a new dialog,
 * applying gravity and animation to the window at once; title, height and adapter are read only in
 * onCreate, so they must be set before the dialog is first shown. A row click passes the position
 * and row view to the adapter's act and dismisses the dialog when it returns true.
 */
package com.dorrizo.fenvavex.utils.dialog.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.dialog.StyleDialog;
import com.fenvavex.library.util.ScreenUtils;

public class ListDialog extends StyleDialog implements
		ListView.OnItemClickListener {
	private boolean mHideTitle;
	private CharSequence mTitle;
	private BaseListDialogAdapter<?> mAdapter;
	private boolean mFixedHeight;
	private Context mContext;

	public ListDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list);
		initView();
	}

	private void initView() {
		LinearLayout ll_bg=(LinearLayout)findViewById(R.id.ll_bg);
		// The layout is resized to 300dp wide and three fifths of the screen height, e.g. a 1920
		// px tall screen gives 1920*3/5 = 1152; multiplying first keeps integer division from
		// turning 3/5 into 0. The context must be an Activity here or the cast fails.
		if(mFixedHeight){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getMetrics(dm);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(mContext, 300), dm.heightPixels*3/5);
			ll_bg.setLayoutParams(layoutParams);
		}

		TextView title = (TextView) findViewById(R.id.dial_dialog_title);
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
		}
		// The Builder hides the title by default, so a set title shows only after
		// hideTitle(false).
		if (mHideTitle) {
			title.setVisibility(View.GONE);
		}
		// A missing adapter is caught only here, when the dialog is first shown, not in build().
		if (mAdapter == null) {
			throw new IllegalArgumentException(
					"When show a ListDialog, must set an adapter firstly!");
		}
		ListView listView = (ListView) findViewById(R.id.dial_dialog_content_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.mTitle = title;
	}

	public void hideTitle(boolean hide) {
		this.mHideTitle = hide;
	}
	
	public void fixHeight(boolean fixed) {
		this.mFixedHeight = fixed;
	}

	/**
	 * Private, so the Builder is the only way to supply an adapter; a dialog made with the
	 * constructor alone throws when shown.
	 */
	private <T> void setAdapter(BaseListDialogAdapter<T> adapter) {
		this.mAdapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapter.act(position, view)) {
			dismiss();
		}
	}

	private void setWindowAnimations(int styleRes) {
		getWindow().setWindowAnimations(styleRes);
	}

	private void setGravity(int gravity) {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = gravity;
		getWindow().setAttributes(wl);
	}

	public static class Builder {
		/**
		 * Defaults: cancellable by an outside touch, centered with the center animation style,
		 * title hidden, height left to the layout.
		 */
		private boolean canceledOnTouchOutside = true;
		private int windowAnimations = R.style.centerDialogWindowAnim;
		private int gravity = Gravity.CENTER;
		private String title;
		private Context context;
		private BaseListDialogAdapter<?> adapter;
		private boolean hideTitle = true;
		private boolean fixHeight = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder setWindowAnimations(int windowAnimations) {
			this.windowAnimations = windowAnimations;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public <T> Builder setAdapter(BaseListDialogAdapter<T> adapter) {
			this.adapter = adapter;
			return this;
		}
		
		public Builder hideTitle(boolean hideTitle) {
			this.hideTitle = hideTitle;
			return this;
		}
		
		public Builder fixHeight(boolean fixHeight) {
			this.fixHeight = fixHeight;
			return this;
		}
		
		public ListDialog build() {
			final ListDialog dialog = new ListDialog(context);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setTitle(title);
			dialog.setWindowAnimations(windowAnimations);
			dialog.setGravity(gravity);
			dialog.setAdapter(adapter);
			dialog.hideTitle(hideTitle);
			dialog.fixHeight(fixHeight);
			return dialog;
		}

	}
}
