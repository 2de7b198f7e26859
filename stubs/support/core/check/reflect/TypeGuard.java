package support.core.check.reflect;

import com.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.Type;

/**
 * Stand-in for the argument check TypeToken calls. Gson's $Gson$Preconditions does the work.
 */
public final class TypeGuard {

	private TypeGuard() {
	}

	public static Type check(Type type) {
		return $Gson$Preconditions.checkNotNull(type);
	}
}
