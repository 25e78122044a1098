/*
 * Converts each element with the handler chosen for that element's own type, passing the entity
 * class along unchanged.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 集合及数组处理器：每个元素交给各自的处理器
 */
public class ListCryptHandler extends CryptHandler {
    @Override
    public Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt) {
        // Arrays.asList writes through to the array itself, whereas a collection, even a set, is
        // returned as a new list in its iteration order.
        List list = obj instanceof Object[] ? Arrays.asList((Object[]) obj) : new ArrayList((Collection) obj);
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            list.set(i, CryptHandlerFactory.getCryptHandler(item).handle(item, cryptProperties, mapid, entity, encrypt));
        }
        // 数组经 Arrays.asList 原位修改，集合返回处理后的副本（原集合可能不可修改）
        return obj instanceof Object[] ? obj : list;
    }
}
