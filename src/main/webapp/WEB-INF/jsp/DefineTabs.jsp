<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body><h1>Model tabs</h1>
<table border="1"><tr><th>Tab id</th><th>Seq</th><th>Name</th><th>Guiding text</th><th>Item ids</th></tr>
<c:forEach var="t" items="${ModelTabList}"><tr><td>${t.id}</td><td>${t.sequenceNumber}</td><td><c:out value="${t.tabName}"/></td>
<td><c:out value="${t.tabGuidingText}"/></td><td><c:forEach var="i" items="${t.modelTabItems}">${i.itemId} </c:forEach></td></tr></c:forEach></table>
<h2>Items of the model</h2>
<ul><c:forEach var="ch" items="${ModelChildren}"><li>${ch.id} <c:out value="${ch.itemName}"/></li></c:forEach></ul>
<form action="DefineTabs" method="post"><input type="hidden" name="actn" value="save">
Model item id <input name="entityId" value="<c:out value="${param.entityId}"/>"><br>
Changes (NewTab name seqnum guidingText, EditedTab id name seqnum guidingText, DeletedTab id; each tab with item id children)<br>
<textarea name="tabXML" rows="8" cols="80"><Tabs><NewTab name="" seqnum="1" guidingText=""><item id=""/></NewTab></Tabs></textarea><br>
<input type="submit" value="Save"></form></body></html>
