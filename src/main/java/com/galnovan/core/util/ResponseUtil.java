/*
 * Writes text to the current Struts response.
 */
package com.galnovan.core.util;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class ResponseUtil {

	/**
	 * 将文本作为当前请求的应答内容输出(UTF-8)
	 * @param text
	 */
	public static void write(String text) {
		HttpServletResponse response = ServletActionContext.getResponse();
		// Must be set before getWriter is first called; after that the container no longer changes
		// the writer's charset.
		response.setContentType("text/html;charset=UTF-8");
		try {
			response.getWriter().write(text);
			response.getWriter().flush();
		} catch (IOException e) {
			// Write failures are only printed, so callers cannot tell that output was lost.
			e.printStackTrace(System.err);
		}
	}
}
