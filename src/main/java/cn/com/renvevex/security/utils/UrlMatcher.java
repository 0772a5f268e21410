/*
 * Decides whether a URL matches a path pattern.
 */
package cn.com.renvevex.security.utils;

/**
 * <b>function:</b> 网址匹配
 */
public interface UrlMatcher {
    boolean pathMatchesUrl(String pattern, String url);
}
