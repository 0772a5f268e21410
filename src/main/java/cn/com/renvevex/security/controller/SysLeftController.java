/*
 * Builds the left-hand menu for the current user as a flat JSON node list. toLeft loads the full
 * resource tree and collects the enabled, visible resources attached to the user's roles. It then
 * marks the matching tree nodes through getFinalResList and getFinalResChildList. Finally,
 * retJsonData walks the tree depth-first and emits only the marked nodes. The marking step sets
 * toShow on the tree nodes, and retJsonData reads it.
 */
package cn.com.renvevex.security.controller;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;
import cn.com.renvevex.core.service.ResourceService;
import cn.com.renvevex.core.service.RoleService;
import cn.com.renvevex.core.utils.SecurityIdentifyUtils;
import cn.com.renvevex.security.utils.SecurityUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <b>function:</b> 系统左侧菜单核心控制类
 */
@Controller
public class SysLeftController {
	protected static Logger logger = LoggerFactory.getLogger(SysLeftController.class);
	
	@Autowired
	private RoleService roleService;
	@Autowired
	private ResourceService resourceService;
    private SecurityIdentifyUtils secUtils = new SecurityUtils();
	
	@RequestMapping(value = "/toLeft", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JSONArray toLeft() throws Exception {
		logger.info("To Left Tree...");
		
		//根据角色获取对应资源
		List<String> roleCodes = new ArrayList<String>();
		// Each granted authority string is used as a role code; with no authorities, roleCodes
		// stays empty.
		Collection<GrantedAuthority> authorityCol = secUtils.getAuthorities();
		if (authorityCol != null && authorityCol.size() > 0) {
			for (GrantedAuthority ga:authorityCol) {
				roleCodes.add(ga.getAuthority());
			}
		}
		// This loads the whole tree regardless of user, so filtering happens only through the
		// toShow flag set below.
		List<? extends BaseResource> resList = resourceService.findTree(0);
		//清除pojo pr
		removePR(resList);
		
		Set<BaseResource> resSet = new HashSet<BaseResource>();
		List<? extends BaseRole> roles = roleService.findByCode(roleCodes);
		if (roles != null) {
			for (BaseRole role : roles) {
				if (role.getUmResources() != null && role.getUmResources().size() > 0) {
					for (BaseResource resource : role.getUmResources()) {
						// Only resources with status 1 and show flag 1 count, and a resource
						// shared by several roles collapses under the set's equality.
						if (resource.getResourceStatus() == 1 && resource.getResourceShowflag() == 1) {
							resSet.add(resource);
						}
					}
				}
			}
		}
		//清除pr
		removePR(resSet);
		// With no permitted resources, the whole tree is dropped and the response is an empty
		// array.
		if (resSet == null || resSet.size() == 0) {
		    resList = new ArrayList<BaseResource>();
		} else {
		    //获取最终资源列表
		    getFinalResList(resList, resSet);
		}
		
		JSONArray array = new JSONArray();
		this.retJsonData(array, resList);
		return array;
	}
	
	/**
	* @Title: retJsonData
	* @Description: 递归赋值json
	* @param @param array
	* @param @param resList    参数
	* @return void    返回类型
	* @throws
	**/
	private void retJsonData(JSONArray array,List<? extends BaseResource> resList) {
		if (resList != null && resList.size() > 0) {
			for (BaseResource res:resList) {
				// An unmarked node hides its entire subtree, because the recursion below runs only
				// for shown nodes. For example, if child id 5 is marked but its parent id 2 is
				// not, neither appears.
				if (res.getToShow() == 1) {
	    			JSONObject object = new JSONObject();
	    			object.put("id", res.getResourceId());
	    			object.put("pId", res.getResourceParentId());
	    			object.put("name", res.getResourceName());
	    			if (res.getResourceUrl() != null && !"".equals(res.getResourceUrl())) {
		    			object.put("url", res.getResourceUrl());
					}
	    			object.put("target", "mIframe");
	    			array.add(object);
	    			//添加节点状态
	    			if (res.getChildrenList() != null && res.getChildrenList().size() > 0) {
						// This is set after array.add and still reaches the output because the
						// array holds this same object. It is true whenever children exist, even
						// if none of them are marked.
						object.put("open",true);
					}
	    			this.retJsonData(array, res.getChildrenList());
				}
			}
		}
	}
	
	/**
	* @Title: getFinalResList
	* @Description: 根据角色resList 获取最终要显示的resList
	* @param @param resList
	* @param @param resSet    参数
	* @return void    返回类型
	* @throws
	**/
	private void getFinalResList(List<? extends BaseResource> resList, Set<? extends BaseResource> resSet) {
		if (resSet != null && resSet.size() > 0) {
			for (BaseResource resS : resSet) {
				this.getFinalResChildList(resS, resList);
			}
		}
	}
	
	/**
	* @Title: getFinalResChildList
	* @Description: 递归获取最终要显示的resList
	* @param @param resS
	* @param @param resList    参数
	* @return void    返回类型
	* @throws
	**/
	private void getFinalResChildList(BaseResource resS, List<? extends BaseResource> resList) {
		if (resList != null && resList.size() > 0) {
			// Children are searched before the node itself, so an id is found at any depth, and
			// every matching node is marked, not just the first.
			for (int i = 0;i < resList.size();i++) {
				BaseResource resL = resList.get(i);
				this.getFinalResChildList(resS, resL.getChildrenList());
				if (resL.getResourceId() == resS.getResourceId()) {
					resL.setToShow(1);
				}
			}
		}
	}
	
	/**
	* @Title: removePR
	* @Description: 移除pr
	* @param @param resList    参数
	* @return void    返回类型
	* @throws
	**/
	private void removePR(Collection<? extends BaseResource> resList) {
		if (resList != null && resList.size() > 0) {
			for (BaseResource res:resList) {
				removePR(res.getChildrenList());
				// Children are cleared first, then this node's role link is set to null, for every
				// node reached.
				res.setUmRoles(null);
			}
		}
	}
}
