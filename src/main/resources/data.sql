-- password of both accounts: 123456 (MD5.getMD5ofStr)
INSERT INTO users VALUES ('admin', 'e10adc3949ba59abbe56e057f20f883e'), ('user1', 'e10adc3949ba59abbe56e057f20f883e');
INSERT INTO roles VALUES ('ROLE_ADMIN'), ('ROLE_USER');
INSERT INTO user_roles VALUES ('admin', 'ROLE_ADMIN'), ('user1', 'ROLE_USER');
-- id, parent id, name, url, status, show flag; /admin/users is for ROLE_ADMIN only
INSERT INTO resources VALUES (1, 0, '系统管理', '', 1, 1), (2, 1, '用户管理', '/admin/users', 1, 1),
  (3, 0, '个人中心', '', 1, 1), (4, 3, '修改密码', '/securityU/toModifyPwd', 1, 1), (5, 3, '消息', '/messages', 0, 1);
INSERT INTO role_resources VALUES ('ROLE_ADMIN', 1), ('ROLE_ADMIN', 2), ('ROLE_ADMIN', 3), ('ROLE_ADMIN', 4),
  ('ROLE_USER', 3), ('ROLE_USER', 4), ('ROLE_USER', 5);
