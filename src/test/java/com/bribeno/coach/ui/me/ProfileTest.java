/*
 * Exercises the profile screen behind ll_head and the head-picture flow: changing sex and name,
 * uploading a cropped head picture, opening the head screen directly, and a guest being sent to
 * login. Several checks sign in again after a change, so the change must come back from saved data
 * and not only from the open screen. The head-picture test reads the saved URL through Infos and
 * samples the uploaded image's middle pixel.
 */
package com.bribeno.coach.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.host.Server;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.ui.MeFragment;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The 我的 tab's head row and what it leads to: the profile (sex, name, head picture) and the
 * head-picture screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Texts of whichever screen the host holds as current.
     */
    private List<String> shown() {
        return Host.shown(host.current());
    }

    private Activity profile() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_mine");
        return host.tap("ll_head");
    }

    @Test
    public void profileShowsTheCoachAndKeepsAChangedSex() throws Exception {
        assertTrue(profile() instanceof ProfileActivity);
        assertTrue(shown().toString(), shown().containsAll(List.of("资料设置", "张伟", "13800000001", "男")));
        host.tap("sexArea");
        host.tap("tv_woman");
        // Picking 女 saves at once, without a save button.
        assertEquals("更新资料成功", ShadowToast.getTextOfLatestToast());
        // Signing in again means 女 must come from saved profile data.
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_mine");
        host.tap("ll_head");
        assertTrue(shown().toString(), shown().contains("女"));
    }

    @Test
    public void aChangedNameShowsOnTheMeTabAndAfterAReload() throws Exception {
        Activity profile = profile();
        host.tap("nameArea");
        assertTrue(shown().contains("姓名修改"));
        // The spaces are typed on purpose. Since shown texts are compared for equality, the
        // screens must show exactly 张伟强.
        host.type("et_changeName", " 张伟强 ");
        host.tap("btn_save");
        assertEquals("更新资料成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown().contains("张伟强"));
        profile.finish();
        assertTrue(Host.shown(host.follow()).contains("张伟强"));
        // The index tab's greeting picks up the new name too.
        assertTrue(Host.shown(host.tap("layout_index")).contains("您好，张伟强教练"));
        host.tap("layout_mine");
        Activity again = host.tap("ll_head");
        assertTrue(Host.shown(again).toString(), Host.shown(again).contains("张伟强"));
        again.finish();
        host.follow();
        host.launchSignedIn("13800000001", "Pass1001");
        assertTrue(Host.shown(host.tap("layout_mine")).contains("张伟强"));
    }

    @Test
    public void aBlankNameIsRejected() throws Exception {
        profile();
        Activity change = host.tap("nameArea");
        host.type("et_changeName", "  ");
        // A name of only spaces counts as blank, so save leaves the change screen in front.
        assertEquals(change, host.tap("btn_save"));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAndCroppedHeadPictureIsUploadedAndKept() throws Exception {
        Activity profile = profile();
        host.tap("picArea");
        host.tap("从相册选择");
        host.answer(Color.RED);
        // Tapping 完成 must return the profile screen, so the crop screen has closed.
        assertEquals(profile, host.tap("完成"));
        Host.settle();
        assertEquals("更新资料成功", ShadowToast.getTextOfLatestToast());
        String head = Infos.parserLoginData().getHeadPhoto();
        // The saved URL has a numeric folder and the crop file name, such as
        // .../logo/17/temp_crop_photo.png.
        assertTrue(head, head.matches("https://coach.drivingapp.example/img/user/logo/\\d+/temp_crop_photo.png"));
        // what the head shows is the picture picked, as uploaded
        int middle = Server.middle(head);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
        host.launchSignedIn("13800000001", "Pass1001");
        // A fresh sign-in keeps the same head URL.
        assertEquals(head, Infos.parserLoginData().getHeadPhoto());
    }

    @Test
    public void headScreenPicksAndCropsAPictureForTheMeTab() throws Exception {
        Activity main = host.launchSignedIn("13800000001", "Pass1001");
        // Nothing in the code starts UploadHeadActivity; it reads the gallery (any type but 1).
        main.startActivity(new Intent(main, UploadHeadActivity.class).putExtra("type", 2));
        host.follow();
        // Answering the gallery with red leads straight to the crop screen.
        Activity crop = host.answer(Color.RED);
        assertTrue(crop instanceof MyUcropActivity);
        assertTrue(host.tap("完成") instanceof MainActivity);
        // The message is the URI itself. The file it points to must be non-empty after the crop.
        assertTrue(MeFragment.resultUri, new File(Uri.parse(MeFragment.resultUri).getPath()).length() > 0);
    }

    @Test
    public void aGuestTappingARowOfTheMeTabGoesToTheLoginScreen() throws Exception {
        // Starting from SplashActivity without signing in leaves a guest.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.tap("layout_mine");
        assertTrue(shown().contains("登录/注册"));
        assertTrue(host.tap("我的积分") instanceof LoginActivity);
    }
}
