/*
 * Runs SM4 in CBC mode through BlockCryptExecutor, passing a BouncyCastle provider instance
 * straight to Cipher.getInstance so that the provider need not be registered globally.
 */
package cn.syvatec.bdcdj.core.encrypt.executor;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 国密 SM4 加解密
 */
public class GmSm4CryptExecutor extends BlockCryptExecutor {

    public GmSm4CryptExecutor() {
        super("SM4", new BouncyCastleProvider());
    }

    /**
     * 开启自定义密钥且已配置时用 Sm4key，否则用 Sm4Salt
     */
    @Override
    protected String getKey(CryptProperties cryptProperties) {
        if (cryptProperties.isUserSm4KeyEnable() && StringUtils.isNotBlank(cryptProperties.getSm4key())) {
            return cryptProperties.getSm4key();
        }
        return cryptProperties.getSm4Salt();
    }
}
