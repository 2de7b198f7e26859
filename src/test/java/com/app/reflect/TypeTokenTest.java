/*
 * Checks that an anonymous TypeToken subclass captures its full generic type, raw type and
 * readable name. Tokens rebuilt from the same Type are equal and share a hash code. A raw
 * anonymous subclass and a null class are refused.
 */
package com.app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeTokenTest {

	@Test
	public void anonymousSubclassHoldsItsGenericType() {
		TypeToken<Map<String, List<Integer>>> token = new TypeToken<Map<String, List<Integer>>>() {};

		assertEquals(Map.class, token.getRawType());
		assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", token.toString());
		// Equality goes by the captured Type, not by the instance or subclass that made it.
		assertEquals(TypeToken.get(token.getType()), token);
		assertEquals(TypeToken.get(token.getType()).hashCode(), token.hashCode());
		// Index 1 of the Map's type arguments is List<Integer>, whose raw type is List.
		assertEquals(List.class, TypeToken.get(((ParameterizedType) token.getType()).getActualTypeArguments()[1]).getRawType());
		// A different nested argument, Long instead of Integer, makes the tokens unequal.
		assertNotEquals(new TypeToken<Map<String, List<Long>>>() {}, token);
		assertEquals(String.class, TypeToken.get(String.class).getRawType());
	}

	@Test
	@SuppressWarnings("rawtypes")
	public void missingTypeArgumentOrTypeIsRefused() {
		// A raw subclass has no type argument to read, so construction throws.
		assertThrows(RuntimeException.class, () -> new TypeToken() {});
		assertThrows(NullPointerException.class, () -> TypeToken.get((Class<Object>) null));
	}
}
