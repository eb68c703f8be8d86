/*
 * Covers UserInfoActivity for a bound passenger: showing, editing, validating and saving the
 * profile, calling the hotline, unbinding and setting a photo. Saves go to the session and local
 * DB, and SyncUserTask later uploads them and clears the local row. The test helpers tap and
 * choose press a view and an alert item, and tap resets ButtonUtils first so that repeated taps
 * are not refused.
 */
package com.calrevo.hk.srbp.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.schedule.SyncUserTask;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.util.DBManager;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The passenger profile: show, edit, save, upload, hotline, unbind and photo, against the backend stand-in. */
public class UserInfoActivityTest extends AppTest {

    @Test
    public void profileShowsEditsSavesAndIsUploaded() {
        bindPassenger("91234567");
        UserInfoActivity profile = open();
        assertEquals("91234567", text(profile, R.id.et_phone));
        assertEquals(server.passengers.get("P0001").passengerName, text(profile, R.id.et_username));

        // The chair-type item index is saved as the type, so item 2 gives 2.
        choose(profile, R.id.ll_chairtype, 2);
        assertEquals(app.getString(R.string.userinfo_chairtype_2), text(profile, R.id.tv_chairtype));
        // Yes/no lists put yes first, so item 0 saves 1 and item 1 saves 0; the assertions after
        // the sync check push 0, and disability IC and email notice 1.
        choose(profile, R.id.ll_push, 1);
        choose(profile, R.id.ll_disability_ic, 0);
        choose(profile, R.id.ll_email_notice, 0);
        assertEquals(app.getString(R.string.common_yes), text(profile, R.id.tv_email_notice));
        ((EditText) profile.findViewById(R.id.et_username)).setText("Chan Tai Man");
        ((EditText) profile.findViewById(R.id.et_email)).setText("chan@example.com");
        // Events is registered only around confirm, so only what confirm posts is collected.
        Events events = new Events();
        EventBus.getDefault().register(events);
        tap(profile, R.id.btn_confirm);
        EventBus.getDefault().unregister(events);

        assertTrue(profile.isFinishing());
        assertTrue(events.codes.contains(MessageEvent.RELOAG_USERINFO));
        assertEquals("Chan Tai Man", AppSessionData.systemParam.getPassengerInfo().getPassengerName());
        // Confirm writes the profile to the local DB as well as the session, pending upload.
        UserInfo saved = db().findUser();
        assertEquals("Chan Tai Man", saved.getPassengerName());
        assertEquals(2, saved.getWheelchairType());

        new SyncUserTask(app).syncUserInfo();
        // The sync deletes the local row after uploading, so its absence marks the upload as done.
        waitUntil(() -> db().findUser() == null);
        BackendServer.Passenger p = server.passengers.get("P0001");
        assertEquals("Chan Tai Man", p.passengerName);
        assertEquals("chan@example.com", p.email);
        assertEquals(2, p.wheelchairType);
        assertEquals(0, p.push);
        assertEquals(1, p.disabilityIc);
        assertEquals(1, p.emailNotice);
    }

    @Test
    public void nameIsRequiredAndEmailWhileEmailNoticeIsOn() {
        bindPassenger("91234567");
        UserInfoActivity profile = open();
        ((EditText) profile.findViewById(R.id.et_username)).setText("  ");
        tap(profile, R.id.btn_confirm);
        assertEquals(app.getString(R.string.userinfo_notempty_username), ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.et_username)).setText("Chan");
        ((EditText) profile.findViewById(R.id.et_email)).setText("");
        // With email notice on, an empty address is refused and nothing is written to the DB.
        choose(profile, R.id.ll_email_notice, 0);
        tap(profile, R.id.btn_confirm);
        assertEquals(app.getString(R.string.userinfo_notempty_emailaddress), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertNull(db().findUser());

        // Turning the notice off lets the same empty address pass.
        choose(profile, R.id.ll_email_notice, 1);
        tap(profile, R.id.btn_confirm);
        assertTrue(profile.isFinishing());
        assertEquals("Chan", db().findUser().getPassengerName());
    }

    @Test
    public void phoneFieldOpensHotlineDialogWhichCallsTheHotline() {
        bindPassenger("91234567");
        // CALL_PHONE is granted so the hotline tap starts an ACTION_CALL intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        UserInfoActivity profile = open();
        tap(profile, R.id.et_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hotline = dialog.findViewById(R.id.tv_cs_phone);
        // The hotline is shown with a "(852) " prefix before the number from the system
        // parameters.
        assertEquals("(852) " + AppSessionData.systemParam.getServiceHotline(), hotline.getText().toString());
        hotline.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = nextStarted(profile);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:21234567"), call.getData());
    }

    @Test
    public void unbindAsksFirstThenClearsServerDbAndSession() {
        bindPassenger("91234567");
        // A local row and an open home screen are set up so that the unbind's effects on the DB
        // and the home bind-state label can be seen.
        db().createOrUpdateUser(AppSessionData.systemParam.getPassengerInfo());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserInfoActivity profile = open();
        tap(profile, R.id.btn_cancellinked);
        confirm();
        waitUntil(profile::isFinishing);
        assertNull(server.passengers.get("P0001").deviceId);
        assertNull(AppSessionData.systemParam.getPassengerInfo());
        assertNull(db().findUser());
        assertEquals(app.getString(R.string.home_not_bound), text(home, R.id.tv_bind_state));
    }

    @Test
    public void unbindFailingOnTheServerKeepsThePassenger() {
        bindPassenger("91234567");
        UserInfoActivity profile = open();
        // With the server stopped, the unbind fails with the network error toast, and the
        // passenger stays bound in the session.
        server.stop();
        tap(profile, R.id.btn_cancellinked);
        confirm();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertEquals("P0001", AppSessionData.systemParam.getPassengerInfo().getPassengerId());
    }

    @Test
    public void pickedAndCroppedPhotoIsSavedAndUploaded() throws Exception {
        bindPassenger("91234567");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        UserInfoActivity profile = open();
        // the picker ignores an open within 600 ms of SystemClock.elapsedRealtime 0; the test clock starts at 100 ms
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Tapping the photo frame opens the picker activity, and the picker's SelectorConfig holds
        // the crop engine and result listener the profile set.
        tap(profile, R.id.mFrameLayout);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();

        // the picker hands the chosen image to the crop engine, from its own fragment
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 4×4 PNG is enough for the crop engine to work on.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File cropped = new File(app.getCacheDir(), "crop/cropped.png");
        // The crop engine starts its activity for a result from a fragment, so CropHost is
        // committed into the profile to receive it.
        CropHost host = new CropHost();
        profile.getSupportFragmentManager().beginTransaction().add(host, "picker").commitNow();
        config.cropFileEngine.onStartCrop(host, Uri.fromFile(picked), Uri.fromFile(cropped),
                new ArrayList<>(Collections.singletonList(picked.getPath())), 69);
        waitUntil(() -> host.resultCode == Activity.RESULT_OK);

        // then its result, as the picker hands it back
        LocalMedia media = LocalMedia.generateLocalMedia(app, picked.getPath());
        media.setCut(true);
        media.setCutPath(cropped.getPath());
        config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        tap(profile, R.id.btn_confirm);
        assertEquals(cropped.getPath(), AppSessionData.systemParam.getPassengerInfo().getIcon());
        assertEquals(cropped.getPath(), db().findUser().getIcon());

        new SyncUserTask(app).syncUserInfo();
        waitUntil(() -> db().findUser() == null);
        String icon = server.passengers.get("P0001").icon;
        // After the sync the server holds the icon as its own address under the passenger's id,
        // serving the same bytes as the cropped file.
        assertTrue(icon, icon.startsWith("http://127.0.0.1:18080/icon/P0001"));
        try (InputStream in = new URL(icon).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** Stands for the picker's fragment that receives the crop result. */
    public static class CropHost extends Fragment {
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Collects the code of every MessageEvent posted while it is registered.
     */
    public static class Events {
        final ArrayList<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void withoutBoundPassengerPhoneBindingOpensInstead() {
        // System parameters are loaded but no passenger is bound, so the profile finishes at once
        // and opens phone binding.
        loadSystemParams();
        UserInfoActivity profile = open();
        assertTrue(profile.isFinishing());
        assertEquals(com.calrevo.hk.srbp.ui.binding.UserBindingActivity.class.getName(),
                nextStarted(profile).getComponent().getClassName());
    }

    private UserInfoActivity open() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private DBManager db() {
        return app.getDbManager();
    }

    private static void choose(Activity activity, int row, int item) {
        tap(activity, row);
        // The item is clicked in the alert the row just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button of the latest alert accepts its question.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as the passenger makes it; ButtonUtils only refuses the same button within 1 s. */
    private static void tap(Activity activity, int id) {
        // Recording NO_ID as the last button means the real id pressed next is never the same id,
        // so it is not refused as a double click.
        ButtonUtils.isFastDoubleClick(android.view.View.NO_ID);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
