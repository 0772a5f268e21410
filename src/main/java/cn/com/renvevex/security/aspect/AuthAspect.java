/*
 * Keeps the URL-to-role map of RfSecurityMetadataSource in step with the database. Whenever a
 * save, delete or batch delete method on ResourceService or RoleService returns normally, the
 * whole map is rebuilt through initResourceDefine. The pointcuts name the matched methods, and the
 * two advices combine them. Both advices do the same full reload and differ only in their log
 * text.
 */
package cn.com.renvevex.security.aspect;

import cn.com.renvevex.security.metadata.RfSecurityMetadataSource;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <b>function:</b> 授权相关切面
 */
@Component
@Aspect
public class AuthAspect {
    private Logger              logger                  = LoggerFactory.getLogger(AuthAspect.class);
    /**
     * These hold the same values as the type codes 0 (remove) and 1 (save) that loadResourceDefine
     * switches on.
     */
    private final int           RESOURCE_DONE_TYPE_DELETE = 0;
    private final int           RESOURCE_DONE_TYPE_SAVE   = 1;
    @Autowired
    private RfSecurityMetadataSource rfSecurityMetadataSource;
    
    @Pointcut(value = "execution(* cn.com.renvevex.core.service.ResourceService.save*(..))")
    private void authSaveForRes() {

    }

    @Pointcut(value = "execution(* cn.com.renvevex.core.service.ResourceService.delete*(..))")
    private void authDeleteForRes() {

    }
    
    @Pointcut(value = "execution(* cn.com.renvevex.core.service.RoleService.save*(..))")
    private void authSaveForRole() {

    }

    @Pointcut(value = "execution(* cn.com.renvevex.core.service.RoleService.delete*(..))")
    private void authDeleteForRole() {

    }
    
    /**
     * This pointcut is needed on its own because delete* only matches names starting with
     * "delete", so batchDelete methods would not trigger a reload.
     */
    @Pointcut(value = "execution(* cn.com.renvevex.core.service.RoleService.batchDelete*(..))")
    private void authBatchDeleteForRole() {

    }
    
    /**
     * AfterReturning runs only when the service call ends without an exception, so a failed save
     * or delete leaves the current map in place.
     */
    @AfterReturning(pointcut = "authSaveForRes() or authSaveForRole()")
    public void afterLoadResourceMap() throws Throwable {
        logger.info("Load resource map for save...");
        try {
            rfSecurityMetadataSource.initResourceDefine();
        } catch (Throwable e) {
            // The exception is rethrown unchanged, so a failing reload propagates to the caller of
            // the service method.
            throw e;
        }
    }
    
    @AfterReturning(pointcut = "authDeleteForRes() or authDeleteForRole() or authBatchDeleteForRole()")
    public void afterRemoveResourceMap() throws Throwable {
        logger.info("Load resource map for delete...");
        try {
            rfSecurityMetadataSource.initResourceDefine();
        } catch (Throwable e) {
            throw e;
        }
    }
}
