package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.edit;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.popup;
import static com.solvemex.erepair.Screens.tagged;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.activity.shop.ShopCertificationActivity;
import com.solvemex.erepair.activity.shop.UpdateShopCertifyInfoActivity;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.utils.GsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }


    /**
     * Reads the logged-in user's technician certificate as the server has it now.
     */
    private static CertifyInfo techCertificate() {
        return TestApp.reply(CertifyInfo.class, r -> ServerAPIManager.getInstance().getCertifyInfo(r, null)).ok();
    }

    /**
     * The tests pass 1 while the application is pending, 3 after a refusal and 2 after a pass.
     */
    private static MyTechCertificationActivity certificationScreen(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTechCertificationActivity.class).putExtra("certify_result", status);
        return open(MyTechCertificationActivity.class, intent);
    }

    @Test
    public void aTechnicianAppliesIsRefusedUpdatesAndIsCertified() throws Exception {
        UserInfo user = TestApp.newUser();
        CertifyInfo draft = new CertifyInfo();
        draft.skilledTechDatas = new ArrayList<>(Collections.singletonList(TestApp.skill()));
        // The car type is built from JSON so its fields get the names that the model's serialized
        // form uses, such as catid.
        CarType carType = GsonHelper.getInstance().fromJson("{\"catid\":\"5\",\"name\":\"大众\"}", CarType.class);
        draft.skilledCarTypes = new ArrayList<>(Collections.singletonList(carType));
        draft.province = TestApp.area("1", "北京");
        draft.city = TestApp.area("101", "北京市");
        draft.idCardBack = TestApp.photo();
        // The form reads this key as it stands, so the draft has to be stored before the form
        // opens.
        DefaultKeyValueStore.getInstance().putObject("cerity_info", draft);

        UpdateCertifyInfoActivity form = open(UpdateCertifyInfoActivity.class);
        assertEquals("内容不能为空", edit(form, R.string.name, ""));
        edit(form, R.string.name, "李四");
        // A number that differs from the accepted one only in its last character is refused.
        assertEquals("无效身份证号", edit(form, R.string.identify, "110105194912310021"));
        edit(form, R.string.identify, "11010519491231002X");
        edit(form, R.string.phone, user.mobile);
        tagged(form, R.string.identify_front).performClick();
        Screens.pickPhoto(form);
        tap(form, R.id.submit);
        // Checked right after the tap, so the missing work years stop the submit before any
        // request is sent.
        assertEquals("请设置工作年限", ShadowToast.getTextOfLatestToast());
        tagged(form, R.string.experience_time).performClick();
        View picker = popup();
        // The wheel fills asynchronously; item 3 can only be chosen once it has rows, and the
        // server later reports that choice as the 3-5 years entry.
        TestApp.await(() -> ((WheelView) picker.findViewById(R.id.type_wheel)).getChildCount() > 0);
        ((WheelView) picker.findViewById(R.id.type_wheel)).setCurrentItem(3);
        picker.findViewById(R.id.bar_btn_confirm).performClick();
        edit(form, R.string.company_name, "李四汽修");
        StringBuilder longAddress = new StringBuilder();
        // 101 characters, one more than the 100 that the validation message allows.
        for (int i = 0; i < 101; i++) {
            longAddress.append('路');
        }
        assertEquals("内容不能超过100个字", edit(form, R.string.company_addr, longAddress.toString()));
        edit(form, R.string.company_addr, "北京市东城区二号");
        tap(form, R.id.submit);
        // The form finishes only once the server has accepted the application.
        TestApp.await(form::isFinishing);
        CertifyInfo applied = techCertificate();
        assertEquals(1, applied.certifyStatus);
        assertEquals("3-5年", applied.workExperience.name);
        assertEquals("大众", applied.skilledCarTypes.get(0).name);

        MyTechCertificationActivity pending = certificationScreen(1);
        TestApp.await(() -> text(pending, R.id.certify_result).equals("认证审核中"));

        // The operator refuses the application for this uid, with a reason given in the query.
        TestApp.admin("certify?role=seller&result=refuse&reason=%E7%85%A7%E7%89%87%E4%B8%8D%E6%B8%85%E6%99%B0&uid=" + user.uid);
        MyTechCertificationActivity refused = certificationScreen(3);
        TestApp.await(() -> text(refused, R.id.errorinfo_view).equals("照片不清晰"));
        assertEquals("认证失败", text(refused, R.id.certify_result));
        tap(refused, R.id.update_info_button);
        UpdateCertifyInfoActivity update = follow(UpdateCertifyInfoActivity.class);
        tap(update, R.id.submit);
        // An unchanged form is refused locally, so a new ID card photo is picked before
        // resubmitting.
        assertEquals("请编辑信息后再提交", ShadowToast.getTextOfLatestToast());
        tagged(update, R.string.identify_front).performClick();
        Screens.pickPhoto(update);
        tap(update, R.id.submit);
        TestApp.await(update::isFinishing);
        assertEquals(1, techCertificate().certifyStatus);
        // Back on the refused screen, the status reloads to pending and the refusal reason is
        // hidden.
        back(refused, update);
        TestApp.await(() -> text(refused, R.id.certify_result).equals("认证审核中"));
        assertEquals(View.GONE, refused.findViewById(R.id.errorinfo_view).getVisibility());

        TestApp.admin("certify?role=seller&result=pass&uid=" + user.uid);
        MyTechCertificationActivity certified = certificationScreen(2);
        // After the pass, the success layout replaces the result text.
        TestApp.await(() -> certified.findViewById(R.id.certify_success_layout).getVisibility() == View.VISIBLE);
        assertTrue(certified.findViewById(R.id.certify_result).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aShopAppliesIsRefusedUpdatesAndIsCertified() throws Exception {
        UserInfo user = TestApp.newUser();
        ShopCertifyInfo draft = new ShopCertifyInfo();
        // All four photos share one file, so the shop form has every picture without a picker.
        draft.idCardFront = draft.idCardBack = draft.licensePhoto = draft.shopImage = TestApp.photo();
        draft.province = TestApp.area("1", "北京");
        draft.city = TestApp.area("101", "北京市");
        DefaultKeyValueStore.getInstance().putObject("shop_cerity_info", draft);

        UpdateShopCertifyInfoActivity form = open(UpdateShopCertifyInfoActivity.class);
        edit(form, R.string.juridical_name, "张三");
        edit(form, R.string.juridical_id_no, "11010519491231002X");
        edit(form, R.string.phone, user.mobile);
        tap(form, R.id.submit);
        assertEquals("请填写营业执照编号", ShadowToast.getTextOfLatestToast());
        tagged(form, R.string.business_license_no).performClick();
        // The licence number is entered on its own screen; the next submit goes through only if
        // the form gets the number back.
        ModifyLicenseNoActivity license = follow(ModifyLicenseNoActivity.class);
        type(license, R.id.text_edit, "91110000000000000X");
        tap(license, R.id.title_right);
        back(form, license);
        edit(form, R.string.company_name, "好修车行");
        edit(form, R.string.company_addr, "北京市东城区一号");
        tap(form, R.id.submit);
        TestApp.await(form::isFinishing);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCertificationActivity.class).putExtra("certify_result", 1);
        ShopCertificationActivity pending = open(ShopCertificationActivity.class, intent);
        TestApp.await(() -> text(pending, R.id.certify_result).equals("认证审核中"));

        TestApp.admin("certify?role=buyer&result=refuse&reason=%E7%85%A7%E7%89%87%E4%B8%8D%E6%B8%85%E6%99%B0&uid=" + user.uid);
        // A copy is made so the original intent keeps status 1; it is reused after the pass, where
        // the success layout is still awaited.
        ShopCertificationActivity refused = open(ShopCertificationActivity.class, new Intent(intent).putExtra("certify_result", 3));
        TestApp.await(() -> text(refused, R.id.errorinfo_view).equals("照片不清晰"));
        tap(refused, R.id.update_info_button);
        UpdateShopCertifyInfoActivity update = follow(UpdateShopCertifyInfoActivity.class);
        tap(update, R.id.submit);
        assertEquals("请编辑信息后再提交", ShadowToast.getTextOfLatestToast());
        tagged(update, R.string.company_city).performClick();
        // Tapping the city row starts a picker whose intent carries the province id from the
        // draft.
        assertEquals("1", Screens.next().getStringExtra("provinceid"));
        edit(update, R.string.company_addr, "北京市东城区三号");
        tap(update, R.id.submit);
        TestApp.await(update::isFinishing);
        back(refused, update);
        TestApp.await(() -> text(refused, R.id.certify_result).equals("认证审核中"));
        assertEquals(View.GONE, refused.findViewById(R.id.errorinfo_view).getVisibility());

        TestApp.admin("certify?role=buyer&result=pass&uid=" + user.uid);
        ShopCertificationActivity certified = open(ShopCertificationActivity.class, intent);
        TestApp.await(() -> certified.findViewById(R.id.certify_success_layout).getVisibility() == View.VISIBLE);
        ShopCertifyInfo info = TestApp.reply(ShopCertifyInfo.class, r -> ServerAPIManager.getInstance().getShopCertifyInfo(r, null)).ok();
        // The number typed on the separate licence screen is the one the server stored.
        assertEquals("91110000000000000X", info.licenseNo);
    }
}
