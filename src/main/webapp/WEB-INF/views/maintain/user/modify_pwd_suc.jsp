<%@ page contentType="text/html;charset=UTF-8" %>
<html><body><p>${message}</p></body></html>
