package com.ralrovik.k12.mine.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.StandIn;

import com.igexin.sdk.PushManager;
import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.mine.component.activity.CutHeadImageActivity;
import com.ralrovik.k12.mine.component.activity.SettingActivity;
import com.ralrovik.k12.mine.component.activity.WalletAboutActivity;
import com.ralrovik.k12.mine.component.activity.WalletHelperActivity;
import com.ralrovik.k12.mine.component.activity.WalletSetNicknameActivity;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UserManager;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab and the settings behind it: avatar, nickname, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabShowsTheMaskedPhoneOfAUserWithoutNicknameAndTurnsPushOff() throws Exception {
        ApplyUser.logIn("13900000101");
        MainActivity main = AppUser.openMineTab();
        assertEquals("139****0101", ((TextView) main.findViewById(R.id.nickname_txt)).getText().toString());

        AppUser.tap(main.findViewById(R.id.notice_setting_switch));
        assertFalse(PushManager.getInstance().isPushTurnedOn(main));
        assertFalse(PushManager.getInstance().sendMessage(main, "{}".getBytes(StandardCharsets.UTF_8)));
        AppUser.tap(main.findViewById(R.id.notice_setting_switch));
        assertTrue(PushManager.getInstance().isPushTurnedOn(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFromTheAlbumIsCroppedUploadedAndShownOnTheMineTab() throws Exception {
        ApplyUser.logIn("13900000102");
        File picture = File.createTempFile("album", ".png");
        BufferedImage red = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 400, 400);
        ImageIO.write(red, "png", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.head_img_change_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wallet_gallery_layout).performClick();
        ShadowActivity.IntentForResult album = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(setting).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        CutHeadImageActivity cut = Robolectric.buildActivity(CutHeadImageActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ImageView shown = cut.findViewById(R.id.cut_icon_img);
        StandIn.idleUntil(() -> shown.getDrawable() != null);
        SignedInUser.click(cut.findViewById(R.id.cut_icon_ok_txt));
        StandIn.idleUntil(cut::isFinishing);

        ImageView head = AppUser.openMineTab().findViewById(R.id.head_img);
        // the served picture fades in over the placeholder
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int centre = centre(head);
            return Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60;
        });
        // cut to a circle: the square picture's corner is left clear
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(255, Color.alpha(centre(head)));
        assertEquals(0, Color.alpha(drawn(head).getPixel(0, 0)));
    }

    @Test
    public void shotForTheAvatarIsTakenByTheAppsCameraThenCropped() throws Exception {
        ApplyUser.logIn("13900000108");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.head_img_change_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wallet_shot_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(WalletCommonCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1, camera.intent.getIntExtra("key_show_gallery", 0));

        File shot = File.createTempFile("shot", ".jpg");
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", shot.getPath()));
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals(CutHeadImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("type_key", 0));
        assertEquals(shot.getPath(), crop.getStringExtra("key_path"));
    }

    @Test
    public void nicknameSavedInTheSettingsIsShownAndKeptByTheServer() throws Exception {
        ApplyUser.logIn("13900000103");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.nickname_change_txt).performClick();
        WalletSetNicknameActivity nickname = Robolectric.buildActivity(WalletSetNicknameActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        EditText edit = nickname.findViewById(R.id.wallet_nickname_edit);
        assertEquals("139****0103", edit.getText().toString());

        edit.setText("小明同学");
        SignedInUser.click(nickname.findViewById(R.id.wallet_set_nickname_save_Txt));
        StandIn.idleUntil(nickname::isFinishing);
        assertEquals("小明同学", ((TextView) AppUser.openMineTab().findViewById(R.id.nickname_txt)).getText().toString());

        UserManager.getInstance().clear();
        ApplyUser.logIn("13900000103");
        assertEquals("小明同学", ((TextView) AppUser.openMineTab().findViewById(R.id.nickname_txt)).getText().toString());
    }

    @Test
    public void nicknameOutsideTheRulesIsRefusedBeforeAnyRequest() throws Exception {
        ApplyUser.logIn("13900000104");
        WalletSetNicknameActivity nickname = Robolectric.buildActivity(WalletSetNicknameActivity.class).setup().get();
        EditText edit = nickname.findViewById(R.id.wallet_nickname_edit);
        // "ab" weighs 2 (at least 4); "a b!" loses its space and "!" as typed
        edit.setText("ab");
        SignedInUser.click(nickname.findViewById(R.id.wallet_set_nickname_save_Txt));
        assertEquals(nickname.getString(R.string.wallet_nickname_error), SignedInUser.toast());
        edit.setText("a b!");
        assertEquals("ab", edit.getText().toString());
        assertFalse(nickname.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndTheMineTabAsksForLoginAgain() throws Exception {
        ApplyUser.logIn("13900000105");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout_txt).performClick();
        SignedInUser.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setting.getString(R.string.action_confirm));
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.getInstance().getUser().isLogin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator_tab)).getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheServerFindsNothingNewer() throws Exception {
        ApplyUser.logIn("13900000106");
        MainActivity main = AppUser.openMineTab();
        main.findViewById(R.id.about_txt).performClick();
        WalletAboutActivity about = Robolectric.buildActivity(WalletAboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());

        about.findViewById(R.id.about_check_new_version_btn).performClick();
        StandIn.idleUntil(() -> about.getString(R.string.wallet_about_newest_tip).equals(SignedInUser.toast()));
        about.findViewById(R.id.about_tell_layout).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.web_url).performClick();
        WalletHelperActivity site = Robolectric.buildActivity(WalletHelperActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("示例应用", ((TextView) site.findViewById(R.id.toolbar_center_title_txt)).getText().toString());
    }

    @Test
    public void helpCentreOpensTheServersHelpPage() throws Exception {
        ApplyUser.logIn("13900000107");
        MainActivity main = AppUser.openMineTab();
        main.findViewById(R.id.help_center_txt).performClick();
        WalletHelperActivity help = Robolectric.buildActivity(WalletHelperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.wallet_helper_web_content_layout)).getChildAt(0);
        assertEquals(StandIn.start() + "help/help-center.html", shadowOf(page).getLastLoadedUrl());
    }

    private static int centre(ImageView view) {
        return view.getWidth() == 0 ? 0 : drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static Bitmap drawn(ImageView view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }
}
