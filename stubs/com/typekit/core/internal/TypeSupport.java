package com.typekit.core.internal;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Stand-in for the type helper library TypeToken calls. Gson's $Gson$Types does the work.
 */
public final class TypeSupport {

	private TypeSupport() {
	}

	public static Type normalize(Type type) {
		return $Gson$Types.canonicalize(type);
	}

	public static Class<?> rawTypeOf(Type type) {
		return $Gson$Types.getRawType(type);
	}

	public static boolean sameType(Type a, Type b) {
		return $Gson$Types.equals(a, b);
	}

	public static String typeName(Type type) {
		return $Gson$Types.typeToString(type);
	}
}
