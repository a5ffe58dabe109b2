package com.valsaro.mizhe.activity;

import android.widget.SeekBar;

import com.valsaro.android.nuwa.Hack;

/**
 * Makes the seek bar read-only to touch. User drags snap back, while setProgress calls from code
 * (fromUser false) still apply.
 */
final class SeekBarRestoreListener
  implements SeekBar.OnSeekBarChangeListener
{
  int savedProgress;
  final MemberGradeActivity activity;

  SeekBarRestoreListener(MemberGradeActivity paramMemberGradeActivity)
  {
    this.activity = paramMemberGradeActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  // Keeps the bar at the progress it had when the user touched it.
  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int progress, boolean fromUser)
  {
    if (fromUser)
      paramSeekBar.setProgress(this.savedProgress);
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    // Recorded at touch start so onProgressChanged has a value to restore.
    this.savedProgress = paramSeekBar.getProgress();
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
