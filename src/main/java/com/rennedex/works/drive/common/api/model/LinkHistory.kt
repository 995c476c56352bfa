/*
 * Records one change to a file's sharing settings as read from JSON: an id, who acted, the action,
 * its time, and the file name before and after. The nested Actor holds the acting user's id, name,
 * email and IP. LinkHistory compares and hashes its actor through Actor's own equals and hashCode.
 * Every field is nullable with a private setter, and both classes implement value equality by hand
 * over all of their fields.
 */
package com.rennedex.works.drive.common.api.model

import json.JsonKey

/**
 * 공유 변경 이력 정보 model
 *
 * @property linkHistoryId 공유 변경 이력의 고유 ID
 * @property actor 변경 이력의 행위자 정보
 * @property action 공유 설정과 관련한 액션명
 * @property actionTime 액션 변경 시간
 * @property fileName 변경 파일명
 * @property changedFileName action 실행 결과로 생성 된 변경 파일명
 */
class LinkHistory {

    @JsonKey("linkHistoryId")
    var linkHistoryId: String? = null
        private set

    @JsonKey("actor")
    var actor: Actor? = null
        private set

    @JsonKey("action")
    var action: String? = null
        private set

    /**
     * actionTime is kept as a string; no parsing or time zone handling happens here.
     */
    @JsonKey("actionTime")
    var actionTime: String? = null
        private set

    @JsonKey("fileName")
    var fileName: String? = null
        private set

    @JsonKey("changedFileName")
    var changedFileName: String? = null
        private set

    class Actor {

        @JsonKey("id")
        var id: String? = null
            private set

        @JsonKey("name")
        var name: String? = null
            private set

        @JsonKey("email")
        var email: String? = null
            private set

        @JsonKey("ip")
        var ip: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Actor) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (email != other.email) return false
            if (ip != other.ip) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            // name, email and ip are nullable but call hashCode directly. Kotlin's Any?.hashCode
            // extension returns 0 for null, so this gives the same result as the ?: 0 form used
            // for id.
            result = 31 * result + name.hashCode()
            result = 31 * result + email.hashCode()
            result = 31 * result + ip.hashCode()
            return result
        }

        override fun toString(): String {
            return "Actor(id=$id, name=$name, email=$email, ip=$ip)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkHistory) return false

        if (linkHistoryId != other.linkHistoryId) return false
        // Compares the nested actor with Actor.equals, so two entries match only if the actor's
        // id, name, email and ip all match.
        if (actor != other.actor) return false
        if (action != other.action) return false
        if (actionTime != other.actionTime) return false
        if (fileName != other.fileName) return false
        if (changedFileName != other.changedFileName) return false

        return true
    }

    override fun hashCode(): Int {
        // linkHistoryId may be absent from a response; a null id hashes to 0
        var result = linkHistoryId?.hashCode() ?: 0
        // The same null rule applies to actor: a null actor adds 0, and otherwise the result of
        // Actor.hashCode above is used.
        result = 31 * result + actor.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (actionTime?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (changedFileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LinkHistory(linkHistoryId=$linkHistoryId, actor=$actor, action=$action, actionTime=$actionTime, fileName=$fileName, changedFileName=$changedFileName)"
    }
}
