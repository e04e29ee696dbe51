<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Subassemblies in group <c:out value="${param.entityId}"/></h1>
<form method="post" action="CreateNewSubassembly"><input type="hidden" name="entityId" value="<c:out value="${param.entityId}"/>">
<%@ include file="NewFields.jspf" %>
Model group <input name="parentId" size="6" value="-1">
<select name="subassemblyType"><option value="2">Class subassembly</option><option value="3">Item subassembly</option></select>
<button name="op" value="1">Create</button> <button name="op" value="2">Create and open</button></form>
<%@ include file="ModelGroupSiblings.jspf" %>
