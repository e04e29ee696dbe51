<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html><body><h1>Item <c:out value="${Item.itemName}"/></h1>
<c:if test="${error == 'true'}"><p>The SKU is unknown or a bundle: the name, description, dates, SKU and UOM were not saved; the display name
was<c:if test="${param.productCategorySave == null or param.productCategorySave == '1'}">, and so were the categories</c:if>.</p></c:if>
<c:if test="${errorReason == 'multiple'}"><p>The SKU has several units of measure: choose one.</p></c:if>
<p>Id ${Item.id}, type ${Item.itemType}, display name <c:out value="${displayname}"/><br>
Description <c:out value="${Item.itemDescription}"/><br>
Product <c:out value="${Item.SKU}"/>: <c:out value="${Item.productName}"/>, <c:out value="${Item.productDescription}"/>,
UOM <c:out value="${Item.productUOM}"/> (of <c:out value="${Item.productUOMList}"/>)<br>
Categories: <c:forEach var="k" items="${ItemProductCategory}"><c:out value="${k.name}"/> (${k.productCategoryKey}) </c:forEach><br>
<c:if test="${not empty ItemsSubassemblyId}">Subassembly <c:out value="${Model.name}"/>, root item ${ItemsSubassemblyId}<br></c:if>
Siblings: <c:forEach var="s" items="${ItemSiblings}">${s.id} <c:out value="${s.itemName}"/>; </c:forEach><br>
Properties: <c:forEach var="v" items="${Item.propVals}"><c:out value="${v.propertyName} = ${v.localizable ? v.localizedValue : v.value}"/>; </c:forEach></p>
<form action="ItemGI" method="post" onsubmit="this.productCategory.disabled = !this.productCategory.value"><input type="hidden" name="saveFlag" value="1">
<input type="hidden" name="productCategorySave" value="1"><input type="hidden" name="skuFlag" value="1">
Item id <input name="entityId" value="${Item.id}"> type (OI for an option item) <input name="entityType" value="<c:out value="${param.entityType}"/>"><br>
Name <input name="NewName" value="<c:out value="${Item.itemName}"/>">
Description <input name="NewDescription" value="<c:out value="${Item.itemDescription}"/>"><br>
Display name <input name="displayname" value="<c:out value="${displayname}"/>"><br>
Category keys, comma-separated (1 Computers, 2 Laptops, 3 Accessories) <input name="productCategory"
 value="<c:forEach var="k" items="${ItemProductCategory}" varStatus="n">${n.first ? '' : ','}${k.productCategoryKey}</c:forEach>"><br>
SKU <input name="SKU" value="<c:out value="${Item.SKU}"/>"> UOM <input name="ProductUOM" value="<c:out value="${Item.productUOM}"/>"><br>
Start day, month, year <input name="StartDate" size="2" value="<fmt:formatDate value="${Item.startDate}" pattern="d"/>">
<input name="StartMonth" size="2" value="<fmt:formatDate value="${Item.startDate}" pattern="M"/>">
<input name="StartYear" size="4" value="<fmt:formatDate value="${Item.startDate}" pattern="yyyy"/>"><br>
End day, month, year <input name="EndDate" size="2" value="<fmt:formatDate value="${Item.endDate}" pattern="d"/>">
<input name="EndMonth" size="2" value="<fmt:formatDate value="${Item.endDate}" pattern="M"/>">
<input name="EndYear" size="4" value="<fmt:formatDate value="${Item.endDate}" pattern="yyyy"/>"><br>
<input type="submit" value="Save"></form></body></html>
