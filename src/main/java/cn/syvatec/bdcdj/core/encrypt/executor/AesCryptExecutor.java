/*
 * Runs AES in CBC mode on the JDK's default provider, always keyed by SaltsEnum.SALTS and ignoring
 * the SM4 key settings.
 */
package cn.syvatec.bdcdj.core.encrypt.executor;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.enums.SaltsEnum;

/**
 * AES 加解密（CBC 模式）
 */
public class AesCryptExecutor extends BlockCryptExecutor {

    public AesCryptExecutor() {
        super("AES", null);
    }

    @Override
    protected String getKey(CryptProperties cryptProperties) {
        return SaltsEnum.SALTS.getSalt();
    }
}
