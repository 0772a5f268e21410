/*
 * Gives the signed-in user's account and authorities; SecurityUtils reads both from Spring
 * Security.
 */
package cn.com.renvevex.core.utils;

import cn.com.renvevex.core.pojos.BaseUser;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * <b>function:</b> 当前登录用户的身份
 */
public interface SecurityIdentifyUtils {
    BaseUser getUser();

    Collection<GrantedAuthority> getAuthorities();
}
