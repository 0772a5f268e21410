/*
 * Reads and upserts rows in users by account. Passwords are stored exactly as passed in, so
 * callers must give save an already encoded value.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.core.pojos.BaseUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * <b>function:</b> 用户服务，表 users
 */
@Service
public class UserService {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public BaseUser getByName(String userAccount) {
        // queryForObject throws EmptyResultDataAccessException when no row matches, instead of
        // returning null.
        return jdbcTemplate.queryForObject("SELECT * FROM users WHERE user_account = ?",
                new BeanPropertyRowMapper<BaseUser>(BaseUser.class), userAccount);
    }

    public void save(BaseUser user) {
        // Upsert keyed on user_account, with positional values: account first, then password.
        jdbcTemplate.update("MERGE INTO users KEY (user_account) VALUES (?, ?)", user.getUserAccount(), user.getUserPassword());
    }
}
