/*
 * Checks profile editing for a newly created user: a nickname change with emoji rejected, avatar
 * pick and upload, and the skill, car-type and province/city pickers, whose picks come back as
 * activity results. Only TestApp.reset runs before each test, so each test creates its own user.
 * serverCopy reads the user back from the server so that changes are compared both with what the
 * server stored and with the cached login user in GlobalContext.
 */
package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.awaitToast;
import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.popup;
import static com.solvemex.erepair.Screens.tagged;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.view.SideBar;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }

    /**
     * Fetches the logged-in user's info through the API, so assertions see what the server stored
     * rather than the cached copy.
     */
    private static UserInfo serverCopy() {
        return TestApp.reply(UserInfo.class, r -> ServerAPIManager.getInstance().getUserInfo(r, null)).ok();
    }

    @Test
    public void changeTheNicknameButNotToEmoji() {
        UserInfo user = TestApp.newUser();
        MyInfoActivity info = open(MyInfoActivity.class);
        ViewGroup rows = info.findViewById(R.id.content_container);
        // The last row of the info list opens the nickname editor.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        ModifyNickNameActivity modify = follow(ModifyNickNameActivity.class);
        EditText nick = modify.findViewById(R.id.nick_edit);
        assertEquals(user.nickName, nick.getText().toString());
        // Appending a surrogate-pair character must be refused: a toast appears and the text stays
        // the original nickname.
        nick.getText().append("\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals(user.nickName, nick.getText().toString());
        nick.setText("修车王");
        tap(modify, R.id.title_right);
        // The success toast is awaited after returning to the info screen; then the new name is
        // checked on the server and in the cached login user.
        back(info, modify);
        awaitToast("修改成功");
        assertEquals("修车王", serverCopy().nickName);
        assertEquals("修车王", GlobalContext.getInstance().getLoginUser().nickName);
    }

    @Test
    public void pickCropAndUploadTheAvatar() throws Exception {
        TestApp.newUser();
        MyInfoActivity info = open(MyInfoActivity.class);
        ((ViewGroup) info.findViewById(R.id.content_container)).getChildAt(0).performClick();
        Screens.pickPhoto(info);
        TestApp.await(() -> GlobalContext.getInstance().getLoginUser().avatarUrl.contains("/files/"));
        assertEquals(GlobalContext.getInstance().getLoginUser().avatarUrl, serverCopy().avatarUrl);
        assertTrue(info.findViewById(R.id.avatar).isShown());
    }

    @Test
    public void skillCarTypesAndAreaAreChosenFromTheParams() throws Exception {
        TestApp.newUser();
        AddSkillActivity addSkill = open(AddSkillActivity.class);
        tagged(addSkill, R.string.skill_type).performClick();
        View picker = popup();
        TestApp.await(() -> ((WheelView) picker.findViewById(R.id.left_wheel)).getChildCount() > 0);
        ((WheelView) picker.findViewById(R.id.right_wheel)).setCurrentItem(1);
        picker.findViewById(R.id.bar_btn_confirm).performClick();
        tap(addSkill, R.id.title_right);
        // Saving needs a certificate photo, so the first attempt is refused.
        assertEquals("请添加资格证书", ShadowToast.getTextOfLatestToast());
        tagged(addSkill, R.string.upload_skill_certificate).performClick();
        Screens.pickPhoto(addSkill);
        tap(addSkill, R.id.title_right);
        SkilledTechData skill = (SkilledTechData) shadowOf(addSkill).getResultIntent().getSerializableExtra("techData");
        assertEquals("机修工 - 中级", skill.getTechDesc());

        SelectCarTypeActivity carTypes = open(SelectCarTypeActivity.class);
        ListView list = carTypes.findViewById(R.id.car_type_list);
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        Screens.settle();
        SideBar sideBar = carTypes.findViewById(R.id.letter_sidebar);
        // Touches the side bar at 3.5/27 of its height, the middle of slot 3 if the bar is split
        // into 27 equal slots. This must scroll the list so position 4 is the first visible row.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 3.5f / 27, 0));
        Screens.settle();
        assertEquals(4, list.getFirstVisiblePosition());
        CarType dazhong = (CarType) list.getAdapter().getItem(4);
        assertEquals("大众", dazhong.name);
        // After the scroll, child 0 is the view for position 4, so it is passed together with
        // position 4.
        list.performItemClick(list.getChildAt(0), 4, 4);
        tap(carTypes, R.id.select_button);
        ArrayList<CarType> chosen = shadowOf(carTypes).getResultIntent().getParcelableArrayListExtra("select_cartypes");
        assertEquals(Collections.singletonList(dazhong), chosen);

        ProvinceListActivity provinces = open(ProvinceListActivity.class);
        ListView provinceList = provinces.findViewById(R.id.province_list);
        TestApp.await(() -> provinceList.getAdapter().getCount() == 4);
        // Province 2 and city 1 are chosen; after back, the province screen's result intent must
        // carry both areas.
        provinceList.performItemClick(null, 2, 2);
        CityListActivity cities = follow(CityListActivity.class);
        ListView cityList = cities.findViewById(R.id.city_list);
        assertEquals("广州市", ((Area) cityList.getAdapter().getItem(0)).name);
        cityList.performItemClick(null, 1, 1);
        back(provinces, cities);
        Intent area = shadowOf(provinces).getResultIntent();
        assertEquals("广东", ((Area) area.getSerializableExtra("province")).name);
        assertEquals("深圳市", ((Area) area.getSerializableExtra("city")).name);
    }
}
