/*
 * Spring component that enables three column names globally and one entity property, the czr field
 * of BdcZs; each other getter returns null.
 */
package cn.syvatec.bdcdj.core.encrypt.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class QlrConfig implements BaseConfig {


    @Override
    public List<String> getGlobalEnableFields() {
        // A new list is built on each call, so a caller that changes it cannot affect later calls.
        List<String> globalEnableFields = new ArrayList<>();

        // 加密 qlr qlrmc qlrzjh 列
        globalEnableFields.add("qlr");
        globalEnableFields.add("qlrmc");
        globalEnableFields.add("qlrzjh");

        return globalEnableFields;
    }

    @Override
    public List<Map> getSqlFields() {
        // Returns null rather than an empty list, so a consumer must check before iterating.
        return null;
    }

    @Override
    public List<Map> getSqlEncryptFields() {
        return null;
    }

    @Override
    public List<Map> getSqlDecryptFields() {
        return null;
    }


    @Override
    public List<Map> getEntityFields() {
        // Each entry is a raw Map with two keys: entity holds the fully qualified class name and
        // field holds the property name.
        List<Map> result = new ArrayList<>();

        // 加密 cn.syvatec.bdcdj.core.entity.BdcZs czr 属性字段
        Map map = new HashMap<>();
        map.put("entity", "cn.syvatec.bdcdj.core.entity.BdcZs");
        map.put("field", "czr");
        result.add(map);

        return result;
    }

    @Override
    public List<String> getSqlSingleEncryptFields() {
        return null;
    }

    @Override
    public List<String> getSqlSingleDecryptFields() {
        return null;
    }

    @Override
    public List<Map> getGlobalDisableMapFields() {
        return null;
    }

    @Override
    public List<Map> getGlobalDisableEntityFields() {
        return null;
    }
}
