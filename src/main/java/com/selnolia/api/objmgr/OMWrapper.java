/*
 * Turns an interface or class name into a new instance. make() looks the name up in
 * objects.properties, which is read once into a shared cache, loads the mapped class, and calls
 * the first public constructor whose parameters accept the arguments. The getObject and
 * getObjectByName methods only build the name and the argument array for make(). A missing class,
 * a missing constructor, an unreadable settings file and an exception thrown by the constructor
 * all reach the caller as ObjMgrException.
 */
package com.selnolia.api.objmgr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Makes the application's objects. The objects settings file (objects.properties) maps an
 * interface to the class that implements it; a class that is not mapped is made as it is. The
 * arguments choose the constructor, so an id loads an existing record.
 */
public final class OMWrapper {

    /**
     * Null until the first settings() call, then shared by every caller; it is filled under the
     * class lock.
     */
    private static Properties implementations;

    private OMWrapper() {
    }

    public static Object getObject(Class type) throws ObjMgrException {
        return make(type.getName(), new Object[0]);
    }

    public static Object getObject(Class type, Long id) throws ObjMgrException {
        return make(type.getName(), new Object[] {id});
    }

    /**
     * A null varargs array is treated as no arguments. A single Long argument resolves at compile
     * time to the (Class, Long) overload, which builds the same one-element array.
     */
    public static Object getObject(Class type, Object... args) throws ObjMgrException {
        return make(type.getName(), args == null ? new Object[0] : args);
    }

    public static Object getObjectByName(String name) throws ObjMgrException {
        return make(name, new Object[0]);
    }

    private static Object make(String name, Object[] args) throws ObjMgrException {
        // An unmapped name falls back to itself, so a concrete class needs no entry.
        String className = settings().getProperty(name, name).trim();
        Class<?> c;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ObjMgrException("No implementation for " + name);
        }
        // Constructors are tried in the order getConstructors() returns them, which is
        // unspecified, so when two public constructors accept the same arguments either may be
        // chosen.
        for (Constructor<?> k : c.getConstructors()) {
            if (fits(k.getParameterTypes(), args)) {
                try {
                    return k.newInstance(args);
                } catch (InvocationTargetException e) {
                    // An ObjMgrException thrown by the constructor passes through unchanged; any
                    // other exception is wrapped and keeps its message.
                    Throwable cause = e.getCause();
                    if (cause instanceof ObjMgrException) {
                        throw (ObjMgrException) cause;
                    }
                    throw new ObjMgrException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new ObjMgrException(e);
                }
            }
        }
        throw new ObjMgrException("No constructor of " + className + " takes " + args.length + " arguments");
    }

    /**
     * Counts must match. A null argument suits any reference parameter but no primitive one. A
     * non-null argument must be an instance of the parameter type, with primitives compared
     * through their wrappers. For example, a Long id fits (Long) and (long) but not (int).
     */
    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) {
            return Integer.class;
        }
        if (t == long.class) {
            return Long.class;
        }
        if (t == boolean.class) {
            return Boolean.class;
        }
        // Only int, long, boolean and double get their wrappers. Any other primitive maps to
        // Object, so any non-null argument fits it.
        return t == double.class ? Double.class : Object.class;
    }

    /**
     * If the resource is missing, the cache stays empty and every name maps to itself. If reading
     * fails, the cache stays null, so the next call tries again.
     */
    private static synchronized Properties settings() throws ObjMgrException {
        if (implementations == null) {
            Properties p = new Properties();
            try (InputStream in = OMWrapper.class.getResourceAsStream("/objects.properties")) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException e) {
                throw new ObjMgrException(e);
            }
            implementations = p;
        }
        return implementations;
    }
}
