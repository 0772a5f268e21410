/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, the legacy
 * password form.
 */
package cn.com.renvevex.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * <b>function:</b> MD5 摘要，库中密码即此摘要（小写十六进制）
 */
public class MD5 {
    public String getMD5ofStr(String str) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
