/*
 * Matches a URL against an Ant pattern after cutting the query string, so /admin/users?a=1 is
 * tested as /admin/users.
 */
package cn.com.renvevex.security.utils;

import org.springframework.util.AntPathMatcher;

/**
 * <b>function:</b> Ant 风格网址匹配，忽略查询串
 */
public class AntUrlPathMatcher implements UrlMatcher {
    private AntPathMatcher pathMatcher = new AntPathMatcher();

    public boolean pathMatchesUrl(String pattern, String url) {
        int query = url.indexOf('?');
        return pathMatcher.match(pattern, query < 0 ? url : url.substring(0, query));
    }
}
