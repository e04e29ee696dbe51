<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Models in group <c:out value="${param.entityId}"/></h1>
<form method="post" action="CreateNewModel"><input type="hidden" name="entityId" value="<c:out value="${param.entityId}"/>">
<%@ include file="NewFields.jspf" %>
SKU <input name="SKU"> <label><input type="checkbox" name="skuFlag" value="1">shown in quotes (checks the SKU)</label>
<button name="op" value="1">Create</button> <button name="op" value="2">Create and open</button></form>
<%@ include file="ModelGroupSiblings.jspf" %>
