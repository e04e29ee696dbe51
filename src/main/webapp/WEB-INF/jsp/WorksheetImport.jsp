<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Worksheet import</h1>
<form method="post" enctype="multipart/form-data">
Item <input name="entityId" value="<c:out value="${param.entityId}"/>"><br>
CSV file <input type="file" name="worksheetFile"><br>
or its text<br><textarea name="worksheet" rows="8" cols="80"></textarea><br>
<input type="submit" value="Import"></form>
<c:if test="${not empty worksheetImport}">
<p>Worksheet <c:out value="${worksheetImport.worksheetName}"/> (key <c:out value="${worksheetImport.gridSheetKey}"/>)</p>
<p>Conflicts: <c:forEach var="e" items="${worksheetImport.conflictError}"><c:out value="${e}"/> </c:forEach></p>
<p>Items not found: <c:forEach var="e" items="${worksheetImport.itemNamesNotFound}"><c:out value="${e}"/> </c:forEach></p>
<p>Type mismatches: <c:forEach var="e" items="${worksheetImport.propertyTypeMismatch}"><c:out value="${e}"/> </c:forEach></p>
</c:if></body></html>
