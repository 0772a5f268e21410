/*
 * Loads and maintains roles and their links to resources and users through named-parameter JDBC.
 * findByCode returns each requested role with its resources attached. save upserts a role and
 * rewrites its resource links. delete removes the role together with every link row naming it, and
 * batchDelete applies delete to a list. The write methods run in transactions, so a partial update
 * rolls back.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <b>function:</b> 角色服务，表 roles 及关联 role_resources、user_roles
 */
@Service
public class RoleService {
    private Logger logger = LoggerFactory.getLogger(RoleService.class);
    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;
    private BeanPropertyRowMapper<BaseRole> roleMapper = new BeanPropertyRowMapper<BaseRole>(BaseRole.class);
    private BeanPropertyRowMapper<BaseResource> resourceMapper = new BeanPropertyRowMapper<BaseResource>(BaseResource.class);

    public List<BaseRole> findByCode(List<String> roleCodes) {
        // Returns early for an empty list, which would otherwise expand to an empty IN () list; a
        // null list throws NullPointerException here.
        if (roleCodes.isEmpty()) {
            return new ArrayList<BaseRole>();
        }
        // The list expands to one placeholder per code. Codes with no roles row are simply absent,
        // and the result order is not fixed.
        List<BaseRole> roles = jdbcTemplate.query("SELECT * FROM roles WHERE role_code IN (:codes)",
                Collections.singletonMap("codes", roleCodes), roleMapper);
        for (BaseRole role : roles) {
            // One join query per role, so n roles cost n+1 queries.
            role.setUmResources(jdbcTemplate.query("SELECT r.* FROM resources r JOIN role_resources l ON l.resource_id = r.resource_id"
                    + " WHERE l.role_code = :code", Collections.singletonMap("code", role.getRoleCode()), resourceMapper));
        }
        return roles;
    }

    @Transactional
    public void save(BaseRole role) {
        logger.info("Save role {}", role.getRoleCode());
        // The same parameter source serves every statement; only :code is set until the loop adds
        // :id.
        MapSqlParameterSource params = new MapSqlParameterSource("code", role.getRoleCode());
        jdbcTemplate.update("MERGE INTO roles KEY (role_code) VALUES (:code)", params);
        jdbcTemplate.update("DELETE FROM role_resources WHERE role_code = :code", params);
        if (role.getUmResources() != null) {
            for (BaseResource resource : role.getUmResources()) {
                // addValue overwrites :id on each pass while :code stays, so resources 3 and 4
                // insert the rows (code, 3) and then (code, 4).
                jdbcTemplate.update("INSERT INTO role_resources VALUES (:code, :id)", params.addValue("id", resource.getResourceId()));
            }
        }
    }

    @Transactional
    public void delete(String roleCode) {
        logger.info("Delete role {}", roleCode);
        MapSqlParameterSource params = new MapSqlParameterSource("code", roleCode);
        // Link rows in role_resources and user_roles are removed before the role row itself.
        jdbcTemplate.update("DELETE FROM role_resources WHERE role_code = :code", params);
        jdbcTemplate.update("DELETE FROM user_roles WHERE role_code = :code", params);
        jdbcTemplate.update("DELETE FROM roles WHERE role_code = :code", params);
    }

    @Transactional
    public void batchDelete(List<String> roleCodes) {
        for (String roleCode : roleCodes) {
            delete(roleCode);
        }
    }
}
