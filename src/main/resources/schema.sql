CREATE TABLE users (user_account VARCHAR(50) PRIMARY KEY, user_password VARCHAR(100) NOT NULL);
CREATE TABLE roles (role_code VARCHAR(50) PRIMARY KEY);
CREATE TABLE resources (resource_id INT PRIMARY KEY, resource_parent_id INT DEFAULT 0 NOT NULL, resource_name VARCHAR(100),
  resource_url VARCHAR(200), resource_status INT DEFAULT 1 NOT NULL, resource_showflag INT DEFAULT 1 NOT NULL);
CREATE TABLE user_roles (user_account VARCHAR(50) NOT NULL, role_code VARCHAR(50) NOT NULL);
CREATE TABLE role_resources (role_code VARCHAR(50) NOT NULL, resource_id INT NOT NULL);
