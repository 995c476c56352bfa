package reflect.typeinfo

import java.lang.reflect.Type

import qb.c_2
import qb.m_2
import qb.r_2

fun m_2.toJavaType(): Type = r_2.f(this)

internal fun Any.isInstanceOf(type: c_2<*>): Boolean = ib.a_2.b(type).isInstance(this)

// Serves as a common point of creating TypeInfo
fun createTypeInfo(
    reifiedType: Type,
    kClass: c_2<*>,
    kType: m_2?,
): TypeInfo {
    // Argument order differs here: the class comes first in the TypeInfo constructor.
    return TypeInfo(kClass, reifiedType, kType)
}
