<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>Logged in as ${sessionScope.User.userLogin}. <a href="UserSearch">Users</a></p></body></html>
