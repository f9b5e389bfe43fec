<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>索引管理</title>
</head>
<body>
	<h3>索引管理</h3>
	<table border="1">
		<tr><th>索引类型</th><th>名称</th><th>操作</th></tr>
		<s:iterator value="typeList">
			<tr>
				<td><s:property value="esType"/></td>
				<td><s:property value="title"/></td>
				<td><a href="eaglesSearch_doReBuildIndex.action?indexType=<s:property value="esType"/>">重建索引</a></td>
			</tr>
		</s:iterator>
	</table>
</body>
</html>
