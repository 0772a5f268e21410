/*
 * Base for controllers, giving subclasses the current HTTP request through an injected request
 * proxy that Spring resolves on each call.
 */
package cn.com.renvevex.core.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <b>function:</b> 控制器基类
 */
public class BaseController<T> {
    @Autowired
    private HttpServletRequest request;

    protected HttpServletRequest getRequest() {
        return request;
    }
}
