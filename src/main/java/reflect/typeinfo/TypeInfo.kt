/*
 * Holds a class reference, its Java reflection type and an optional Kotlin type.
 */
package reflect.typeinfo

import java.lang.reflect.Type

import qb.c_2
import qb.m_2

data class TypeInfo(
    val type: c_2<*>,
    private val reifiedType: Type,
    val kotlinType: m_2?
)
