/*
 * Looks up a public constructor by class name through reflection; a missing class or signature
 * surfaces as the declared checked exception.
 */
package com.galnovan.commons;

import java.lang.reflect.Constructor;

@SuppressWarnings("rawtypes")
public class ClassReflect {

	/**
	 * 取得类的公共构造方法
	 * @param className 类全名
	 * @param parameterTypes 构造方法的参数类型
	 */
	public static Constructor getConstructor(String className, Class[] parameterTypes)
			throws ClassNotFoundException, NoSuchMethodException {
		return Class.forName(className).getConstructor(parameterTypes);
	}
}
