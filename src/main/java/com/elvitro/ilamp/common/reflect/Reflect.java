/*
 * Wraps either an object or a Class so that its fields and methods can be read, written and
 * invoked by name, with each call returning a Reflect for chaining. The isClass flag, set by the
 * chosen constructor, decides the type that getType searches; the class form passes the Class
 * itself as the target, so it reaches static members. Field and method lookups try public members
 * first, then declared members up the superclass chain. Underlying failures are rethrown as the
 * unchecked ReflectException.
 */
package com.elvitro.ilamp.common.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflect {
   private final Object object;
   private final boolean isClass;

   /**
    * The overload is chosen at compile time: a Class held in a variable typed Object goes to
    * of(Object) and is treated as an instance.
    */
   public static Reflect of(Class<?> type) {
      return new Reflect(type);
   }

   public static Reflect of(Object object) {
      return new Reflect(object);
   }

   /**
    * Public members of public classes are returned unchanged; anything else is made accessible,
    * and null passes through.
    */
   public static <T extends AccessibleObject> T makeAccessible(T classz) {
      if (classz == null) {
         classz = null;
      } else {
         if (classz instanceof Member) {
            Member member = (Member) classz;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
               return classz;
            }
         }

         if (!classz.isAccessible()) {
            classz.setAccessible(true);
         }
      }

      return classz;
   }

   private Reflect(Class<?> type) {
      this.object = type;
      this.isClass = true;
   }

   private Reflect(Object object) {
      this.object = object;
      this.isClass = false;
   }

   public <T> T get() {
      return (T) this.object;
   }

   /**
    * A Reflect value is unwrapped first, so the results of other calls can be passed in directly.
    */
   public Reflect setField(String name, Object value) throws ReflectException {
      try {
         Field ex = this.findField(name);
         ex.set(this.object, unwrap(value));
         return this;
      } catch (Exception e) {
         throw new ReflectException(e);
      }
   }

   public <T> T getField(String name) throws ReflectException {
      return this.field(name).get();
   }

   /**
    * The field value is always wrapped in instance form, even when it is a Class.
    */
   public Reflect field(String name) throws ReflectException {
      try {
         Field ex = this.findField(name);
         return of(ex.get(this.object));
      } catch (Exception e) {
         throw new ReflectException(e);
      }
   }

   /**
    * If no field is found anywhere in the hierarchy, the exception thrown carries the first
    * NoSuchFieldException, from the public lookup.
    */
   private Field findField(String name) throws ReflectException {
      Class type = this.getType();

      try {
         Field e = type.getField(name);
         return makeAccessible(e);
      } catch (NoSuchFieldException cause) {
         while(true) {
            try {
               Field e2 = type.getDeclaredField(name);
               return makeAccessible(e2);
            } catch (NoSuchFieldException ignored) {
               type = type.getSuperclass();
               if (type == null) {
                  throw new ReflectException(cause);
               }
            }
         }
      }
   }

   /**
    * The runtime classes of the arguments drive the lookup: an exact match is tried first, then a
    * compatible one. Example: m(int) called with 5 boxes to Integer, so getMethod with
    * Integer.class fails, and findSimilarMethod then matches because wrap(int) is Integer.
    */
   public Reflect call(String name, Object... args) throws ReflectException {
      Class[] types = toClasses(args);

      Reflect result;
      try {
         Method e2 = this.findMethod(name, types);
         // Only lookup failures reach the catch; an invocation error is already a ReflectException
         // and propagates.
         result = invokeMethod(e2, this.object, args);
      } catch (NoSuchMethodException notFound) {
         try {
            Method e = this.findSimilarMethod(name, types);
            result = invokeMethod(e, this.object, args);
         } catch (NoSuchMethodException cause) {
            throw new ReflectException(cause);
         }
      }

      return result;
   }

   private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
      Class type = this.getType();

      try {
         return type.getMethod(name, types);
      } catch (NoSuchMethodException notPublic) {
         while(true) {
            try {
               return type.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException notDeclared) {
               type = type.getSuperclass();
               if (type == null) {
                  NoSuchMethodException methodException = new NoSuchMethodException();
                  throw methodException;
               }
            }
         }
      }
   }

   /**
    * Returns the first compatible method, public ones before declared ones; when two overloads
    * both match, the winner depends on the order of the arrays the runtime returns.
    */
   private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
      Class type = this.getType();
      Method[] methods = type.getMethods();
      int length = methods.length;

      Method method;
      for(int i = 0; i < length; ++i) {
         method = methods[i];
         if (this.matches(method, name, types)) {
            return method;
         }
      }

      do {
         Method[] declaredMethods = type.getDeclaredMethods();
         length = declaredMethods.length;

         for(int i = 0; i < length; ++i) {
            method = declaredMethods[i];
            if (this.matches(method, name, types)) {
               return method;
            }
         }

         type = type.getSuperclass();
      } while(type != null);

      throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(types) + " could be found on type " + this.getType() + ".");
   }

   private boolean matches(Method method, String name, Class<?>[] types) {
      if (!method.getName().equals(name)) {
         return false;
      } else {
         Class[] currentTypes = method.getParameterTypes();
         return this.paramsMatch(currentTypes, types);
      }
   }

   /**
    * Requires equal arity and, at each position, that the boxed argument type is assignable to the
    * boxed parameter type. There is no widening: a long parameter rejects an Integer argument
    * because Long is not assignable from Integer.
    */
   private boolean paramsMatch(Class<?>[] paramTypes, Class<?>[] declaredTypes) {
      boolean result = false;
      if (paramTypes.length == declaredTypes.length) {
         for(int i = 0; i < declaredTypes.length; ++i) {
            // a null argument matches any parameter type
            if (declaredTypes[i] != NullType.class && !wrap(paramTypes[i]).isAssignableFrom(wrap(declaredTypes[i]))) {
               return result;
            }
         }

         result = true;
      }

      return result;
   }

   /**
    * Equality, hashing and text delegate to the wrapped object, so Reflects over equal objects are
    * equal whether they are in class or instance form.
    */
   @Override
   public int hashCode() {
      return this.object.hashCode();
   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof Reflect ? this.object.equals(((Reflect) obj).get()) : false;
   }

   @Override
   public String toString() {
      return this.object.toString();
   }

   private static Reflect invokeMethod(Method method, Object obj, Object... args) throws ReflectException {
      try {
         makeAccessible(method);
         Reflect e;
         // For a void method the target itself is returned, re-wrapped in the same form, so calls
         // can chain on it; otherwise the return value is wrapped in instance form.
         if (method.getReturnType() == Void.TYPE) {
            method.invoke(obj, args);
            e = obj instanceof Class ? of((Class<?>) obj) : of(obj);
         } else {
            Object e2 = method.invoke(obj, args);
            e = of(e2);
         }

         return e;
      } catch (Exception cause) {
         throw new ReflectException(cause);
      }
   }

   private static Object unwrap(Object object) {
      return object instanceof Reflect ? ((Reflect) object).get() : object;
   }

   /**
    * A null args array yields no types; a null element becomes NullType, which paramsMatch accepts
    * for any parameter.
    */
   private static Class<?>[] toClasses(Object... args) {
      Class[] result;
      Object arg;
      if (args == null) {
         result = new Class[0];
      } else {
         result = new Class[args.length];

         for(int types = 0; types < args.length; ++types) {
            arg = args[types];
            result[types] = arg == null ? NullType.class : arg.getClass();
         }
      }

      return result;
   }

   public Class<?> getType() {
      return this.isClass ? (Class) this.object : this.object.getClass();
   }

   /**
    * Maps each primitive type to its box so that assignability checks treat int and Integer alike;
    * other types and null are returned unchanged.
    */
   public static Class<?> wrap(Class<?> type) {
      if (type == null) {
         type = null;
      } else if (type.isPrimitive()) {
         if (Boolean.TYPE == type) {
            type = Boolean.class;
         } else if (Integer.TYPE == type) {
            type = Integer.class;
         } else if (Long.TYPE == type) {
            type = Long.class;
         } else if (Short.TYPE == type) {
            type = Short.class;
         } else if (Byte.TYPE == type) {
            type = Byte.class;
         } else if (Double.TYPE == type) {
            type = Double.class;
         } else if (Float.TYPE == type) {
            type = Float.class;
         } else if (Character.TYPE == type) {
            type = Character.class;
         } else if (Void.TYPE == type) {
            type = Void.class;
         }
      }

      return type;
   }

   /**
    * Marker standing for a null argument, whose real type is unknown.
    */
   private static class NullType {
   }
}
