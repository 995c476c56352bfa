/*
 * Builds one FqName for java.lang.Class once and hands back that same shared instance on every
 * call.
 */
package names;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class JavaClassNames {
    private static final FqName JAVA_LANG_CLASS_FQ_NAME = new FqName("java.lang.Class");

    public static final FqName getJavaLangClassFqName() {
        return JAVA_LANG_CLASS_FQ_NAME;
    }
}
