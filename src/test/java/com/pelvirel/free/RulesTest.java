package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.LoginuserInfo;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.Md5utils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.TimeComparator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the screens rest on, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Every key literal the code uses (12, 16 and 17 characters) round-trips; bad input is refused, not read as "". */
    @Test
    public void aesRoundTripAndRefusal() throws Exception {
        String text = "{\"error\":0,\"data\":{\"title\":\"直播电视\",\"content\":\"" + new String(new char[60]).replace('\0', 'x') + "\"}}";
        for (String key : new String[]{"YOUR_AES_KEY", "YOUR_AES_KEY_16B", "YOUR_AES_KEY_HERE"}) {
            String wire = new String(AESCipher.aesEncryptString(text, key), "US-ASCII");
            assertFalse(key, wire.contains("\n"));
            assertEquals(key, text, AESCipher.aesDecryptString(wire, key));
        }
        assertThrows(GeneralSecurityException.class, () -> AESCipher.aesDecryptString("", "YOUR_AES_KEY_16B"));
        assertThrows(GeneralSecurityException.class, () -> AESCipher.aesDecryptString("不是密文!", "YOUR_AES_KEY_16B"));
    }

    /** Favourites: none yet, save (one row per channel), newest first as MainActivity sorts, select, delete. */
    @Test
    public void favouritesStore() throws Exception {
        DbUtils.getDb().dropTable(DbCollectBean.class);   // the store outlives a test in this JVM
        List<DbCollectBean> all = DbUtils.findAllCollect();
        assertTrue(all instanceof ArrayList && all.isEmpty());
        DbUtils.saveDbCollect(collect(7, 1700000000000L));
        DbUtils.saveDbCollect(collect(8, 1700000005000L));
        assertEquals("[8, 7]", sortedIds());
        DbUtils.saveDbCollect(collect(7, 0));   // collected again, without a time (VideoInfoPresenter)
        assertEquals("[7, 8]", sortedIds());
        assertTrue(DbUtils.selectCollect(8));
        assertFalse(DbUtils.selectCollect(9));
        DbUtils.deleteCollect(8);
        assertFalse(DbUtils.selectCollect(8));
        assertEquals("[7]", sortedIds());
    }

    private static DbCollectBean collect(int id, long time) {
        DbCollectBean bean = new DbCollectBean();
        bean.setChannel_id(id);
        bean.setChannel_name("CCTV-" + id);
        bean.setTimeTap(time);
        return bean;
    }

    @SuppressWarnings("unchecked")
    private static String sortedIds() {
        List<DbCollectBean> all = DbUtils.findAllCollect();
        Collections.sort(all, new TimeComparator());
        List<Integer> ids = new ArrayList<>();
        for (DbCollectBean bean : all) {
            ids.add(bean.getChannel_id());
        }
        return ids.toString();
    }

    /** A login reply is kept; a profile update without a token keeps the login; logging out clears it. */
    @Test
    public void loginSavedAndCleared() throws Exception {
        new LoginuserInfo().setJSON(new JSONObject("{\"userid\":\"12\",\"nickname\":\"小明\",\"mobile\":\"13800000000\","
                + "\"avatar\":\"http://a.example/h.png\",\"gender\":\"1\",\"token\":\"t0k\",\"token_time\":\"99\"}"));
        assertTrue(LoginManager.loginCheck());
        assertEquals("12", LoginManager.getUserid());
        assertEquals("http://a.example/h.png", LoginManager.getAvator());
        new LoginuserInfo().setJSON(new JSONObject("{\"userid\":\"12\",\"nickname\":\"小红\",\"gender\":\"2\"}"));
        assertTrue(LoginManager.loginCheck());
        assertEquals("小红", LoginManager.getNickname());
        assertEquals("2", LoginManager.getGender());
        // logout as MineFragment and LoginData clear it
        LoginManager.saveUserid("");
        LoginManager.saveNickname("");
        LoginManager.saveMobile("");
        LoginManager.saveAvator("");
        LoginManager.saveGender("");
        LoginManager.saveToken("");
        LoginManager.saveTokentime("");
        assertFalse(LoginManager.loginCheck());
        assertEquals("", LoginManager.getNickname());
        LoginManager.saveUserid("12");
        assertFalse(LoginManager.loginCheck());
    }

    /** Strings are empty when null or ""; anything else only when null (0 and empty lists count). */
    @Test
    public void isEmptyIsNullOnlyForNonStrings() {
        assertTrue(OtherUtils.isEmpty(null));
        assertTrue(OtherUtils.isEmpty(""));
        assertFalse(OtherUtils.isEmpty(" "));
        assertFalse(OtherUtils.isEmpty(0));
        assertFalse(OtherUtils.isEmpty(new ArrayList<String>()));
    }

    /** The update compares this with the server's md5: 32 lowercase hex digits, zero bytes kept; "" (not null) when missing. */
    @Test
    public void fileMd5() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File abc = new File(dir, "abc.apk");
        Files.write(abc.toPath(), "abc".getBytes("US-ASCII"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5utils.getFileMD5(abc));
        assertEquals("", Md5utils.getFileMD5(new File(dir, "missing.apk")));
    }
}
