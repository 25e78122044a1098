/*
 * Spring component whose only setting is the qlrlxdh column in the global enable list; every other
 * getter, including entity fields, returns null.
 */
package cn.syvatec.bdcdj.core.encrypt.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class QlrlxdhConfig implements BaseConfig {


    @Override
    public List<String> getGlobalEnableFields() {
        // Built fresh on each call and holds exactly one column name.
        List<String> globalEnableFields = new ArrayList<>();

        // 加密 qlrlxdh 列
        globalEnableFields.add("qlrlxdh");

        return globalEnableFields;
    }

    @Override
    public List<Map> getSqlFields() {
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
        // The config that names an entity property returns a list here, but this one returns null,
        // so no entity field comes from it.
        return null;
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
