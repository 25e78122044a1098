/*
 * Base class for the tests: start writes the given settings into a temporary dbEncrypt XML file,
 * points the dbEncrypt.config system property at it, and builds a fresh Spring context from
 * applicationContext.xml, exposing the context and the BdcZsMapper. The After hook closes the
 * context and clears the property; rows reads the table directly over JDBC so stored values can be
 * compared with mapper results.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.encrypt.EncryptInterceptor;
import cn.syvatec.bdcdj.core.entity.BdcZs;
import cn.syvatec.bdcdj.core.mapper.BdcZsMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 测试基类：以给定配置启动示例宿主
 */
public abstract class ExampleHostTest {
    protected static final String SM4 = "<DatabaseEncryptEnable>true</DatabaseEncryptEnable><CryptType>GM_SM4</CryptType>";

    protected ClassPathXmlApplicationContext context;
    protected BdcZsMapper mapper;

    /**
     * settings 为空时使用 classpath:dbEncrypt.xml
     */
    protected void start(String settings) throws Exception {
        // Closing first lets one test start several hosts in turn, as storedQlr does.
        close();
        if (settings != null) {
            File file = File.createTempFile("dbEncrypt", ".xml");
            file.deleteOnExit();
            // The settings fragment is wrapped in a dbEncrypt root element to form a whole
            // document.
            Files.write(file.toPath(), ("<dbEncrypt>" + settings + "</dbEncrypt>").getBytes(StandardCharsets.UTF_8));
            System.setProperty("dbEncrypt.config", file.toURI().toString());
        }
        // This static map outlives each context, so clearing it keeps entries built under earlier
        // settings out of the new one.
        EncryptInterceptor.METHOD_ENCRYPT_MAP.clear();
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        mapper = context.getBean(BdcZsMapper.class);
    }

    @After
    public void close() {
        // Cleared on every close, so a later start with null falls back to the classpath file.
        System.clearProperty("dbEncrypt.config");
        if (context != null) {
            context.close();
        }
    }

    /**
     * 库中的数据（JDBC 直接读取）
     */
    protected List<Map<String, Object>> rows() {
        return new JdbcTemplate(context.getBean(DataSource.class)).queryForList("select * from bdc_zs");
    }

    /**
     * The id number and phone are fixed, so only the four given fields differ between test
     * records.
     */
    protected static BdcZs zs(String qlr, String zl, String czr, String bdcqzh) {
        BdcZs bdcZs = new BdcZs();
        bdcZs.setQlr(qlr);
        bdcZs.setQlrzjh("110101199001011234");
        bdcZs.setZl(zl);
        bdcZs.setQlrlxdh("13800138000");
        bdcZs.setCzr(czr);
        bdcZs.setBdcqzh(bdcqzh);
        return bdcZs;
    }
}
