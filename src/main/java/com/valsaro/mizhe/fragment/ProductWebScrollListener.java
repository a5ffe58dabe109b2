package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.event.ToolbarVisibilityEvent;
import com.valsaro.mizhe.views.InterceptingScrollView;

/**
 * Switches toolbar visibility from the scroll position pair.
 */
final class ProductWebScrollListener
  implements InterceptingScrollView.ScrollListener
{
  final ProductWebFragment fragment;

  ProductWebScrollListener(ProductWebFragment paramProductWebFragment)
  {
    this.fragment = paramProductWebFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onScrollPositionChanged(int paramInt1, int paramInt2)
  {
    // When the first value is non-zero and not above the second, postScrollStateEvent runs. Every
    // other case posts a hide event.
    if ((paramInt1 <= paramInt2) && (paramInt1 != 0))
    {
      ProductWebFragment.postScrollStateEvent(this.fragment);
      return;
    }
    // The hide event carries the activity's hashCode and is posted only while the fragment has an
    // activity.
    if (this.fragment.getActivity() != null)
      de.greenrobot.event.EventBus.getDefault().post(new ToolbarVisibilityEvent(false, this.fragment.getActivity().hashCode()));
  }
}
