/*
 * Checks that @Encrypt annotations on the entity and the mapper take effect only for groups listed
 * in AnnoGroupNames, once AnnoScanPackage names the entity and mapper packages. Each test starts
 * the host with SM4 settings plus a group list, inserts one record, then compares raw JDBC rows
 * with mapper results.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.encrypt.EncryptInterceptor;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EncryptAnnotationTest extends ExampleHostTest {
    /**
     * SM4 settings plus the two packages scanned for annotations; each test appends its own group
     * list.
     */
    private static final String SCAN = SM4 + "<AnnoScanPackage>cn.syvatec.bdcdj.core.entity, cn.syvatec.bdcdj.core.mapper</AnnoScanPackage>";

    @Test
    public void groupsTurnedOnApplyTheirAnnotations() throws Exception {
        start(SCAN + "<AnnoGroupNames><item>zs</item><item>sql</item></AnnoGroupNames>");
        mapper.insert(zs("张三", "北京市", "王五", "B1"));
        // The zs group is on, so the bdcqzh field tagged with group zs is not stored as given.
        assertNotEquals("B1", rows().get(0).get("BDCQZH"));
        Map<String, Object> row = mapper.selectByQlrAndZl("张三", "北京市").get(0);
        assertEquals("B1", row.get("BDCQZH"));
        // The sql group's decodeFields gives back BDCQZH in plain form, while CZR stays encrypted
        // because its rule belongs to the group other, which is off.
        assertNotEquals("王五", row.get("CZR"));
        assertEquals("张三", mapper.selectQlrByZl("北京市"));
        EncryptInterceptor interceptor = context.getBean(EncryptInterceptor.class);
        assertTrue(interceptor.isCryptGroup("sql"));
        // A blank name does not count as an enabled group.
        assertFalse(interceptor.isCryptGroup("other") || interceptor.isCryptGroup(" "));
        assertEquals(Arrays.asList("zs", "sql"), interceptor.getCryptGroups());
    }

    @Test
    public void groupTurnedOffChangesNothing() throws Exception {
        start(SCAN + "<AnnoGroupNames><item>zs</item></AnnoGroupNames>");
        mapper.insert(zs("张三", "北京市", "王五", "B1"));
        // Without the sql group no decodeFields rule applies, so the map result carries BDCQZH
        // exactly as stored.
        assertEquals(rows().get(0).get("BDCQZH"), mapper.selectByQlrAndZl("张三", "北京市").get(0).get("BDCQZH"));
        // With sql off, the plain location argument finds no row, so null comes back.
        assertNull(mapper.selectQlrByZl("北京市"));
        assertFalse(context.getBean(EncryptInterceptor.class).isCryptGroup("sql"));
    }
}
