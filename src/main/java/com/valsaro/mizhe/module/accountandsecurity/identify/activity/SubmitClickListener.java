/*
 * When its checks pass, it shows a loading dialog, collects the front and back ID image paths in
 * that order, and passes them to IdCardUploader.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.IdCardUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ID card image upload, but only when the agreement is checked and isInputValid passes.
 */
final class SubmitClickListener
  implements View.OnClickListener
{
  final CommitIdentityInfoActivity activity;

  SubmitClickListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View view)
  {
    if ((activity.agreeCheckBox.isChecked()) && (CommitIdentityInfoActivity.isInputValid(activity)))
    {
      activity.showLoadingDialog("正在提交");
      List<String> imagePaths = new ArrayList<String>();
      // Each image view's tag must hold a value; a null tag throws NullPointerException here,
      // after the loading dialog is already showing.
      imagePaths.add(activity.idFrontImage.getTag().toString());
      imagePaths.add(activity.idBackImage.getTag().toString());
      // The uploader is created on the first click, kept in activity.imageLoader and reused on
      // later clicks.
      if (activity.imageLoader == null) {
          activity.imageLoader = new IdCardUploader(activity);
      }
      IdCardUploader.uploadIdCardImages(imagePaths, activity);
    }
  }
}
