/*
 * Shows the bound passenger's profile from the session, lets it be edited through text fields and
 * single-choice dialogs, and writes it back. initData takes the passenger from AppSessionData into
 * mUserInfo and loadUserInfo fills the views from it. The choice dialogs write into mUserInfo at
 * once, while the text fields reach it only through buildUserInfo when saving. saveUserInfo
 * validates, stores the object in the session and the local database, posts a reload event and
 * closes; unbinding asks the server first and clears local state only on success. Picking a photo
 * runs a permission request, a single-image gallery with a circular crop and a sandbox copy, and
 * holds the choice in localMedia until save.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.DialogUtils;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.calrevo.hk.srbp.util.GlideEngine;
import com.calrevo.hk.srbp.util.ImageLoaderUtils;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on mContext, mRxPermissions and the loading-dialog helpers inherited from BaseActivity,
 * none of which are declared here.
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.img_linkedaccount)
    ImageView imgUserIcon;
    /**
     * Tapping this frame around the icon opens the photo picker.
     */
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    /**
     * The phone is shown in a TextView rather than an EditText; tapping it opens the
     * customer-service dialog instead of editing.
     */
    @BindView(R.id.et_phone)
    TextView tvPhone;
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_partnername)
    EditText etPartnerName;
    @BindView(R.id.et_partnertel)
    EditText etPartnerTel;
    @BindView(R.id.et_emergency_contact_number)
    EditText etEmergencyContactNumber;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.tv_chairtype)
    TextView tvChairType;
    @BindView(R.id.tv_email_notice)
    TextView tvEmailNotice;
    @BindView(R.id.tv_disability_ic)
    TextView tvDisabilityId;
    @BindView(R.id.tv_push)
    TextView tvPush;
    /**
     * Both labels always get the same text: "add photo" when there is no icon and "edit photo"
     * when there is one.
     */
    @BindView(R.id.tv_bindsuccess)
    TextView tv_bindsuccess;
    @BindView(R.id.tv_bindsuccess2)
    TextView tv_bindsuccess2;

    /**
     * Working profile for this screen. Dialog choices are written here immediately, but text
     * fields only after buildUserInfo runs on save.
     */
    private UserInfo mUserInfo;
    /**
     * Null until a photo has been picked; when set, its path replaces the icon on save.
     */
    private LocalMedia localMedia;

    /**
     * Starts the screen with no extras, because everything it shows is read from the session in
     * initData.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        // The limit comes from the session's system parameters. TextView filters also run on
        // setText, so a stored partner number longer than the limit is shown cut short.
        etPartnerTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppSessionData.systemParam.getTelLenLimit())});
        // Dark status-bar icons for the light screen background.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        // With no bound passenger there is no profile to show or edit: the passenger starts again
        // from phone binding.
        if (AppSessionData.systemParam.getPassengerInfo() == null) {
            showLoginTimeOutDialog();
            return;
        }
        this.mUserInfo = AppSessionData.systemParam.getPassengerInfo();
        loadUserInfo();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Flags are shown as "yes" only when the value is exactly 1. For example, a disability flag of
     * 0 or 2 shows "no".
     */
    private void loadUserInfo() {
        String yes = getResources().getString(R.string.common_yes);
        String no = getResources().getString(R.string.common_no);

        etUserName.setText(mUserInfo.getPassengerName());
        tvPhone.setText(mUserInfo.getTel());
        etEmail.setText(mUserInfo.getEmail());
        etPartnerName.setText(mUserInfo.getPartnerName());
        etPartnerTel.setText(mUserInfo.getPartnerTel());
        etEmergencyContactNumber.setText(mUserInfo.getEmergencyContactNumber());
        etRemark.setText(mUserInfo.getRemark());

        // Unknown wheelchair types fall back to the type-0 label in getChairTypeDesc.
        tvChairType.setText(getChairTypeDesc(mUserInfo.getWheelchairType()));
        tvDisabilityId.setText(mUserInfo.getDisabilityIc() == 1 ? yes : no);
        tvEmailNotice.setText(mUserInfo.getEmailNotice() == 1 ? yes : no);
        tvPush.setText(mUserInfo.getPush() == 1 ? yes : no);

        Log.d(AppConfig.LOG_TAG, "### loadBase64 image:" + mUserInfo.isBase64Image());
        // No icon shows the placeholder and "add photo"; otherwise Glide loads the stored icon
        // with the same placeholder, and the labels read "edit photo".
        if (StringUtils.isEmpty(mUserInfo.getIcon())) {
            imgUserIcon.setImageResource(R.mipmap.btn_linkedaccount);
            tv_bindsuccess.setText(getString(R.string.label_add_photo));
            tv_bindsuccess2.setText(getString(R.string.label_add_photo));
        } else {
            GlideAppUtil.loadImageView(mContext, mUserInfo.getIcon(), imgUserIcon,R.mipmap.btn_linkedaccount);
            tv_bindsuccess.setText(getString(R.string.label_edit_photo));
            tv_bindsuccess2.setText(getString(R.string.label_edit_photo));
        }
    }

    @OnClick({R.id.btn_back,R.id.btn_cancellinked,R.id.btn_confirm,R.id.mFrameLayout,
            R.id.et_phone,R.id.ll_chairtype,R.id.ll_email_notice,R.id.ll_push,
            R.id.ll_disability_ic})
    public void onClick(View view) {
    // The double-click guard is checked per view id, so a quick second tap on the same control is
    // dropped before any dialog or request starts.
    if(ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            // Back goes through the same save path as confirm, so invalid input keeps the user on
            // this screen.
            case R.id.btn_back:
                saveUserInfo();
                break;
            case R.id.btn_cancellinked: //解除绑定
                askUserToCancellink();
                break;
            case R.id.btn_confirm: //保存、修改用户资料
                saveUserInfo();
                break;
            case R.id.mFrameLayout:
                selectPhoto();
                break;
            case R.id.ll_chairtype:
                shwoChairTypeDialog();
                break;
            case R.id.ll_email_notice:
                showEmailNoticeDialog();
                break;
            case R.id.ll_push:
                showPushDialog();
                break;
            case R.id.ll_disability_ic:
                showDisabilityIcDialog();
                break;
            case R.id.et_phone:
                showCustomSeviceInfo();
                break;
        }
    }

    /**
     * Validation runs before buildUserInfo, so a rejected save leaves the text-field values in
     * mUserInfo as they were, though dialog choices already made remain.
     */
    private void saveUserInfo() {
        if(!validateUserData()) {
            return;
        }

        buildUserInfo();

        // The session is updated before the event is posted, so subscribers that reload on the
        // event read the new profile.
        AppSessionData.systemParam.setPassengerInfo(mUserInfo);
        MyApplication.getInstance().getDbManager().createOrUpdateUser(mUserInfo);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_USERINFO));
        finish();
    }

    /**
     * Unbinding starts only from the confirm dialog's positive button.
     */
    private void askUserToCancellink() {
        DialogUtils.showConfirmDialog(mContext,
                getResources().getString(R.string.userinfo_logout_tips),
                (dialog, which) -> cancellinked()
        );
    }

    /**
     * The local record and the session passenger are cleared only after the server accepts the
     * unbind; on error the screen stays open with the server's message.
     */
    private void cancellinked() {
        showLoadingDialog();
        API.getInstance().unbindUser(mContext, mUserInfo.getPassengerId(), new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null result) {
                hideLoadingDialog();
                // Deleting by passenger id before nulling the session, while mUserInfo still holds
                // the id.
                MyApplication.getInstance().getDbManager().deleteUser(mUserInfo.getPassengerId());
                AppSessionData.systemParam.setPassengerInfo(null);

                //notify subscribers to reload the user's binding
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_USERINFO));

                finish();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                ToastUtil.showLongCenter(mContext, error);
            }
        });
    }

    /**
     * The name must be non-blank after trimming. An email is required only when email notice is
     * currently 1, which can be the value just chosen in the dialog. For example, switching notice
     * to "yes" with an empty email blocks the save.
     */
    private boolean validateUserData() {

        if (StringUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtil.showShort(mContext, getResources().getString(R.string.userinfo_notempty_username));
            return false;
        }

        if(mUserInfo.getEmailNotice() == 1 && StringUtils.isEmpty(etEmail.getText().toString().trim())) {
            ToastUtil.showShort(mContext, getResources().getString(R.string.userinfo_notempty_emailaddress));
            return false;
        }
        return true;
    }

    /**
     * Copies the field texts untrimmed; trimming is used only for the checks in validateUserData.
     */
    private void buildUserInfo() {
        mUserInfo.setPassengerName(etUserName.getText().toString());
        mUserInfo.setPartnerTel(tvPhone.getText().toString());
        mUserInfo.setEmail(etEmail.getText().toString());
        mUserInfo.setRemark(etRemark.getText().toString());
        mUserInfo.setPartnerName(etPartnerName.getText().toString());
        mUserInfo.setPartnerTel(etPartnerTel.getText().toString());
        mUserInfo.setEmergencyContactNumber(etEmergencyContactNumber.getText().toString());
        // The icon changes only when a new photo was picked in this session of the screen;
        // otherwise the stored icon is kept.
        if (localMedia != null) {
            mUserInfo.setIcon(localMedia.getAvailablePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for gallery permission, then opens the picker; results arrive in MyResultCallback.
     */
    public void selectPhoto() {
        //Android 13 及以上使用媒体图片权限
        String[] permission;
        // Android 13 (API 33) and later use READ_MEDIA_IMAGES; older versions need the
        // external-storage read and write permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // RxPermissions emits one boolean that is true only when every listed permission is
        // granted.
        mRxPermissions.request(permission)
                .subscribe(granted -> {
                    if (granted) {
                        // The cast requires mContext to be an Activity. Selection is limited to
                        // one image, cropped by ImageFileCropEngine and copied by
                        // MeSandboxFileEngine, with the picker shown in the project's language.
                        PictureSelector.create((Activity) mContext)
                                .openGallery(SelectMimeType.ofImage())
                                .setMaxSelectNum(1)
                                .setSelectionMode(SelectModeConfig.SINGLE)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCropEngine(new ImageFileCropEngine())
                                .setSandboxFileEngine(new MeSandboxFileEngine())
                                .setLanguage(LanguageUtils.getLangageByProject(mContext))
                                .forResult(new MyResultCallback());

                    } else {
                        ToastUtil.showLong(mContext, getResources().getString(R.string.error_get_permissions_fail));
                    }
                });
    }

    /**
     * 裁剪配置
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // 是否裁剪成圆
        options.setCircleDimmedLayer(true);
        // 禁止跳过裁剪
        options.isForbidSkipMultipleCrop(true);
        // 设置最大缩放系数
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * The LinkedHashMap keeps insertion order, so key[i] and val[i] line up with the list rows.
     * checkedItem stays -1, which means no row is preselected, when the stored type is not 0, 1 or
     * 2. For example, type 5 is labelled as type 0 on screen, but no row is checked here.
     */
    private void shwoChairTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.userinfo_chairtype));
        // 指定下拉列表的显示数据
        final Map<String, Integer> items = new LinkedHashMap<>(3);
        items.put(getResources().getString(R.string.userinfo_chairtype_0), 0);
        items.put(getResources().getString(R.string.userinfo_chairtype_1), 1);
        items.put(getResources().getString(R.string.userinfo_chairtype_2), 2);

        String[] key = items.keySet().toArray(new String[0]);
        Integer[] val = items.values().toArray(new Integer[0]);
        int checkedItem = -1;
        for(int i = 0; i < val.length; i++) {
            if(mUserInfo.getWheelchairType() == val[i].intValue()) {
                checkedItem = i;
                break;
            }
        }

        builder.setSingleChoiceItems(key, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // The choice goes into mUserInfo and the label at once; it is persisted only when
                // the profile is saved.
                mUserInfo.setWheelchairType(val[which]);
                tvChairType.setText(key[which]);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same pattern as the wheelchair dialog, with "yes" mapped to 1 and "no" mapped to 0; the
     * value here decides whether an email is required on save.
     */
    private void showEmailNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.userinfo_email_notice));
        // 指定下拉列表的显示数据
        final Map<String, Integer> items = new LinkedHashMap<>(2);
        items.put(getResources().getString(R.string.common_yes), 1);
        items.put(getResources().getString(R.string.common_no), 0);

        String[] key = items.keySet().toArray(new String[0]);
        Integer[] val = items.values().toArray(new Integer[0]);
        int checkedItem = -1;
        for(int i = 0; i < val.length; i++) {
            if(mUserInfo.getEmailNotice() == val[i].intValue()) {
                checkedItem = i;
                break;
            }
        }

        builder.setSingleChoiceItems(key, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                mUserInfo.setEmailNotice(val[which]);
                tvEmailNotice.setText(key[which]);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Yes/no dialog for push notifications; the 1/0 value is written to mUserInfo.setPush on
     * selection.
     */
    private void showPushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.userinfo_receivenotification));
        // 指定下拉列表的显示数据
        final Map<String, Integer> items = new LinkedHashMap<>(2);
        items.put(getResources().getString(R.string.common_yes), 1);
        items.put(getResources().getString(R.string.common_no), 0);

        String[] key = items.keySet().toArray(new String[0]);
        Integer[] val = items.values().toArray(new Integer[0]);
        int checkedItem = -1;
        for(int i = 0; i < val.length; i++) {
            if(mUserInfo.getPush() == val[i].intValue()) {
                checkedItem = i;
                break;
            }
        }

        builder.setSingleChoiceItems(key, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                mUserInfo.setPush(val[which]);
                tvPush.setText(key[which]);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Yes/no dialog for the disability flag, using the same 1/0 mapping as the other flags.
     */
    private void showDisabilityIcDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.userinfo_disability_ic));
        // 指定下拉列表的显示数据
        final Map<String, Integer> items = new LinkedHashMap<>(2);
        items.put(getResources().getString(R.string.common_yes), 1);
        items.put(getResources().getString(R.string.common_no), 0);

        String[] key = items.keySet().toArray(new String[0]);
        Integer[] val = items.values().toArray(new Integer[0]);
        int checkedItem = -1;
        for(int i = 0; i < val.length; i++) {
            if(mUserInfo.getDisabilityIc() == val[i].intValue()) {
                checkedItem = i;
                break;
            }
        }

        builder.setSingleChoiceItems(key, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                mUserInfo.setDisabilityIc(val[which]);
                tvDisabilityId.setText(key[which]);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the hotline in a custom layout. The "(852) " prefix is for display only; the call
     * itself uses the raw hotline value.
     */
    private void showCustomSeviceInfo() {
        Log.d(AppConfig.LOG_TAG, "### showCustomSeviceInfo...");
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custome_service, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        TextView btnClose = dialogView.findViewById(R.id.btn_close);
        TextView tvHotline = dialogView.findViewById(R.id.tv_cs_phone);
        tvHotline.setText("(852) " + AppSessionData.systemParam.getServiceHotline());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no hotline configured, tapping the number does nothing.
                if (StringUtils.isEmpty(AppSessionData.systemParam.getServiceHotline())) {
                    return;
                }
                requestCallPhone();
            }
        });

        // The window is transparent, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * ACTION_CALL places the call directly without the dialer screen, which is why the CALL_PHONE
     * permission is requested first.
     */
    private void requestCallPhone() {
        mRxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + AppSessionData.systemParam.getServiceHotline());
                        intent.setData(data);
                        startActivity(intent);

                    } else {
                        ToastUtil.showLong(mContext, getResources().getString(R.string.error_get_permissions_fail));
                    }
                });
    }


    /**
     * Only previews the picked image and remembers it; the profile is not changed until
     * buildUserInfo runs on save.
     */
    private void savePhotoData(LocalMedia photoInfo) {
        localMedia = photoInfo;
        GlideAppUtil.loadImageView(mContext, photoInfo.getAvailablePath(), imgUserIcon);
    }

    /**
     * 1 and 2 map to their own labels, and every other value, including 0, maps to the type-0
     * label.
     */
    private String getChairTypeDesc(int chairType) {
        String desc;
        if (chairType == 1) {
            desc = getResources().getString(R.string.userinfo_chairtype_1);
        } else if (chairType == 2) {
            desc = getResources().getString(R.string.userinfo_chairtype_2);
        } else {
            desc = getResources().getString(R.string.userinfo_chairtype_0);
        }
        return desc;
    }

    /**
     * Sends an empty push token for this passenger; both outcomes are only logged.
     */
    private void cleanServerPushToken() {
        API.getInstance().pushToken(mContext, mUserInfo.getPassengerId(), "", new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null result) {
                Log.d(AppConfig.LOG_TAG, String.format("### clean token to server user[%s] token[%s] successful![binding]", mUserInfo.getPassengerId(), ""));
            }

            @Override
            public void onError(String error) {
                Log.d(AppConfig.LOG_TAG, String.format("### clean token to server user[%s] token[%s] fail![binding]", mUserInfo.getPassengerId(), ""));
            }
        });
    }


    /**
     * 将选中的文件复制到应用沙盒
     */
    private static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                // 复制到应用沙盒内
                String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
                call.onCallback(srcPath, sandboxPath);
            }
        }
    }

    /**
     * result.get(0) relies on the picker being limited to one image in single mode. Cancelling
     * leaves any earlier pick in localMedia untouched.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            savePhotoData(result.get(0));
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Non-static so it can call buildOptions on the activity.
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            // The source list from the picker is handed through to UCrop together with the source
            // and destination URIs.
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips loading when ImageLoaderUtils.assertValidRequest rejects the context.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Preview loads are scaled to 200 by 200.
                    Glide.with(context).load(url).override(200, 200).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    // Full loads are scaled to the size UCrop asks for, and the bitmap is passed
                    // to its callback.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // Reports null when the load is cleared, so the crop screen is not
                            // left waiting.
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Starting through the picker's fragment and request code returns the crop result to
            // the picker.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

}
