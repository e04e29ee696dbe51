<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="action" value="CreateNewOptionClass"/><c:set var="what" value="option class"/><%@ include file="NewItem.jspf" %>
