/*
 * Exercises field encryption under the default configuration and under inline settings: which
 * columns are stored as hex cipher text, how algorithm, key, salt and encoding change the stored
 * value, which settings leave values plain, how rows written in plain text read back, and that a
 * failing encryption aborts the insert. Most cases go through storedQlr, which starts a fresh
 * context for each settings string.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.entity.BdcZs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EncryptInterceptorTest extends ExampleHostTest {

    @Test
    public void storesConfiguredFieldsEncryptedAndReadsThemBack() throws Exception {
        // null keeps the classpath dbEncrypt.xml, under which the five personal columns are
        // encrypted and BDCQZH is stored as given.
        start(null);
        mapper.insert(zs("张三", "北京市朝阳区", "王五", "京(2024)0001号"));
        Map<String, Object> row = rows().get(0);
        for (String column : new String[]{"QLR", "QLRZJH", "ZL", "QLRLXDH", "CZR"}) {
            // Encrypted values are stored as at least 32 lowercase hex characters.
            assertTrue(column, row.get(column).toString().matches("[0-9a-f]{32,}"));
        }
        assertEquals("京(2024)0001号", row.get("BDCQZH"));
        // Comparing toString output checks every field of the record read back in one assertion.
        assertEquals(zs("张三", "北京市朝阳区", "王五", "京(2024)0001号").toString(), mapper.selectAll().get(0).toString());
    }

    @Test
    public void algorithmsAndKeysGiveTheirOwnCipherText() throws Exception {
        String sm4 = storedQlr(SM4);
        // The same settings give the same stored value on each run, so the stored form is
        // repeatable.
        assertEquals(sm4, storedQlr(SM4));
        // Sm4key alone leaves the output unchanged; only together with UserSm4KeyEnable, as in the
        // key case below, does it give a different value.
        assertEquals(sm4, storedQlr(SM4 + "<Sm4key>key</Sm4key>"));
        String aes = storedQlr("<DatabaseEncryptEnable>true</DatabaseEncryptEnable><CryptType>AES_CBC</CryptType>");
        String salt = storedQlr(SM4 + "<Sm4Salt>salt</Sm4Salt>");
        String key = storedQlr(SM4 + "<UserSm4KeyEnable>true</UserSm4KeyEnable><Sm4key>key</Sm4key>");
        // Five distinct values: the plain owner and the default, AES_CBC, salted and user-keyed
        // cipher texts all differ.
        assertEquals(5, new HashSet<>(Arrays.asList("张三", sm4, aes, salt, key)).size());
        // The character encoding feeds into the result, so GBK gives a different stored value.
        assertNotEquals(sm4, storedQlr(SM4 + "<Encoding>GBK</Encoding>"));
    }

    @Test
    public void noExecutorOrEncryptionOffStoresPlain() throws Exception {
        // Each of these stores the owner unchanged: a GM_SM2 type, encryption disabled, and a
        // blank type.
        assertEquals("张三", storedQlr("<DatabaseEncryptEnable>true</DatabaseEncryptEnable><CryptType>GM_SM2</CryptType>"));
        assertEquals("张三", storedQlr("<DatabaseEncryptEnable>false</DatabaseEncryptEnable><CryptType>GM_SM4</CryptType>"));
        assertEquals("张三", storedQlr("<DatabaseEncryptEnable>true</DatabaseEncryptEnable><CryptType> </CryptType>"));
    }

    @Test
    public void plainRowWrittenBeforeEncryptionReadsBackAsItIs() throws Exception {
        start(SM4);
        // The row is written over JDBC, bypassing the mapper, so its values are stored plain.
        new JdbcTemplate(context.getBean(DataSource.class)).update("insert into bdc_zs (qlr, zl) values ('张三', 'abc123')");
        BdcZs bdcZs = mapper.selectAll().get(0);
        // Values that were never encrypted come back as stored instead of failing the read.
        assertEquals("张三", bdcZs.getQlr());
        assertEquals("abc123", bdcZs.getZl());
    }

    @Test
    public void insertStopsWhenEncryptionFails() throws Exception {
        // With Encoding set to none the insert must throw, and the table must still be empty
        // afterwards.
        start(SM4 + "<Encoding>none</Encoding>");
        try {
            mapper.insert(zs("张三", "北京市朝阳区", "王五", null));
            fail();
        } catch (RuntimeException e) {
            assertTrue(rows().isEmpty());
        }
    }

    /**
     * 以 settings 新增一条，校验读回明文，返回库中的 qlr
     */
    private String storedQlr(String settings) throws Exception {
        start(settings);
        mapper.insert(zs("张三", "北京市朝阳区", "王五", null));
        // Confirms the round trip before returning the raw QLR column for comparison.
        assertEquals("张三", mapper.selectAll().get(0).getQlr());
        return (String) rows().get(0).get("QLR");
    }
}
