/*
 * Wires Spring Security. Every request must be authenticated through form login; a
 * FilterSecurityInterceptor then asks RfSecurityMetadataSource which role codes a URL needs and
 * lets a RoleVoter decide. Users and their authorities come from the users and user_roles tables
 * via JdbcDaoImpl. The password encoder accepts bcrypt hashes and bare MD5 hex. Authority strings
 * and voter attributes are compared as raw role codes, so neither side may add a prefix.
 */
package cn.com.renvevex.security.config;

import cn.com.renvevex.core.utils.MD5;
import cn.com.renvevex.security.metadata.RfSecurityMetadataSource;

import java.util.Collections;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.DelegatingPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.access.intercept.AuthorizationFilter;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;

/**
 * <b>function:</b> 安全配置：表单登录（库中用户、角色，bcrypt 密码，旧的 MD5 密码仍可登录），每个请求需登录，
 * 另按 RfSecurityMetadataSource 的网址-角色规则投票
 */
@Configuration
public class WebSecurityConfig {
    /**
     * Used by the fallback encoder for legacy MD5 hashes.
     */
    private static MD5 md5 = new MD5();
    @Autowired
    private RfSecurityMetadataSource rfSecurityMetadataSource;

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        RoleVoter roleVoter = new RoleVoter();
        // With an empty prefix the voter handles every attribute and grants access when the user
        // holds an equal authority, e.g. attribute ROLE_ADMIN against authority ROLE_ADMIN.
        roleVoter.setRolePrefix("");
        FilterSecurityInterceptor interceptor = new FilterSecurityInterceptor();
        interceptor.setSecurityMetadataSource(rfSecurityMetadataSource);
        // Affirmative: one matching authority is enough, so a URL listing several roles is open to
        // a holder of any one of them.
        interceptor.setAccessDecisionManager(new AffirmativeBased(Collections.<AccessDecisionVoter<?>>singletonList(roleVoter)));
        // Because it sits after AuthorizationFilter, the role check only sees requests that
        // already passed the authenticated rule; anonymous ones are sent to the login page first.
        http.authorizeHttpRequests().anyRequest().authenticated()
            .and().formLogin()
            .and().addFilterAfter(interceptor, AuthorizationFilter.class);
        return http.build();
    }

    @Bean
    public JdbcDaoImpl userDetailsService(DataSource dataSource) {
        JdbcDaoImpl userDetailsService = new JdbcDaoImpl();
        userDetailsService.setDataSource(dataSource);
        // The constant TRUE column marks every account as enabled.
        userDetailsService.setUsersByUsernameQuery("SELECT user_account, user_password, TRUE FROM users WHERE user_account = ?");
        // Role codes become authorities unchanged because JdbcDaoImpl's role prefix is empty by
        // default; an account with no user_roles row is reported as not found.
        userDetailsService.setAuthoritiesByUsernameQuery("SELECT user_account, role_code FROM user_roles WHERE user_account = ?");
        return userDetailsService;
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        // New passwords are encoded with bcrypt and stored with a {bcrypt} prefix.
        DelegatingPasswordEncoder encoder = new DelegatingPasswordEncoder("bcrypt",
                Collections.<String, PasswordEncoder>singletonMap("bcrypt", new BCryptPasswordEncoder()));
        // Used for stored values with no {id} prefix. The raw password is MD5-hashed and compared
        // case-sensitively, so a legacy hash must be lowercase hex to match.
        encoder.setDefaultPasswordEncoderForMatches(new PasswordEncoder() {
            public String encode(CharSequence rawPassword) {
                return md5.getMD5ofStr(rawPassword.toString());
            }

            public boolean matches(CharSequence rawPassword, String encodedPassword) {
                return encode(rawPassword).equals(encodedPassword);
            }
        });
        return encoder;
    }
}
