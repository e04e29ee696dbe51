<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Compile a model</h1>
<form action="BlankWhite" method="post"><input type="hidden" name="OP" value="compile">
Item id <input name="entityId" value="<c:out value="${param.entityId}"/>">
<label><input type="checkbox" name="updateCategory" value="true"> with categories</label>
<input type="submit" value="Compile"></form>
<p><c:out value="${status}"/></p></body></html>
