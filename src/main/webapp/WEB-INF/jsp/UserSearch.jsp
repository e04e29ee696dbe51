<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Users</h1>
<form action="UserSearch">Login <input name="UserLogin"> Page <input name="PageNumber" value="1"> <input type="submit" value="Search"></form>
<table><tr><th>Key</th><th>Login</th><th>Partner</th><th></th><th></th></tr>
<c:forEach var="u" items="${sessionScope['UserList.List'].beans}">
<tr><td>${u.userKey}</td><td><c:out value="${u.userLogin}"/></td><td>${u.partnerKey}</td>
<td><form method="post" action="UserDelete"><input type="hidden" name="TargetUserKey" value="${u.userKey}"><input type="submit" value="Delete"></form></td>
<td><form method="post" action="UserMove"><input type="hidden" name="TargetUserKey" value="${u.userKey}">Partner <input name="TargetNode" size="4"><input type="submit" value="Move"></form></td></tr>
</c:forEach>
</table></body></html>
