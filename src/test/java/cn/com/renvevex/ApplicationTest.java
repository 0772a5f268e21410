/*
 * Runs the whole application against its database through MockMvc. It checks password change,
 * per-account menus, URL access rules, and that resource changes take effect at once. Requests act
 * as real accounts loaded by the user details service, so their authorities come from user_roles.
 * One test rewrites user1's password and another adds and then removes resource 100, both in the
 * shared database.
 */
package cn.com.renvevex;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;
import cn.com.renvevex.core.service.ResourceService;
import cn.com.renvevex.core.service.UserService;
import cn.com.renvevex.core.utils.MD5;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

@SpringBootTest
@AutoConfigureMockMvc
class ApplicationTest {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private UserDetailsService userDetailsService;
    @Autowired
    private ResourceService resourceService;
    @Autowired
    private UserService userService;

    /**
     * Builds the principal from the stored account, so the request carries that account's database
     * role codes rather than test defaults.
     */
    private RequestPostProcessor as(String account) {
        return user(userDetailsService.loadUserByUsername(account));
    }

    @Test
    void modifyPwdChecksInputAndChangesLoginPassword() throws Exception {
        // Each row is old password, new password, confirmation and expected message. Order
        // matters: the first three rows must be rejected, which leaves 123456 in place for the
        // last row to change to new1.
        String[][] forms = { { "", "a", "a", "密码不能为空！" }, { "123456", "a", "b", "两次新密码输入不一致,请重新输入！" },
                { "bad", "a", "a", "旧密码输入错误，请重新输入！" }, { "123456", "new1", "new1", "密码修改成功！" } };
        for (String[] form : forms) {
            mvc.perform(post("/securityU/modifyPwd").with(as("user1")).with(csrf()).param("oldPwd", form[0])
                    .param("newPwd", form[1]).param("newPwdConfirm", form[2])).andExpect(request().attribute("message", form[3]));
        }
        // The change must not have stored the new password in the legacy MD5 form; the logins
        // below check that new1 still matches through the delegating encoder.
        assertNotEquals(new MD5().getMD5ofStr("new1"), userService.getByName("user1").getUserPassword());
        // The old password no longer works and the new one does.
        mvc.perform(formLogin().user("user1").password("123456")).andExpect(unauthenticated());
        mvc.perform(formLogin().user("user1").password("new1")).andExpect(authenticated());
    }

    @Test
    void toLeftGivesEachAccountItsMenu() throws Exception {
        // admin sees four top menu ids in order; the first node is open and has no url.
        mvc.perform(get("/toLeft").with(as("admin"))).andExpect(jsonPath("$[*].id", contains(1, 2, 3, 4)))
                .andExpect(jsonPath("$[0].open").value(true)).andExpect(jsonPath("$[0].url").doesNotExist());
        // user1's roles give only menus 3 and 4.
        mvc.perform(get("/toLeft").with(as("user1"))).andExpect(jsonPath("$[*].id", contains(3, 4)));
    }

    @Test
    void requestsObeyLoginAndDatabaseRules() throws Exception {
        // Anonymous requests are redirected to form login.
        mvc.perform(get("/toLeft")).andExpect(redirectedUrl("http://localhost/login"));
        // The query string is ignored when matching rules, so this still hits a rule that user1's
        // roles do not satisfy.
        mvc.perform(get("/admin/users?a=1").with(as("user1"))).andExpect(status().isForbidden());
        // admin passes the rule, and the 404 shows the request got past security.
        mvc.perform(get("/admin/users").with(as("admin"))).andExpect(status().isNotFound());
        mvc.perform(get("/securityU/toModifyPwd").with(as("user1"))).andExpect(status().isOk());
    }

    @Test
    void savingAndDeletingResourceReloadsRules() throws Exception {
        // Before the new resource exists, user1 gets past security and the path answers 404.
        mvc.perform(get("/securityU/secret").with(as("user1"))).andExpect(status().isNotFound());
        BaseRole admin = new BaseRole();
        admin.setRoleCode("ROLE_ADMIN");
        BaseResource secret = new BaseResource();
        secret.setResourceId(100);
        secret.setResourceUrl("/securityU/**");
        secret.setUmRoles(Collections.singleton(admin));
        resourceService.save(secret);
        mvc.perform(get("/securityU/secret").with(as("user1"))).andExpect(status().isForbidden());
        mvc.perform(get("/securityU/toModifyPwd").with(as("user1"))).andExpect(status().isOk());
        resourceService.delete(100);
        // Once the resource is deleted, the rule is gone and user1 reaches the 404 again.
        mvc.perform(get("/securityU/secret").with(as("user1"))).andExpect(status().isNotFound());
    }
}
