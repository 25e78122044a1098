/*
 * Maps a runtime value to one of the shared handler instances; the handlers keep no state, so each
 * instance is reused across all calls. The checks run in a fixed order: strings first, then maps,
 * collections and object arrays. After those come values with no text to convert, and everything
 * left is treated as a bean.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.enums.HandlerKeyEnum;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 根据对象类型选择加解密处理器
 */
public class CryptHandlerFactory {

    private static final Map<HandlerKeyEnum, CryptHandler> CRYPT_HANDLER_MAP = new EnumMap<>(HandlerKeyEnum.class);

    static {
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.EMPTY_HANDLER, new EmptyCryptHandler());
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.STRING_HANDLER, new StringCryptHandler());
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.MAP_HANDLER, new MapCryptHandler());
        // 数组按列表处理
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.LIST_HANDLER, new ListCryptHandler());
        // The same handler class is registered under both keys, because it accepts either form.
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.ARRAY_HANDLER, new ListCryptHandler());
        CRYPT_HANDLER_MAP.put(HandlerKeyEnum.BEAN_HANDLER, new BeanCryptHandler());
    }

    /**
     * 获取处理器
     */
    public static CryptHandler getCryptHandler(Object obj) {
        return CRYPT_HANDLER_MAP.get(getHandlerKey(obj));
    }

    private static HandlerKeyEnum getHandlerKey(Object obj) {
        if (obj instanceof String) {
            return HandlerKeyEnum.STRING_HANDLER;
        } else if (obj instanceof Map) {
            return HandlerKeyEnum.MAP_HANDLER;
        } else if (obj instanceof Collection) {
            return HandlerKeyEnum.LIST_HANDLER;
        } else if (obj instanceof Object[]) {
            return HandlerKeyEnum.ARRAY_HANDLER;
        } else if (obj == null || obj instanceof Enum || obj.getClass().isArray() || obj.getClass().getName().startsWith("java")) {
            // 数字、日期、布尔、枚举等无文本的值
            return HandlerKeyEnum.EMPTY_HANDLER;
        }
        // Any remaining class, such as an application entity, is scanned by reflection for String
        // fields.
        return HandlerKeyEnum.BEAN_HANDLER;
    }
}
