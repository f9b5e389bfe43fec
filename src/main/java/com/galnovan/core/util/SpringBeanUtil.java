package com.galnovan.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Hands out the beans of the running Spring context; the context keeps it as a bean.
 */
public class SpringBeanUtil implements ApplicationContextAware {

	private static SpringBeanUtil instance;

	private static ApplicationContext applicationContext;

	/**
	 * Spring calls this when it creates the bean. Until then getInstance returns null and getBean
	 * throws NullPointerException.
	 */
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
		instance = this;
	}

	public static SpringBeanUtil getInstance() {
		return instance;
	}

	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}
}
