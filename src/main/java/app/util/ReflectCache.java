package app.util;

import java.lang.reflect.Method;

/** Methods looked up once by reflection; TaskRunner kind 3 calls the three-parameter one when it is there. */
public final class ReflectCache {
    public static Method threeParamMethod;
    public static Method twoParamMethod;
}
