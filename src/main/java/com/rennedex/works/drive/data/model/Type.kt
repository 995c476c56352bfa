package com.rennedex.works.drive.data.model

/**
 * Member kinds; GROUP and EXT_GROUP both carry the group label.
 */
enum class Type {
                MESSAGE, //(사용자계정)
                ORGUNIT, //(부서)
                GROUP, //(그룹)
                EXT_GROUP, //(그룹)
            }
