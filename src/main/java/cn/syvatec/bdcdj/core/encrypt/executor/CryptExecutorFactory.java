/*
 * Maps the cipher type held in CryptProperties to a shared executor instance; the static map is
 * filled once when the class loads, with AES_CBC and GM_SM4 only, and lookups never create
 * executors.
 */
package cn.syvatec.bdcdj.core.encrypt.executor;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 根据类型选择加解密执行器
 */
public class CryptExecutorFactory {

    private static Map<CryptType, CryptExecutor> cryptExecutorMap = new ConcurrentHashMap<>(4);

    private static final Logger LOGGER = LoggerFactory.getLogger(CryptExecutorFactory.class);

    static {
        registerCryptExcutor();
    }
    private static void registerCryptExcutor() {
        cryptExecutorMap.put(CryptType.AES_CBC, new AesCryptExecutor());
        cryptExecutorMap.put(CryptType.GM_SM4, new GmSm4CryptExecutor());
}
    /**
     *  获取执行器
     * @param cryptProperties 加解密配置信息
     * @return
     */
    public static CryptExecutor getTypeHandler(CryptProperties cryptProperties) {
        CryptType chooseType = cryptProperties.getCryptType();
        if (cryptExecutorMap.containsKey(chooseType)) {
            return cryptExecutorMap.get(chooseType);
        } else {
            // Any other type, such as GM_SM2 or NULL, is logged and yields null, so callers must
            // check the result before use.
            LOGGER.error(chooseType + "has no matched CryptExcutor");
            return null;
        }
    }
}
