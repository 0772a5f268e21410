/*
 * True for null, empty or whitespace-only strings, delegating to commons-lang StringUtils.
 */
package cn.com.renvevex.core.utils;

import org.apache.commons.lang.StringUtils;

/**
 * <b>function:</b> 参数工具
 */
public class ParameterUtil {
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }
}
