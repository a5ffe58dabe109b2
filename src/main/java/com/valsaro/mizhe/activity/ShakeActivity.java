/*
 * Runs a shake-to-win screen. An accelerometer listener detects a shake; shakeAgain then plays a
 * sound when allowed, animates the hand image, stops the sensor and sends a ShakeRequest. The
 * request listener stores the returned model and shows a result dialog. The dialog's one or two
 * buttons are bound to entries of the model's menu list. The shakeDialog field is shared, so a new
 * result, a new intent or destruction first closes the dialog already open. A share-success
 * broadcast moves Consts.shakeShareState from 0 to 1, and later requests send this value. The
 * share menu builds its content from AppConfig.
 */
package com.valsaro.mizhe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.ShakeRequest;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.ShakeDialog;
import com.valsaro.mizhe.views.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class ShakeActivity extends BaseSwipeBackActivity
{
  ShakeRequest shakeRequest;
  ShakeModel shakeModel;
  private TextView countText;
  private CustomDraweeView topImage;
  private CustomDraweeView bottomImage;
  private ImageView shakeImage;
  public ShakeListener shakeListener = null;

  Dialog shakeDialog;
  SwitchButton switchButton;
  AppConfig config;
  private TextView linkText;
  /**
   * Callbacks for the shake request. An error shows only a toast. A success stores the model
   * before showing the dialog, because showResultDialog reads shakeModel.
   */
  ApiRequestListener<ShakeModel> requestListener = new ApiRequestListener<ShakeModel>()
  {

    @Override
    public void onComplete()
    {
      dismissDialog();
    }

    @Override
    public void onError(Exception paramException)
    {
      Toast.makeText(ShakeActivity.this.getApplicationContext(), 2131232076, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ShakeModel result)
    {
      shakeModel = result;
      showResultDialog();
    }
  };

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The layout must be set before init, because init looks up its views by id.
    setContentView(2130968648);
    if (mActionBar != null)
    {
      mActionBar.setDisplayHomeAsUpEnabled(true);
      mActionBar.setDisplayShowHomeEnabled(false);
      mActionBar.setTitle(getString(2131231638));
      mActionBar.setDisplayShowCustomEnabled(true);
      setSupportProgressBarIndeterminateVisibility(Boolean.valueOf(false));
    }
    IntentUtils.needLoginToast(this);
    init();
    enableReceiver();
  }

  /**
   * A new intent closes any result dialog still shown.
   */
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    dismissDialog();
  }

  public void init()
  {
    config = AppConfig.getInstance();
    countText = ((TextView)findViewById(2131624615));
    // The span starts at index 6, just after the six fixed characters, and stops one character
    // before the end, just before the closing character. For example, with a limit of 3 the string
    // has 8 characters, and span [6,7) colors only the "3". A two-digit limit is also fully
    // covered.
    String str = "每人每天可摇" + config.getShakeTimesPerDay() + "次";
   SpannableStringBuilder builder=new SpannableStringBuilder(str);
   ForegroundColorSpan span=new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.red_custom));
   builder.setSpan(span, 6, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
   countText.setText(builder );
    
    linkText = ((TextView)findViewById(2131624617));
    // When no link URL is configured the link is hidden, but its listener is still set. A click
    // opens the URL in a web view and closes this screen.
    if (TextUtils.isEmpty(config.getShakeLinkUrl()))
    {
      linkText.setVisibility(View.GONE);
    }
    linkText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        WebViewActivity.actionStart(ShakeActivity.this, config.getShakeLinkUrl(), "活动");
        ShakeActivity.this.finish();
      }
    });
    this.countText = ((TextView)findViewById(2131624615));
    this.topImage = ((CustomDraweeView)findViewById(2131624613));
    MizheApplication.getApp().displayDefaultImage(config.getShakeTopImage(), this.topImage);
    this.bottomImage = ((CustomDraweeView)findViewById(2131624611));
    MizheApplication.getApp().displayDefaultImage(config.getShakeBottomImage(), this.bottomImage);
    this.shakeImage = ((ImageView)findViewById(2131624614));
    Bitmap localBitmap = Utils.readBitMap(this, R.drawable.shake_click);
    this.shakeImage.setImageBitmap(localBitmap);
    this.switchButton = ((SwitchButton)findViewById(2131624616));
    this.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(SwitchButton view, boolean isChecked)
      {
        if (!isChecked)
          MobclickAgent.onEvent(ShakeActivity.this, "kNativeShakeShakeVoiceCounts");
      }
    });
    // The constructor starts listening at once, so shakes are detected as soon as init has run.
    this.shakeListener = new ShakeListener(this);
    this.shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener()
    {
      public void onShake()
      {
        ShakeActivity.this.shakeAgain();
      }
    });
  }

  final void dismissDialog()
  {
    if ((shakeDialog != null) && (shakeDialog.isShowing()))
      shakeDialog.dismiss();
  }

  final void requestShake()
  {
    MobclickAgent.onEvent(this, "kNativeShakeCounts");
    this.shakeRequest = new ShakeRequest();
    // Sends the current share state with the request, so a share made before this shake is
    // reported.
    this.shakeRequest.setIsShared(Consts.shakeShareState).setRequestListener(this.requestListener);
    sendRequest(this.shakeRequest);
  }

  /**
   * The dialog is dismissed and the sensor unregistered before super.onDestroy, so no dialog or
   * sensor callback outlives the activity. The three image views are then recycled.
   */
  protected void onDestroy()
  {
    dismissDialog();
    if (shakeListener != null)
      shakeListener.stop();
    Utils.recycleImageView(bottomImage);
    Utils.recycleImageView(topImage);
    Utils.recycleImageView(shakeImage);
    super.onDestroy();
  }

  /**
   * Sound and animation come first as feedback. The sensor is stopped before the request because
   * readings keep arriving every 100 ms, and every strong one would call onShake again.
   */
  public void shakeAgain()
  {
    playShakeSound();
    setAnimation();
    shakeListener.stop();
    requestShake();
  }

  /**
   * MediaPlayer.create returns null on failure, and a missing resource is ignored, so in both
   * cases no sound plays. Each created player is released exactly once: on completion, on a failed
   * start, or at once when sound is turned off.
   */
  final void playShakeSound()
  {
    MediaPlayer player = null;
    try
    {
      player = MediaPlayer.create(this, R.raw.shake_sound);
    }
    catch (Resources.NotFoundException ignore)
    {
    }
    if (player != null)
    {
      if (playMusic())
      {
        player.setOnCompletionListener(new OnCompletionListener()
        {
          public void onCompletion(MediaPlayer paramMediaPlayer)
          {
            // The player is released when playback completes.
            paramMediaPlayer.release();
          }
        });
        try
        {
          player.start();
        }
        catch (IllegalStateException ignore)
        {
          player.release();
        }
      }
      else
      {
        player.release();
      }
    }
  }

  public boolean playMusic()
  {
    // The preference is a mute switch. Sound plays when "setting_shake_music" is false or not set,
    // and is off when it is true.
    return (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_shake_music", false));
  }

  public void setAnimation()
  {
    new AnimationUtils();
    Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_hand);
    localAnimation.setInterpolator(new LinearInterpolator());
    // The linear interpolator replaces any interpolator from the animation resource, so the hand
    // moves at constant speed.
    this.shakeImage.startAnimation(localAnimation);
  }

  /**
   * Only the share-success action counts. The state changes only from 0 to 1, and any other value
   * is left as it is.
   */
  public void doReceive(Intent paramIntent)
  {
    if ((paramIntent.getAction() != null) && (paramIntent.getAction().equals("com.valsaro.mizhe.share.success")))
    {
      MobclickAgent.onEvent(this, "kNativeShakeShareCount");
      if (Consts.shakeShareState == 0)
        Consts.shakeShareState = 1;
    }
  }

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    return super.onCreateOptionsMenu(paramMenu);
  }

  /**
   * Item id 1 opens the share dialog with no extra argument. Other ids go to the base class.
   */
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    case 1:
      showShareDialog(this, null);
      return true;
    default:
      return super.onOptionsItemSelected(paramMenuItem);
    }
  }

  /**
   * Builds the share content from AppConfig. A fixed page URL is used when none is configured. The
   * share title is passed for two arguments, and the base class is then told which target was
   * clicked.
   */
  public void onShareDialogClick(int shareTo)
  {
    String url = config.getShakeShareUrl();
    String title = config.getShakeShareTitle();
    String demoContent = config.getShakeShareDemoContent();
    String content = config.getShakeShareContent();
    if (TextUtils.isEmpty(url))
      url = "http://h5.m.shop.example/party/2015/5/marketdownload.html";
    MobclickAgent.onEvent(this, "kShareEvents", "摇一摇");
    shareToPlatform(shareTo, demoContent, url, content, title, title, 0);
    super.onShareDialogClick(shareTo);
  }

  // Shows the shake result and binds one or two menu buttons of the dialog
  private void showResultDialog()
  {
    // The previous dialog is closed first so only one is open at a time. A menu list with a size
    // other than 1 or 2 leaves the buttons without listeners. Any exception, such as a null model
    // or menu list, is printed and no dialog is left half set up.
    try
    {
      dismissDialog();
      ShakeMenuClickCallback callback = new ShakeMenuClickCallback(this);
      ShakeDialog dialog = new ShakeDialog(this);
      shakeDialog = dialog.createDialog(this, shakeModel);
      shakeDialog.show();
      shakeDialog.setOnDismissListener(new ShakeDialogDismissListener(this));
      if (shakeModel.mMenus.size() == 1)
      {
        ShakeDialog.ButtonClickListener listener = new ShakeDialog.ButtonClickListener(callback, this,
            shakeModel.mMenus.get(0));
        dialog.centerButton.setOnClickListener(listener);
      }
      else if (shakeModel.mMenus.size() == 2)
      {
        ShakeDialog.ButtonClickListener listener = new ShakeDialog.ButtonClickListener(callback, this,
            shakeModel.mMenus.get(0));
        dialog.leftButton.setOnClickListener(listener);
        ShakeDialog.ButtonClickListener listener1 = new ShakeDialog.ButtonClickListener(callback, this,
            shakeModel.mMenus.get(1));
        dialog.rightButton.setOnClickListener(listener1);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Registers itself with the sensor service in its constructor. setOnShakeListener must be called
   * before a strong reading arrives, because onSensorChanged calls listener without a null check.
   */
  public static class ShakeListener
    implements SensorEventListener
  {
    private Sensor accelerometer;
    private Context context = null;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    OnShakeListener listener = null;
    private SensorManager sensorManager;

    public ShakeListener(Context paramContext)
    {
      this.context = paramContext;
      start();
    }

    public void start()
    {
      // "sensor" is the value of Context.SENSOR_SERVICE. Type 1 is Sensor.TYPE_ACCELEROMETER, and
      // rate 1 is SensorManager.SENSOR_DELAY_GAME. With no manager or no accelerometer, nothing is
      // registered.
      this.sensorManager = ((SensorManager)this.context.getSystemService("sensor"));
      if (this.sensorManager != null)
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
      if (this.accelerometer != null)
        this.sensorManager.registerListener(this, this.accelerometer, 1);
    }

    public void stop()
    {
      this.sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener paramOnShakeListener)
    {
      this.listener = paramOnShakeListener;
    }

    public void onAccuracyChanged(Sensor paramSensor, int paramInt)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent paramSensorEvent)
    {
      long l = System.currentTimeMillis();
      // Readings less than 100 ms after the last accepted one are dropped, so the change is
      // measured over at least 100 ms.
      long time=l-lastTime;
      if (time >= 100)
      {
        lastTime = l;
        float f1 = paramSensorEvent.values[0];
        float f2 = paramSensorEvent.values[1];
        float f3 = paramSensorEvent.values[2];
        float f4 = f1 - lastX;
        float f5 = f2 - lastY;
        float f6 = f3 - lastZ;
        lastX = f1;
        lastY = f2;
        lastZ = f3;
        // Speed score: the length of the change vector divided by the elapsed milliseconds, times
        // 10000. At 100 ms, a change of (3,4,0) gives 5/100*10000 = 500, which is ignored, while
        // (18,24,0) gives 3000 and fires. The first reading is compared with zeros but divided by
        // the full current time, so it scores near 0.
        double d = Math.sqrt(f4 * f4 + f5 * f5 + f6 * f6) / time * 10000.0D;
        if (d < 3000.0D)
          return;
        listener.onShake();
      }
    }

    public abstract interface OnShakeListener
    {
      public abstract void onShake();
    }
  }
}
