/*
 * Covers the field rule lists of the settings and how parameters of each shape are handled under
 * the default configuration: batch lists, named parameters, entity parameters, annotated single
 * strings and single-column results. The other tests each start with SM4 plus one kind of list and
 * check, through raw rows and mapper reads, which statement and which direction a rule touches.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.entity.BdcZs;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FieldRuleTest extends ExampleHostTest {
    /**
     * Prefix joined to a method name to form the statement id used in the single-string lists.
     */
    private static final String MAPPER = "BdcZsMapper.";

    @Test
    public void parametersOfEveryShapeFindRowsStoredEncrypted() throws Exception {
        start(null);
        mapper.insertBatch(Arrays.asList(zs("张三、李四", "北京市", "王五", "B1"), zs("赵六", "上海市", null, "B2")));
        // A value joined by 、 is stored as two hex runs around the kept separator, so each part is
        // encrypted on its own.
        assertTrue(rows().get(0).get("QLR").toString().matches("[0-9a-f]+、[0-9a-f]+"));
        // A null field stays null in the stored row.
        assertNull(rows().get(1).get("CZR"));
        Map<String, Object> row = mapper.selectByQlrAndZl("赵六", "上海市").get(0);
        assertEquals("赵六", row.get("QLR"));
        assertEquals("上海市", row.get("ZL"));
        assertEquals("B1", mapper.selectByZs(zs("张三、李四", null, "王五", null)).get(0).getBdcqzh());
        // Searching by one part finds the row: the @EncryptField parameter is encrypted and
        // matches the separately stored part.
        assertEquals("B1", mapper.selectByQlrLike("李四").get(0).getBdcqzh());
        assertEquals("张三、李四", mapper.selectByBdcqzh("B1").get(0).getQlr());
        // @EncryptField on the method gives the single qlr result back in plain form.
        assertEquals("赵六", mapper.selectQlrByBdcqzh("B2"));
        // Under the default settings this annotated single-string query finds nothing for a stored
        // location.
        assertNull(mapper.selectQlrByZl("上海市"));
    }

    @Test
    public void singleStringListsConvertParameterAndResult() throws Exception {
        start(SM4 + "<SqlSingleEncryptFields><item>" + MAPPER + "selectQlrByZl</item></SqlSingleEncryptFields>"
                + "<SqlSingleDecryptFields><item>" + MAPPER + "selectQlrByZl</item></SqlSingleDecryptFields>");
        mapper.insert(zs("张三", "北京市", "王五", "B1"));
        // Listing the statement in both single lists encrypts the zl argument and decrypts the
        // returned owner.
        assertEquals("张三", mapper.selectQlrByZl("北京市"));
    }

    @Test
    public void sqlFieldsApplyToTheirStatementAndDirectionOnly() throws Exception {
        start(SM4 + "<SqlEncryptFields><item sql='insert' field='bdcqzh'/><item sql='selectAll' field='bdcqzh'/></SqlEncryptFields>"
                + "<SqlDecryptFields><item sql='selectByZs' field='bdcqzh'/></SqlDecryptFields>"
                + "<SqlFields><item sql='selectByQlrAndZl' field='bdcqzh'/></SqlFields>");
        mapper.insert(zs("张三", "北京市", "王五", "B1"));
        assertNotEquals("B1", rows().get(0).get("BDCQZH"));
        // An encrypt rule on a select does not decrypt its result, so selectAll returns the stored
        // form.
        assertEquals(rows().get(0).get("BDCQZH"), mapper.selectAll().get(0).getBdcqzh());
        BdcZs param = zs("张三", null, "王五", "B1");
        assertEquals("B1", mapper.selectByZs(param).get(0).getBdcqzh());
        // The caller's parameter object still holds the plain value after the call.
        assertEquals("B1", param.getBdcqzh());
        // The SqlFields rule on this statement turns the stored BDCQZH back to plain in the map
        // result.
        assertEquals("B1", mapper.selectByQlrAndZl("张三", "北京市").get(0).get("BDCQZH"));
    }

    @Test
    public void globalDisableListsKeepGlobalFieldPlain() throws Exception {
        start(SM4 + "<GlobalDisableEntityFields><item entity='cn.syvatec.bdcdj.core.entity.BdcZs' field='zl'/></GlobalDisableEntityFields>"
                + "<GlobalDisableMapFields><item sql='selectByQlrAndZl' field='zl'/></GlobalDisableMapFields>");
        mapper.insert(zs("张三", "北京市", "王五", "B1"));
        // Both lists keep zl plain, in the entity on insert and in the map-parameter query, so the
        // plain location still matches.
        assertEquals("北京市", rows().get(0).get("ZL"));
        // Fields outside the disable lists are still encrypted.
        assertNotEquals("张三", rows().get(0).get("QLR"));
        assertEquals("张三", mapper.selectByQlrAndZl("张三", "北京市").get(0).get("QLR"));
    }
}
