/*
 * Sealed root of all grammar nodes, so subclasses must share this package and module.
 */
package regex.grammar

sealed class Grammar
