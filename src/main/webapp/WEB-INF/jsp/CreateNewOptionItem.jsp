<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="action" value="CreateNewOptionItem"/><c:set var="what" value="option item"/><%@ include file="NewItem.jspf" %>
