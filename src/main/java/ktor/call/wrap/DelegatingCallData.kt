package ktor.call.wrap

import bb.g_2
import oa.J_2
import oa.T_2
import oa.s0_2

/**
 * Reports [call] as its call and forwards everything else to [origin].
 */
class DelegatingCallData(
    private val call: aa.b_2,
    private val origin: ka.b_2
) : ka.b_2 {
    /**
     * Returns the wrapper, not origin's call, so anything reaching the call through here sees the
     * transformed call.
     */
    override fun C0(): aa.b_2 = call

    override fun a(): J_2 = origin.a()

    override val coroutineContext: g_2
        get() = origin.coroutineContext

    override fun m0(): T_2 = origin.m0()

    override fun n0(): va.b_2 = origin.n0()

    override fun q0(): pa.c_2 = origin.q0()

    override fun t(): s0_2 = origin.t()

}
