/*
 * Reads the signed-in user from Spring Security's context for the current thread and rebuilds a
 * BaseUser that carries only the account name.
 */
package cn.com.renvevex.security.utils;

import cn.com.renvevex.core.pojos.BaseUser;
import cn.com.renvevex.core.utils.SecurityIdentifyUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * <b>function:</b> 从 Spring Security 上下文取当前登录用户
 */
public class SecurityUtils implements SecurityIdentifyUtils {
    public BaseUser getUser() {
        BaseUser user = new BaseUser();
        // Needs an Authentication in the context; with none, this throws NullPointerException. The
        // password stays null.
        user.setUserAccount(authentication().getName());
        return user;
    }

    public Collection<GrantedAuthority> getAuthorities() {
        // Copied so that callers can change the list without touching the Authentication.
        return new ArrayList<GrantedAuthority>(authentication().getAuthorities());
    }

    private Authentication authentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }
}
