<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Subassembly cycles</h1><p>The model was not compiled: its subassembly references form a cycle.</p>
<ul><c:forEach var="e" items="${cycleErrors}"><li><c:out value="${e}"/></li></c:forEach></ul></body></html>
