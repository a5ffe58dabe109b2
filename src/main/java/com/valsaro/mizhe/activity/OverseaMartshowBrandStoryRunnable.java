/*
 * Posted to the short brand-story text view after its text is set, so it runs once the view can
 * report a line count. It decides whether OverseaMartshowActivity shows expand and collapse arrows
 * for the story.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;

final class OverseaMartshowBrandStoryRunnable
  implements Runnable
{
  final OverseaMartshowCallback callback;

  OverseaMartshowBrandStoryRunnable(OverseaMartshowCallback paramOverseaMartshowCallback)
  {
    this.callback = paramOverseaMartshowCallback;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void run()
  {
    // Arrows are shown when the short text wraps past two lines or the expanded layout is already
    // visible, and the short text is then clamped to two lines; a five-line story, for example,
    // shows two lines with arrows.
    if ((this.callback.activity.storyMinText.getLineCount() > 2) || (this.callback.activity.storyMaxLayout.getVisibility() == View.VISIBLE))
    {
      this.callback.activity.storyView.setVisibility(View.VISIBLE);
      this.callback.activity.arrowDown.setVisibility(View.VISIBLE);
      this.callback.activity.arrowUp.setVisibility(View.VISIBLE);
      this.callback.activity.storyMinText.setMaxLines(2);
      return;
    }
    this.callback.activity.arrowDown.setVisibility(View.GONE);
    this.callback.activity.arrowUp.setVisibility(View.GONE);
  }
}
