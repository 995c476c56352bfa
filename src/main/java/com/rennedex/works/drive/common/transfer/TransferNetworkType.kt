/*
 * Names the two connection kinds a transfer can be tied to.
 */
package com.rennedex.works.drive.common.transfer

enum class TransferNetworkType {
    WIFI, CELLULAR
}
