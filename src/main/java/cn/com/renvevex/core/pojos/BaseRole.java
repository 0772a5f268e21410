/*
 * Role keyed by roleCode, the same string the login loads as a granted authority. umResources is
 * filled by RoleService.findByCode and is the source of the links that RoleService.save writes.
 */
package cn.com.renvevex.core.pojos;

import java.util.List;

/**
 * <b>function:</b> 角色
 */
public class BaseRole {
    private String roleCode;
    private List<BaseResource> umResources;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public List<BaseResource> getUmResources() {
        return umResources;
    }

    public void setUmResources(List<BaseResource> umResources) {
        this.umResources = umResources;
    }
}
