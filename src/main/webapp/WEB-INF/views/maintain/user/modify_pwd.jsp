<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<p>${message}</p>
<form method="post" action="${pageContext.request.contextPath}/securityU/modifyPwd">
    <input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
    旧密码 <input type="password" name="oldPwd"/><br/>
    新密码 <input type="password" name="newPwd"/><br/>
    确认新密码 <input type="password" name="newPwdConfirm"/><br/>
    <input type="submit" value="修改"/>
</form>
</body></html>
