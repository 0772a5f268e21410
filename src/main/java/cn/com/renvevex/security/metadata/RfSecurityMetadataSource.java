/*
 * Supplies Spring Security with the roles each request URL needs, using a map from resource URL to
 * role codes loaded from the database. initResourceDefine builds the map from scratch, and
 * loadResourceDefine edits one entry. getAttributes picks the most specific configured pattern
 * that matches a request, loading the map first if it is still null. All three methods are
 * synchronized on this object, so a lookup waits while a rebuild runs.
 */
package cn.com.renvevex.security.metadata;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;
import cn.com.renvevex.core.service.ResourceService;
import cn.com.renvevex.security.utils.AntUrlPathMatcher;
import cn.com.renvevex.security.utils.UrlMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.AntPathMatcher;

/** 
 * <b>function:</b>从数据库中加载  网址 和  角色  的对应关系
 * @see FilterInvocationSecurityMetadataSource 
 */
/**
	思路：首先在initResourceDefine中加载资源-权限的map依赖关系，然后getAttributes方法返回与请求url匹配的资源所需的权限，
	supports方法提供是否支持扩展的方法，getAllConfigAttributes目前返回null。
 */
@Service
public class RfSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {  
    @Autowired  
    private ResourceService      resService;
    private UrlMatcher           urlMatcher       = new AntUrlPathMatcher();
    private AntPathMatcher       pathMatcher      = new AntPathMatcher();
    /**
     * This map is static and shared by every instance; it is null until the first load and is
     * replaced whole by each initResourceDefine.
     */
    private static Map<String, Collection<ConfigAttribute>> resourceMap = null;  
    
    /**
     * Type 0 removes the entry for the resource's URL, and type 1 replaces it with the resource's
     * current role codes. Any other type, or a null resource, changes nothing.
     */
    public synchronized void loadResourceDefine(BaseResource resource, int type) {
        if (resource != null) {
            switch (type) {
                case 0://remove
                    resourceMap.remove(resource.getResourceUrl());
                    break;
                case 1://save or update
                    // A fresh list is put under the URL, so earlier roles for that URL are
                    // discarded rather than merged.
                    Collection<ConfigAttribute> atts = new ArrayList<ConfigAttribute>(); 
                    Set<? extends BaseRole> roleSet = resource.getUmRoles();
                    Iterator<? extends BaseRole> itt = roleSet.iterator();   
                    while (itt.hasNext()) {
                        atts.add(new SecurityConfig(itt.next().getRoleCode()));  
                    }
                    resourceMap.put(resource.getResourceUrl(), atts);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)  
    public synchronized void initResourceDefine() {  
        List<? extends BaseResource > resList = resService.findIsResources();
        Collection<ConfigAttribute> atts = null;  
        // The new map is assigned before it is filled; readers are kept out by synchronization,
        // not by this order.
        resourceMap = new HashMap<String, Collection<ConfigAttribute>>();  
        for (BaseResource res : resList) {
            atts = new ArrayList<ConfigAttribute>(); 
            Set<? extends BaseRole> roleSet = res.getUmRoles();
            Iterator<? extends BaseRole> itt = roleSet.iterator();   
            while (itt.hasNext()) {
                atts.add(new SecurityConfig(itt.next().getRoleCode()));  
            }
            // If two resources share a URL, the one iterated later overwrites the earlier one's
            // roles.
            resourceMap.put(res.getResourceUrl(), atts);
        }
    }  
  
    // According to a URL, Find out permission configuration of this URL.  
    public synchronized Collection<ConfigAttribute> getAttributes(Object object)  throws IllegalArgumentException {  
        if(resourceMap == null)
            this.initResourceDefine();
        FilterInvocation fi = ((FilterInvocation) object);  
        String url = fi.getRequestUrl();  
        // the most specific of the matching patterns decides
        Comparator<String> specificFirst = pathMatcher.getPatternComparator(url);
        String matchURL = null;
        Iterator<String> ite = resourceMap.keySet().iterator();  
        while (ite.hasNext()) {  
            String resURL = ite.next();
            // Empty URLs can be stored by initResourceDefine but are never matched here.
            if (StringUtils.isNotEmpty(resURL) && urlMatcher.pathMatchesUrl(resURL, url)
                    && (matchURL == null || specificFirst.compare(resURL, matchURL) < 0))
                matchURL = resURL;
        }
        // null when no configured resource matches this url
        return matchURL == null ? null : resourceMap.get(matchURL);  
    }  
  
    public boolean supports(Class<?> clazz) {  
        // Support is claimed for any secured object class.
        return true;  
    }  
  
    // If you wanted to perform validation upon startup that your  
    // security configuration attributes() are supported by your  
    // implementation class.  
    public Collection<ConfigAttribute> getAllConfigAttributes() {  
        // Returning null offers no attributes for validation at startup.
        return null;  
    }  
}
