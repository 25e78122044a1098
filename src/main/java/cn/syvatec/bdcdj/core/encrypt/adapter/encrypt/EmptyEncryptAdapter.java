/*
 * Encrypt adapter that passes the parameter back untouched and ignores mapid.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.encrypt;

public class EmptyEncryptAdapter implements EncryptAdapter{
    @Override
    public Object doEnctypt(Object param, String mapid) {
        return param;
    }
}
