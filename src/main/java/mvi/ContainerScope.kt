package mvi

import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

/**
 * The scope of an orbit intent block (state, reduce, postSideEffect) and of its reducer.
 */
typealias ContainerScope<S, SE> = Syntax<S, SE>

typealias ReducerContext<S> = IntentContext<S>
