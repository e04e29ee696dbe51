<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Login</h1><p><c:out value="${errorMessage}"/></p>
<form method="post" action="Login">
Login <input name="LoginData-UserLogin"> Password <input type="password" name="LoginData-Password">
Locale <input name="LocaleCode"> <input type="submit" value="Log in"></form></body></html>
