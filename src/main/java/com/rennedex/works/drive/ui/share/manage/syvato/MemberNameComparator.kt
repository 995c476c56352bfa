/*
 * Orders members by name via compareValues, which puts nulls first and otherwise uses natural
 * order.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.database.model.MemberEntity

class MemberNameComparator : Comparator<MemberEntity> {
    override fun compare(old: MemberEntity, new: MemberEntity): Int {
        return compareValues(old.name, new.name)
    }
}
