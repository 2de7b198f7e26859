package com.app.reflect;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a generic type at runtime. Equality goes through $Gson$Types.equals on the stored type,
 * and the hash is computed once in the constructor.
 */
public class TypeToken<T> {
    
 private int hash;
 private Class<? super T> rawType; private Type type;
 
 /* Reads the type argument from the generic superclass of an anonymous subclass */
 protected TypeToken() {
     Type localType = getClass().getGenericSuperclass();
     // A plain Class means the subclass was declared without a type argument, so there is nothing
     // to read.
     if (localType instanceof Class)
         throw new RuntimeException("Missing type parameter.");
     this.type = $Gson$Types.canonicalize(((ParameterizedType) localType).getActualTypeArguments()[0]);
     this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
     // Cached once; hashCode returns this value without recomputing it.
     this.hash = this.type.hashCode();
 }

 private TypeToken(Type paramType) {
     this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(paramType));
     this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
     this.hash = this.type.hashCode();
 }

 public static <T> TypeToken<T> get(Class<T> paramClass) {
     return new TypeToken<>(paramClass);
 }

 public static TypeToken<?> get(Type paramType) {
     return new TypeToken<>(paramType);
 }

 public final Class<? super T> getRawType() {
     return this.rawType;
 }

 public final Type getType() {
     return this.type;
 }

 @Override
 public final boolean equals(Object paramObject) {
     return ((paramObject instanceof TypeToken)) && ($Gson$Types.equals(this.type, ((TypeToken)paramObject).type));
 }

 @Override
 public final int hashCode() {
     return this.hash;
 }

 @Override
 public final String toString() {
     return $Gson$Types.typeToString(this.type);
 } 
}
