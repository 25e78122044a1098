/*
 * Converts selected entries of a parameter map or result row. A value whose key isCryptField
 * accepts is replaced by its converted form. Other non-String values are walked so that nested
 * beans and maps change in place. Replacement uses Entry.setValue, so the map must support writes
 * through its entries.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * MAP 处理器：参数 MAP 或结果行
 */
public class MapCryptHandler extends CryptHandler {
    @Override
    public Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt) {
        // 参数名与 paramN 指向同一对象时只处理一次
        Set<Object> handled = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
            Object value = entry.getValue();
            // inMap is true, so the global map-disable entries for this statement can exclude a
            // globally enabled key.
            if (isCryptField(cryptProperties, mapid, entity, String.valueOf(entry.getKey()), true, encrypt)) {
                entry.setValue(CryptHandlerFactory.getCryptHandler(value).handle(value, cryptProperties, mapid, entity, encrypt));
            } else if (!(value instanceof String) && handled.add(value)) {
                // 其余字段下的实体、MAP 及其列表交给各自的处理器，字符串保持原样
                Collection items = value instanceof Collection ? (Collection) value
                        : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singleton(value);
                for (Object item : items) {
                    if (!(item instanceof String)) {
                        // The return value is dropped, so only in-place changes count; each bean
                        // in a nested list converts itself.
                        CryptHandlerFactory.getCryptHandler(item).handle(item, cryptProperties, mapid, entity, encrypt);
                    }
                }
            }
        }
        return obj;
    }
}
