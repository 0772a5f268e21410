/*
 * Serves the change-password form and processes its POST for the logged-in user. modifyPwd checks,
 * in order, that no field is blank, that the new password equals its confirmation, and that the
 * old password matches the stored hash. The first failed check puts a message in the request and
 * re-renders the form. Only when every check passes is the new password encoded and saved, and the
 * success view returned.
 */
package cn.com.renvevex.security.controller;

import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.pojos.BaseUser;
import cn.com.renvevex.core.service.UserService;
import cn.com.renvevex.core.utils.ParameterUtil;
import cn.com.renvevex.core.utils.SecurityIdentifyUtils;
import cn.com.renvevex.security.utils.SecurityUtils;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <b>function:</b> 安全账户管理控制器
 */
@Controller
@RequestMapping(value = "/securityU")  
public class SecurityUserController extends BaseController<BaseUser>{
    private Logger logger = LoggerFactory.getLogger(SecurityUserController.class);  
    /**
     * It is created directly and supplies the account of the current user.
     */
    private SecurityIdentifyUtils secUtils = new SecurityUtils();
    @Autowired
    private UserService userService;
    @Autowired
    private PasswordEncoder passwordEncoder;
    
    @RequestMapping(value = "/toModifyPwd", method = RequestMethod.GET)  
    public String toModifyPwd() throws Exception {  
        return "/maintain/user/modify_pwd";  
    }
    
    @RequestMapping(value = "/modifyPwd", method = RequestMethod.POST)  
    public String modifyPwd() throws Exception {  
        HttpServletRequest request = getRequest();
        String oldPwd = request.getParameter("oldPwd");
        String newPwd = request.getParameter("newPwd");
        String newPwdConfirm = request.getParameter("newPwdConfirm");
        // Running the blank check first guarantees newPwd is non-null before equals is called on
        // it.
        if (ParameterUtil.isBlank(oldPwd) || ParameterUtil.isBlank(newPwd) || ParameterUtil.isBlank(newPwdConfirm)) {
            request.setAttribute("message", "密码不能为空！");
            return "/maintain/user/modify_pwd";
        }
        if (!newPwd.equals(newPwdConfirm)) {
            request.setAttribute("message", "两次新密码输入不一致,请重新输入！");
            return "/maintain/user/modify_pwd";
        }
        // The user is looked up by the account from the security context, not from any request
        // parameter, so a request can only change the caller's own password.
        BaseUser user = userService.getByName(secUtils.getUser().getUserAccount());
        // matches compares the raw old password against the stored encoded value.
        if (!passwordEncoder.matches(oldPwd, user.getUserPassword())) {
            request.setAttribute("message", "旧密码输入错误，请重新输入！");
            return "/maintain/user/modify_pwd";
        }
        // The loaded user object is passed back to save carrying only the encoded form of the new
        // password.
        user.setUserPassword(passwordEncoder.encode(newPwd));
        userService.save(user);
        request.setAttribute("message", "密码修改成功！");
        return "/maintain/user/modify_pwd_suc";
    }
}
