/*
 * Extends the image viewer with a visible delete button, which asks for confirmation before
 * running DeletableImageDeleteListener. Deleted paths are gathered in deletedPaths, and finish
 * posts them as a StringListHolder on EventBus so the opener learns which images were removed.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.StringListHolder;

import java.util.ArrayList;

/**
 * 查看、删除图片
 * 
 */
public class DeletableDisplayImageActivity extends DisplayImageActivity implements View.OnClickListener {
	private CustomImageView deleteImage;

	/**
	 * Created empty in onCreate; the same list object is posted on finish, even when nothing was
	 * deleted.
	 */
	ArrayList<String> deletedPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteImage = (CustomImageView) findViewById(R.id.img_delete);
		deleteImage.setVisibility(View.VISIBLE);
		deleteImage.setOnClickListener(this);
		deletedPaths = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_notice);
		builder.setMessage(R.string.dialog_message_delete_picture);
		builder.setNegativeButton(R.string.cancel, null);
		// Cancel only closes the dialog; the positive button hands this activity to the delete
		// listener.
		builder.setPositiveButton(R.string.confirm, new DeletableImageDeleteListener(this));
		builder.show();
	}

	@Override
	public void finish() {
		// Posting from finish() reports the deletions on every close that goes through finish.
		StringListHolder holder = new StringListHolder();
		holder.items = deletedPaths;
		de.greenrobot.event.EventBus.getDefault().post(holder);
		super.finish();
	}

}
