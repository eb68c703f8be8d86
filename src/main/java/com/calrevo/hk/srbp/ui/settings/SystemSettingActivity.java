/*
 * Lets the user pick a search radius, font size, language and default main page, and applies them
 * on confirm. initData reads the stored values from SPUtilService and LanguageUtils into fields
 * and labels. Each row opens a single-choice dialog that updates the pending value and its label.
 * save writes the values back, applies the font scale to the current resources and posts an
 * ACTIVITY_RELOADED event before finishing. The radius works differently: it is kept only as the
 * text of mTvRadius, and its dialog also stores it right away.
 */
package com.calrevo.hk.srbp.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingActivity extends BaseActivity {
    @BindView(R.id.tv_fontsize)
    TextView mTvFontSize;
    @BindView(R.id.tv_langugage)
    TextView mTvLanguage;
    @BindView(R.id.tv_radius)
    TextView mTvRadius;
    @BindView(R.id.tv_mainpagesetting)
    TextView mTvMainpage;

    /**
     * These hold the pending choices. initData fills them and the dialogs change them, but they
     * are written out only in save, so cancel discards them.
     */
    private float currentFontSize = 1.0f;
    private String mCurrentLang = "tc";
    private int mDefaultMainPage = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        currentFontSize = SPUtilService.getSettingFontsize(mContext);
        // Any stored scale below 1.0 shows as small and any above 1.0 shows as large. For example,
        // 0.75 gives small and 1.5 gives large. Only exactly 1.0 shows middle.
        if (currentFontSize < 1.0f) {
            mTvFontSize.setText(R.string.settings_fontsize_small);
        } else if (currentFontSize > 1.0f) {
            mTvFontSize.setText(R.string.settings_fontsize_large);
        } else {
            mTvFontSize.setText(R.string.settings_fontsize_middle);
        }
        // The radius label holds the bare number, such as "150". showRadiusDialog matches against
        // this text and save parses it back to an int.
        mTvRadius.setText(SPUtilService.getSettingRadius(mContext) + "");
        //show current language setting
        mCurrentLang = LanguageUtils.getCurrentLang(mContext);
        // Codes other than "en" and "sc" fall back to the traditional Chinese label, while
        // mCurrentLang keeps the code as it was read.
        if (mCurrentLang.equals("en")) {
            mTvLanguage.setText(R.string.settings_language_en);
        } else if (mCurrentLang.equals("sc")) {
            mTvLanguage.setText(R.string.settings_language_sc);
        } else {
            mTvLanguage.setText(R.string.settings_language_tc);
        }

        mDefaultMainPage = SPUtilService.getDefaultMainPage(mContext);
        // Any stored value other than 1 or 2 shows the third page's label.
        if (mDefaultMainPage == 1) {
            mTvMainpage.setText(R.string.settings_mainpage_1);
        } else if (mDefaultMainPage == 2) {
            mTvMainpage.setText(R.string.settings_mainpage_2);
        } else {
            mTvMainpage.setText(R.string.settings_mainpage_3);
        }


    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.ll_fontsize, R.id.ll_radius, R.id.ll_langugage, R.id.btn_confirm, R.id.ll_clean, R.id.ll_mainpagesetting, R.id.btn_cancel})
    public void onClick(View view) {
        // Returns early when ButtonUtils.isFastDoubleClick reports a repeat for this view id, so
        // one quick double tap cannot open two dialogs or save twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_radius:
                showRadiusDialog();
                break;
            case R.id.ll_fontsize:
                showFontsizeDialog();
                break;
            case R.id.ll_langugage:
                showLanguageDialog();
                break;
            case R.id.ll_clean:
                // Only shows a tip; nothing is removed here.
                ToastUtil.showShort(mContext, getResources().getString(R.string.settings_already_clean_tips));
                break;
            case R.id.ll_mainpagesetting:
                showDefaultMainPageDialog();
                break;
            case R.id.btn_confirm:
                save();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void showRadiusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.settings_label_radius));

        // LinkedHashMap keeps insertion order, so keys[i] and vals[i] pair up by index. For
        // example, index 1 gives the label "150" plus the distance unit, with the value "150".
        final Map<String, String> map = new LinkedHashMap<>(3);
        map.put("50" + getResources().getString(R.string.common_distance), "50");
        map.put("150" + getResources().getString(R.string.common_distance), "150");
        map.put("250" + getResources().getString(R.string.common_distance), "250");


        final String[] keys = map.keySet().toArray(new String[0]);
        final String[] vals = map.values().toArray(new String[0]);

        // -1 leaves no row checked when the label matches none of the values, for example a stored
        // radius of 100.
        int checkedItem = -1;
        for (int i = 0; i < vals.length; i++) {
            if (mTvRadius.getText().toString().equals(vals[i])) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(keys, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(AppConfig.LOG_TAG, String.format("### onclick which[%s] val[%s]", which, map.get(keys[which])));
                // Unlike the other dialogs, this one stores the chosen radius in preferences at
                // once, so the choice stays even if the user then cancels.
                mTvRadius.setText(vals[which]);
                SPUtilService.setSettingRadius(mContext, Integer.valueOf(mTvRadius.getText().toString()));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showFontsizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.settings_label_fontsize));

        Map<String, Float> map = new LinkedHashMap<>(3);
        map.put(getResources().getString(R.string.settings_fontsize_small), 0.75f);
        map.put(getResources().getString(R.string.settings_fontsize_middle), 1f);
        map.put(getResources().getString(R.string.settings_fontsize_large), 1.50f);

        final String[] keys = map.keySet().toArray(new String[0]);
        // The map's insertion order pairs each label with its scale by index.
        final Float[] vals = map.values().toArray(new Float[0]);

        int checkedItem = -1;
        for (int i = 0; i < vals.length; i++) {
            // The stored scale is compared by exact float equality. 0.75, 1 and 1.5 are exact in
            // binary, so a stored value equal to one of them matches. Any other value leaves no
            // row checked.
            if (currentFontSize == vals[i]) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(keys, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the pending scale and its label change here; the new size takes effect in
                // save.
                currentFontSize = vals[which];
                mTvFontSize.setText(keys[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showDefaultMainPageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.settings_label_mainpagesetting));

        Map<String, Integer> map = new LinkedHashMap<>(3);
        map.put(getResources().getString(R.string.settings_mainpage_1), 1);
        map.put(getResources().getString(R.string.settings_mainpage_2), 2);
        map.put(getResources().getString(R.string.settings_mainpage_3), 3);

        final String[] keys = map.keySet().toArray(new String[0]);
        final Integer[] vals = map.values().toArray(new Integer[0]);

        int checkedItem = -1;
        for (int i = 0; i < vals.length; i++) {
            // mDefaultMainPage is compared with each unboxed Integer, so a stored 1, 2 or 3 checks
            // the matching row.
            if (mDefaultMainPage == vals[i]) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(keys, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDefaultMainPage = vals[which];
                mTvMainpage.setText(keys[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.settings_label_language));

        Map<String, String> map = new LinkedHashMap<>(3);
        map.put(getResources().getString(R.string.settings_language_tc), "tc");
        map.put(getResources().getString(R.string.settings_language_sc), "sc");
        map.put(getResources().getString(R.string.settings_language_en), "en");

        final String[] keys = map.keySet().toArray(new String[0]);
        final String[] vals = map.values().toArray(new String[0]);

        int checkedItem = -1;
        for (int i = 0; i < vals.length; i++) {
            // The code read in initData picks the checked row. An unknown code leaves no row
            // checked even though the label shows traditional Chinese.
            if (mCurrentLang.equals(vals[i])) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(keys, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentLang = vals[which];
                mTvLanguage.setText(keys[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Writes every pending choice in turn. The radius is parsed back from its label, which holds a
     * plain integer because it is only ever set from the stored int or from the dialog's values.
     */
    private void save() {
        //radius
        SPUtilService.setSettingRadius(mContext, Integer.valueOf(mTvRadius.getText().toString()));
        //language
        LanguageUtils.setCurrentLang(mContext, mCurrentLang);
        //fontsize
        SPUtilService.setSettingFontsize(mContext, currentFontSize);
        //default main page
        SPUtilService.setDefaultMainPage(mContext, mDefaultMainPage);
        //文本字体大小
        SPUtilService.setSettingFontsize(mContext, currentFontSize);
        // Setting fontScale on the resources' configuration makes this activity's resources use
        // the new text size from now on. The ACTIVITY_RELOADED event then lets subscribers refresh
        // their UI.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = currentFontSize;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // use EventBus to refresh the ui
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTIVITY_RELOADED));

        finish();
    }
}
