/*
 * Account row from users. userPassword holds the stored encoded form, either a {bcrypt}-prefixed
 * hash or lowercase MD5 hex, as matched by WebSecurityConfig.
 */
package cn.com.renvevex.core.pojos;

/**
 * <b>function:</b> 用户
 */
public class BaseUser {
    private String userAccount;
    private String userPassword;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
