/*
 * Reads and writes menu resources and their role links through JdbcTemplate. findTree builds the
 * menu hierarchy with one query per node. findIsResources collects every resource that has a URL,
 * together with the role codes allowed on it. save and delete each keep resources and
 * role_resources in step inside one transaction. The row mappers match column names to bean
 * properties, so resource_parent_id lands in resourceParentId.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;

import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <b>function:</b> 资源服务，表 resources 及角色关联 role_resources
 */
@Service
public class ResourceService {
    private Logger logger = LoggerFactory.getLogger(ResourceService.class);
    @Autowired
    private JdbcTemplate jdbcTemplate;
    private BeanPropertyRowMapper<BaseResource> resourceMapper = new BeanPropertyRowMapper<BaseResource>(BaseResource.class);
    private BeanPropertyRowMapper<BaseRole> roleMapper = new BeanPropertyRowMapper<BaseRole>(BaseRole.class);

    /**
     * Depth-first: each child list is loaded by recursing with the child's id, so a tree of n
     * resources costs n+1 queries. A leaf gets an empty list, which ends its branch.
     */
    public List<BaseResource> findTree(int resourceParentId) {
        List<BaseResource> resList = jdbcTemplate.query("SELECT * FROM resources WHERE resource_parent_id = ? ORDER BY resource_id",
                resourceMapper, resourceParentId);
        for (BaseResource res : resList) {
            res.setChildrenList(findTree(res.getResourceId()));
        }
        return resList;
    }

    public List<BaseResource> findIsResources() {
        // '<>' is false for an empty URL and unknown for NULL, so both are left out.
        List<BaseResource> resList = jdbcTemplate.query("SELECT * FROM resources WHERE resource_url <> ''", resourceMapper);
        for (BaseResource res : resList) {
            // Selects only role_code, so each BaseRole has roleCode set and umResources null; a
            // resource with no links gets an empty set.
            res.setUmRoles(new HashSet<BaseRole>(jdbcTemplate.query("SELECT role_code FROM role_resources WHERE resource_id = ?",
                    roleMapper, res.getResourceId())));
        }
        return resList;
    }

    @Transactional
    public void save(BaseResource resource) {
        logger.info("Save resource {}", resource.getResourceId());
        // Upsert keyed on resource_id. The values are positional, so they must follow the table's
        // column order; toShow and childrenList are not stored.
        jdbcTemplate.update("MERGE INTO resources KEY (resource_id) VALUES (?, ?, ?, ?, ?, ?)", resource.getResourceId(),
                resource.getResourceParentId(), resource.getResourceName(), resource.getResourceUrl(),
                resource.getResourceStatus(), resource.getResourceShowflag());
        // Links are cleared before re-inserting, which makes umRoles the full new set. All steps
        // share the transaction, so a failed insert also undoes the upsert. For example, saving id
        // 100 with {ROLE_ADMIN} leaves exactly one link row, (ROLE_ADMIN, 100).
        jdbcTemplate.update("DELETE FROM role_resources WHERE resource_id = ?", resource.getResourceId());
        if (resource.getUmRoles() != null) {
            for (BaseRole role : resource.getUmRoles()) {
                // Column order here is role code first, then resource id.
                jdbcTemplate.update("INSERT INTO role_resources VALUES (?, ?)", role.getRoleCode(), resource.getResourceId());
            }
        }
    }

    @Transactional
    public void delete(int resourceId) {
        logger.info("Delete resource {}", resourceId);
        // Links go first so that no role_resources row is left naming the removed id; child
        // resources are not touched.
        jdbcTemplate.update("DELETE FROM role_resources WHERE resource_id = ?", resourceId);
        jdbcTemplate.update("DELETE FROM resources WHERE resource_id = ?", resourceId);
    }
}
