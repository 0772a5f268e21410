/*
 * Carries one row of the resources table plus two derived links. ResourceService.findTree fills
 * childrenList by recursing on resourceParentId, and findIsResources fills umRoles from
 * role_resources. ResourceService.save writes the six column fields and replaces the role links
 * with umRoles.
 */
package cn.com.renvevex.core.pojos;

import java.util.List;
import java.util.Set;

/**
 * <b>function:</b> 资源（菜单与网址），toShow 不入库
 */
public class BaseResource {
    private int resourceId;
    /**
     * findTree(id) returns the rows whose parent is id, so this value decides where the resource
     * hangs in the menu tree.
     */
    private int resourceParentId;
    private String resourceName;
    /**
     * Rows with an empty or NULL URL are skipped by findIsResources, so only resources with a URL
     * get role rules.
     */
    private String resourceUrl;
    private int resourceStatus;
    private int resourceShowflag;
    /**
     * Never written by ResourceService.save.
     */
    private int toShow;
    /**
     * Filled by findTree, which sets an empty list rather than null on leaves; save ignores it.
     */
    private List<BaseResource> childrenList;
    /**
     * Replaced wholesale on save: existing links are deleted first, so null here leaves the
     * resource linked to no role.
     */
    private Set<BaseRole> umRoles;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceParentId() {
        return resourceParentId;
    }

    public void setResourceParentId(int resourceParentId) {
        this.resourceParentId = resourceParentId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getResourceShowflag() {
        return resourceShowflag;
    }

    public void setResourceShowflag(int resourceShowflag) {
        this.resourceShowflag = resourceShowflag;
    }

    public int getToShow() {
        return toShow;
    }

    public void setToShow(int toShow) {
        this.toShow = toShow;
    }

    public List<BaseResource> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<BaseResource> childrenList) {
        this.childrenList = childrenList;
    }

    public Set<BaseRole> getUmRoles() {
        return umRoles;
    }

    public void setUmRoles(Set<BaseRole> umRoles) {
        this.umRoles = umRoles;
    }
}
