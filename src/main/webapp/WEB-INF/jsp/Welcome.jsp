<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><p>Logged in as <c:out value="${sessionScope.User.userLogin}"/>. <a href="UserSearch">Users</a></p></body></html>
