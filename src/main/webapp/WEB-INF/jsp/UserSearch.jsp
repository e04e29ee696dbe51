<%@ page contentType="text/html; charset=UTF-8" import="java.util.ListIterator,com.selnolia.bean.simple.*" %>
<html><body><h1>Users</h1>
<form action="UserSearch">Login <input name="UserLogin"> Page <input name="PageNumber" value="1"> <input type="submit" value="Search"></form>
<table><tr><th>Key</th><th>Login</th><th>Partner</th><th></th><th></th></tr>
<% for (ListIterator it = ((IRdLightWeightUserList) session.getAttribute("UserList.List")).getIterator(); it.hasNext(); ) {
    IRdLightWeightUser u = (IRdLightWeightUser) it.next(); %>
<tr><td><%= u.getUserKey() %></td><td><%= u.getUserLogin() %></td><td><%= u.getPartnerKey() %></td>
<td><form method="post" action="UserDelete"><input type="hidden" name="TargetUserKey" value="<%= u.getUserKey() %>"><input type="submit" value="Delete"></form></td>
<td><form method="post" action="UserMove"><input type="hidden" name="TargetUserKey" value="<%= u.getUserKey() %>">Partner <input name="TargetNode" size="4"><input type="submit" value="Move"></form></td></tr>
<% } %>
</table></body></html>
