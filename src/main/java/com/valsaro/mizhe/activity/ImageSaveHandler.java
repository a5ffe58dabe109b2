/*
 * Saves a loaded bitmap into the device image gallery and reports the outcome in a toast; the
 * empty and failed load callbacks show the same failure toast.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.ToastUtils;

final class ImageSaveHandler
  implements FrescoImageLoader.ImageLoadListener
{
  final SaveImageClickListener owner;

  ImageSaveHandler(SaveImageClickListener paramSaveImageClickListener)
  {
    this.owner = paramSaveImageClickListener;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onEmpty()
  {
    ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
  }

  @Override
  public final void onFailure()
  {
    ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
  }

  @Override
  public final void onSuccess(Bitmap paramBitmap)
  {
    try
    {
      // insertImage returns null when the insert fails. The title is the current time in
      // milliseconds, so each save gets a distinct title, and the content resolver comes from the
      // activity reached through the owning listener's owner.
      if (MediaStore.Images.Media.insertImage(this.owner.owner.activity.getContentResolver(), paramBitmap, "" + System.currentTimeMillis(), "description") == null)
        ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
      else
        ToastUtils.showToast("图片保存到相册成功", Toast.LENGTH_SHORT);
    }
    catch (Exception localException)
    {
      // Any exception from the insert shows the failure toast instead of propagating.
      ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
    }
  }
}
