/*
 * Checks that generic-mapper Example queries on encrypted columns work against stored ciphertext.
 * Each test inserts one record through startWithRecord and builds criteria from plain values. The
 * adapters must encrypt those values so that equals, in, like and their negations all compare
 * ciphertext. Results returned as entities or maps must come back decrypted.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.entity.BdcZs;
import cn.syvatec.bdcdj.core.mapper.BdcZsCommonMapper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import tk.mybatis.mapper.entity.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CommonMapperTest extends ExampleHostTest {

    @Test
    public void exampleOnEncryptedColumnsFindsRecordStoredEncrypted() throws Exception {
        BdcZsCommonMapper common = startWithRecord();
        assertNotEquals("王五", rows().get(0).get("CZR"));
        Example example = new Example(BdcZs.class);
        example.createCriteria().andEqualTo("qlr", "张三、李四").andIn("zl", Arrays.asList("北京市", "上海市")).andLike("czr", "%王五%");
        // Entity results are decrypted, so the found record prints the same as the plain record
        // that was inserted.
        assertEquals(zs("张三、李四", "北京市", "王五", "B1").toString(), common.selectByExample(example).get(0).toString());
    }

    @Test
    public void everyOperatorComparesCipherText() throws Exception {
        BdcZsCommonMapper common = startWithRecord();
        Example example = new Example(BdcZs.class);
        example.or().andNotEqualTo("qlr", "张三、李四");
        example.or().andNotIn("zl", Collections.singletonList("北京市"));
        example.or().andNotLike("qlr", "%李四%");
        // All three negated conditions are false for the only record. An empty result therefore
        // shows that their values were encrypted before comparison too.
        assertTrue(common.selectByExample(example).isEmpty());
        example = new Example(BdcZs.class);
        example.createCriteria().andEqualTo("bdcqzh", "B1").andLike("qlr", "%李四");
        // Map results are decrypted as well, so CZR holds the plain value that was inserted.
        assertEquals("王五", common.selectMapByExample(BdcZs.class, example).get(0).get("CZR"));
    }

    private BdcZsCommonMapper startWithRecord() throws Exception {
        start(null);
        BdcZsCommonMapper common = context.getBean(BdcZsCommonMapper.class);
        common.insertRecord(zs("张三、李四", "北京市", "王五", "B1"));
        return common;
    }
}
