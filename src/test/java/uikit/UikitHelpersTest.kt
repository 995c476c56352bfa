/*
 * Checks two small helpers by their outputs: formatFileSize picks a unit and shows a decimal
 * place, and ErrorType maps a server code to a value and that value to the ActionType a screen
 * acts on.
 */
package uikit

import app.util.formatFileSize
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorType
import org.junit.Assert.assertEquals
import org.junit.Test

class UikitHelpersTest {
    @Test
    fun formatFileSizePicksTheUnitAndTruncatesWhenThePointIsForced() {
        assertEquals("0 B", 0L.formatFileSize())
        assertEquals("1.5 KB", 1536L.formatFileSize())
        // 2047 bytes is about 1.999 KB, and forcing the decimal place gives 1.9, not 2.0, so the
        // digit is truncated, not rounded.
        assertEquals("1.9 KB", 2047L.formatFileSize(alwaysDisplayPointPlace = true))
        // 1024 to the fifth power is past a terabyte, yet it stays in TB as 1,024 with a grouping
        // comma, so TB is the largest unit.
        assertEquals("1,024 TB", (1024L * 1024 * 1024 * 1024 * 1024).formatFileSize())
        assertEquals("1.5 KB", util.formatFileSize(1536L))
    }

    @Test
    fun errorTypeComesFromTheServerCodeAndTellsTheScreenWhatToDo() {
        assertEquals(ErrorType.NOT_FOUND, ErrorType.fromErrorCode("NOT_FOUND"))
        // An unknown code and a null both fall back to INTERNAL_SERVER_ERROR.
        assertEquals(ErrorType.INTERNAL_SERVER_ERROR, ErrorType.fromErrorCode("SOMETHING_ELSE"))
        assertEquals(ErrorType.INTERNAL_SERVER_ERROR, ErrorType.from(null))
        assertEquals(ActionType.POP, ErrorType.getActionType(ErrorType.NOT_FOUND))
        assertEquals(ActionType.NONE, ErrorType.getActionType(ErrorType.SAME_PASSWD))
    }
}
