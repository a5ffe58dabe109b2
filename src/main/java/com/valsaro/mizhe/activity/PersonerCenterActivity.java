package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.UpdateUserNickRequest;
import com.valsaro.mizhe.model.net.request.UpdateUserProfileRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.BirthdayDialogBuilder;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.GenderDialogBuilder;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人资料：头像、昵称、性别、生日，以及账号与安全入口
 */
public class PersonerCenterActivity extends BaseSwipeBackActivity {

    MIUserInfo userInfo;
    LoadingDialog loadingDialog;
    private CustomDraweeView avatarView;
    TextView nickText;
    TextView genderText;
    TextView birthText;
    // 性别、生日提交成功后才显示的新值
    String pendingValue;
    String birthDateText;

    private RequestListener nickListener = new PersonerCenterNickListener(this);
    private RequestListener infoListener = new PersonerCenterInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personer_center);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.personer_center_title);

        userInfo = UserInfoManager.getInstance().getUserInfo();
        avatarView = (CustomDraweeView) findViewById(R.id.iv_avatar);
        nickText = (TextView) findViewById(R.id.tv_nick);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthText = (TextView) findViewById(R.id.tv_birthday);

        nickText.setText(userInfo.nick);
        genderText.setText(genderName(userInfo.mGender));
        if (userInfo.mBirthDay > 0) {
            birthText.setText(TimeUtils.formatTime("yyyy-MM-dd", userInfo.mBirthDay));
        }
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            FrescoHelper.loadSmallImage(userInfo.avatar + "!100x100.jpg", avatarView);
        }

        findViewById(R.id.rl_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PersonerCenterActivity.this).setTitle(R.string.set_user_icon)
                        .setItems(new String[]{getString(R.string.from_camera), getString(R.string.from_photo_album)},
                                new PersonerCenterAvatarDialogListener(PersonerCenterActivity.this))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        });
        findViewById(R.id.rl_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nickEdit = new EditText(PersonerCenterActivity.this);
                nickEdit.setText(userInfo.nick);
                new AlertDialog.Builder(PersonerCenterActivity.this).setTitle(R.string.personer_center_nick)
                        .setView(nickEdit)
                        .setPositiveButton(R.string.confirm, new PersonerCenterNickDialogListener(PersonerCenterActivity.this, nickEdit))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        });
        findViewById(R.id.rl_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenderDialogBuilder(PersonerCenterActivity.this, genderIndex(userInfo.mGender))
                        .setListener(new PersonerCenterGenderListener(PersonerCenterActivity.this)).show();
            }
        });
        findViewById(R.id.rl_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (userInfo.mBirthDay > 0) {
                    calendar.setTimeInMillis(userInfo.mBirthDay * 1000L);
                }
                new BirthdayDialogBuilder(PersonerCenterActivity.this, calendar)
                        .setMaxDate(TimeUtils.serverTime() * 1000L)
                        .setOnDateSelectedListener(new PersonerCenterBirthdayListener(PersonerCenterActivity.this)).show();
            }
        });
        findViewById(R.id.rl_account_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityHold(PersonerCenterActivity.this,
                        new Intent(PersonerCenterActivity.this, AccountSafeActivity.class));
            }
        });
    }

    private static String genderName(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            case 3:
                return "辣妈";
            default:
                return "";
        }
    }

    // 与 PersonerCenterGenderListener 的选项顺序一致：女、男、辣妈
    private static int genderIndex(int gender) {
        switch (gender) {
            case 2:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.processing);
        }
        loadingDialog.show();
    }

    final void updateUserInfo(String nick) {
        showLoadingDialog();
        UpdateUserNickRequest request = new UpdateUserNickRequest().setNick(nick);
        request.setRequestListener(nickListener);
        addRequestToQueue(request);
    }

    final void updateGender(int gender) {
        UpdateUserProfileRequest request = new UpdateUserProfileRequest();
        request.setGender(gender);
        request.setRequestListener(infoListener);
        addRequestToQueue(request);
        userInfo.mGender = gender;
    }

    final void updateBirthDisplay(Date date) {
        birthDateText = TimeUtils.formatTime("yyyy-MM-dd", date.getTime() / 1000L);
    }

    final void updateBirthday(long birthday) {
        showLoadingDialog();
        UpdateUserProfileRequest request = new UpdateUserProfileRequest();
        request.setBirthDay(birthday);
        request.setRequestListener(infoListener);
        addRequestToQueue(request);
        userInfo.mBirthDay = birthday;
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.tmpDir, "mizhe_avatar.jpg")));
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PersonerCenterCameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                Intent pick = new Intent(this, PhotoProcessingActivity.class);
                pick.putExtra("bitmapUrl", data.getData().toString());
                pick.putExtra("bitmapType", 0);
                startActivityForResult(pick, 3);
                break;
            case 1002:
                Intent take = new Intent(this, PhotoProcessingActivity.class);
                take.putExtra("bitmapType", 1);
                startActivityForResult(take, 3);
                break;
            case 3:
                FrescoHelper.loadSmallImage(UserInfoManager.getInstance().getUserInfo().avatar + "!100x100.jpg", avatarView);
                break;
            default:
                break;
        }
    }
}
