/*
 * Checks the static helpers for text input, Chinese ID cards, DES encryption and time formatting
 * against fixed examples, running on the plain Android Application. The encryption test decrypts
 * on its own with DES/ECB/PKCS5Padding and the shared key. That pins the cipher mode, padding, key
 * and Base64 form that DESUtils must produce.
 */
package com.solvemex.erepair.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solvemex.erepair.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

    @Test
    public void inputChecksAcceptOnlyWellFormedText() {
        assertTrue(TextCheckHelper.checkPhoneNumber("13812345678"));
        assertFalse(TextCheckHelper.checkPhoneNumber(""));
        // Eleven digits are not enough on their own: a leading 2 fails, so the first digit is
        // checked too.
        assertFalse(TextCheckHelper.checkPhoneNumber("23812345678"));
        // Ten digits fail.
        assertFalse(TextCheckHelper.checkPhoneNumber("1381234567"));
        assertTrue(TextCheckHelper.checkVerCode("123456"));
        assertFalse(TextCheckHelper.checkVerCode("12a456"));
        assertTrue(TextCheckHelper.checkPassword("abc123"));
        // Five characters fail where six pass.
        assertFalse(TextCheckHelper.checkPassword("abc12"));
        assertTrue(TextCheckHelper.isNumeric("300"));
        // A decimal point makes the text non-numeric.
        assertFalse(TextCheckHelper.isNumeric("3.5"));
    }

    @Test
    public void idCardNeedsItsCheckDigitAndARealBirthday() {
        assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
        // A lower-case x is accepted as the check character, as well as X.
        assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
        // These are the same first seventeen characters as above, but the last one is 1 instead of
        // X, so only the check character differs.
        assertFalse(IDCardUtil.isIDCard("110105194912310021"));
        // The birthday part is 19490230, and February 30 is no real date.
        assertFalse(IDCardUtil.isIDCard("110105194902300024"));
        // Seventeen characters fail.
        assertFalse(IDCardUtil.isIDCard("11010519491231002"));
    }

    @Test
    public void desEncryptionDecryptsWithTheSharedKey() throws Exception {
        String encrypted = DESUtils.DESEncryptData("13812345678");
        assertNotEquals("13812345678", encrypted);
        // DESKeySpec takes the first eight bytes of the key's UTF-8 form. If DESUtils used another
        // mode, padding or key, doFinal would throw or give other text.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(GlobalConstants.DES_KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        assertEquals("13812345678", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void timesAreFormattedFromSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, Calendar.MARCH, 4, 15, 6, 0);
        // Calendar.set leaves the current milliseconds in place, and dividing by 1000 drops them,
        // so formatting gives whole minutes.
        long seconds = calendar.getTimeInMillis() / 1000;
        assertEquals("2020-03-04 15:06", TimeUtils.formatTime(seconds, "yyyy-MM-dd HH:mm"));
        // A day in the past is shown as the date only, while a time from today (next check) is
        // shown as hours and minutes.
        assertEquals("2020-03-04", TimeUtils.formatChatTime(seconds));
        long now = System.currentTimeMillis() / 1000;
        assertEquals(TimeUtils.formatTime(now, "HH:mm"), TimeUtils.formatChatTime(now));
        // 90061 s = 86400 + 3600 + 60 + 1, which is one day, one hour and one minute; the leftover
        // second is not shown.
        assertEquals("1天1小时1分钟", TimeUtils.convertSecondsToCN(90061));
        // 7200 s is exactly two hours, and the zero day and minute parts are left out.
        assertEquals("2小时", TimeUtils.convertSecondsToCN(7200));
        // Less than a minute gives 0分钟 rather than an empty string.
        assertEquals("0分钟", TimeUtils.convertSecondsToCN(59));
    }
}
