/*
 * Demo that builds a BdcZs from up to six command-line arguments, inserts it through the mapper,
 * and prints the table as read by plain JDBC next to the records read back through the mapper, so
 * the stored and returned forms can be compared.
 */
package cn.syvatec.bdcdj.core;

import cn.syvatec.bdcdj.core.entity.BdcZs;
import cn.syvatec.bdcdj.core.mapper.BdcZsMapper;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例：按参数 qlr qlrzjh zl qlrlxdh czr bdcqzh 新增一条证书，打印库中的数据及经 mapper 读回的数据
 */
public class EncryptExample {

    public static void main(String[] args) {
        // The context is closed when main ends, even if the insert throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            BdcZs bdcZs = new BdcZs();
            bdcZs.setQlr(arg(args, 0));
            bdcZs.setQlrzjh(arg(args, 1));
            bdcZs.setZl(arg(args, 2));
            bdcZs.setQlrlxdh(arg(args, 3));
            bdcZs.setCzr(arg(args, 4));
            bdcZs.setBdcqzh(arg(args, 5));
            BdcZsMapper mapper = context.getBean(BdcZsMapper.class);
            mapper.insert(bdcZs);
            System.out.println("数据库中：" + new JdbcTemplate(context.getBean(DataSource.class)).queryForList("select * from bdc_zs"));
            System.out.println("mapper 读回：" + mapper.selectAll());
        }
    }

    private static String arg(String[] args, int index) {
        // Missing arguments become null, so a run with no arguments inserts a record whose fields
        // are all null.
        return index < args.length ? args[index] : null;
    }
}
