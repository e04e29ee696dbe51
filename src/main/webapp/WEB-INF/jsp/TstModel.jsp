<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Test a model</h1>
<form action="TstModel" method="post">
Item id <input name="entityId" value="<c:out value="${param.entityId}"/>">
Entity type <input name="entityType" value="<c:out value="${param.entityType}"/>">
<select name="op"><option>TestModel</option><option>LaunchConfigurator</option></select>
<label><input type="checkbox" name="updateCategory" value="true"> with categories</label>
<input type="submit" value="Go"></form>
<c:if test="${not empty testModel}"><p>Status: <c:out value="${status}"/></p>
<ul><c:forEach var="e" items="${cycleErrors}"><li><c:out value="${e}"/></li></c:forEach></ul></c:if>
<p>Model path: <c:out value="${modelPath}"/></p>
<c:if test="${not empty launchConfigurator}"><p><a href="<c:out value="${configURL}"/>">Launch the configurator</a></p></c:if>
<p>Configurator: <c:out value="${configURL}"/><br>Return URL: <c:out value="${returnURL}"/></p></body></html>
