/*
 * Describes which columns, properties, statement-level fields and entity fields are to be
 * encrypted or excluded, as name lists or raw Maps; the implementations in this package return
 * null for the kinds they leave unset.
 */
package cn.syvatec.bdcdj.core.encrypt.config;

import java.util.List;
import java.util.Map;

public interface BaseConfig {
    /**
     * 列或属性字段
     *
     * @return
     */
    List<String> getGlobalEnableFields();
    /**
     * mybatis语句级别
     */
    List<Map> getSqlFields();

    List<Map> getSqlEncryptFields();
    List<Map> getSqlDecryptFields();

    /**
     * 实体类
     *
     * @return
     */
    List<Map> getEntityFields();

    List<String> getSqlSingleEncryptFields();
    List<String> getSqlSingleDecryptFields();

    List<Map> getGlobalDisableMapFields();

    List<Map> getGlobalDisableEntityFields();

}
