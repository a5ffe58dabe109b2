/*
 * Image view whose setImageResource is ignored while a lock listener is set. The listener
 * interface has no methods, so only whether one is set matters. Other ways of setting the image
 * are not affected.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LockableImageView extends ImageView{

    private LockListener lockListener;
    public LockableImageView(Context context) {
        super(context);
    }

    public LockableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    public LockableImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    // 设置了监听时忽略图片资源的设置
    @Override
    public void setImageResource(int resId) {
        if (lockListener==null) {
            super.setImageResource(resId);
        }
    }

    /**
     * Passing null unlocks the view, and later setImageResource calls apply again.
     */
    public final void setLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    public interface LockListener{
    }
}
