/*
 * Edit box that inserts text at the cursor. Text matching a key of the emotion map is inserted as
 * an image span showing that key's drawable. Any other text is inserted unchanged.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.Utils;

/**
 * 类<code>ImageSpanEditText</code>描述了包含表情的自定义编辑文本框。<br>
 * 
 */
public class ImageSpanEditText extends EditText {

	public ImageSpanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageSpanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在光标处插入一个文本，如果文本是表情符会转化成表情ImageSpan<br>
	 * 
	 * @param imgText
	 */
	public void appendImgText(String imgText) {
		// Null is rejected up front, because both the map lookup and the insert below would
		// otherwise fail less clearly.
		if (null == imgText) {
			throw new IllegalArgumentException("imgText can not be null");
		}

		Editable editable = this.getText();
		// The text is inserted at the start of the selection, so any selected text stays in place
		// rather than being replaced.
		int cursorPos = this.getSelectionStart();

		if (Consts.emotionMap.containsKey(imgText)) {
			Drawable drawable = getResources().getDrawable(Consts.emotionMap.get(imgText));
			// Every emotion image is drawn as a 21dp square, converted to pixels for the current
			// screen density.
			drawable.setBounds(0, 0, Utils.dip2px(getContext(), 21),
					Utils.dip2px(getContext(), 21));
			// The span covers the original code string, so getText().toString() still yields the
			// emotion code while the image is shown in its place.
			SpannableString spannableString = new SpannableString(imgText);
			ImageSpan imageSpan = new ImageSpan(drawable);
			// Exclusive-exclusive bounds keep text typed at either edge of the image out of the
			// span.
			spannableString.setSpan(imageSpan, 0, imgText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editable.insert(cursorPos, spannableString);
		} else {
			editable.insert(cursorPos, imgText);
		}
	}
}
