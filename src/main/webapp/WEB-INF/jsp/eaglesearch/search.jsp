<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>协同搜索</title>
</head>
<body>
	<form action="eaglesSearch_doSearch.action" method="get">
		<select name="searchType">
			<option value="">全部</option>
			<s:iterator value="typeList">
				<option value="<s:property value="esType"/>"><s:property value="title"/></option>
			</s:iterator>
		</select>
		<input type="text" name="searcherTxt" value="<s:property value="searcherTxt"/>"/>
		<input type="submit" value="搜索"/>
	</form>
	<%-- type, title and content are HTML that the engines built and encoded --%>
	<s:iterator value="resultList">
		<div class="search_result">
			<div><s:property value="type" escapeHtml="false"/> <s:property value="title" escapeHtml="false"/></div>
			<div><s:property value="content" escapeHtml="false"/></div>
		</div>
	</s:iterator>
</body>
</html>
