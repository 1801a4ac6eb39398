/*
 * Adapts a string and an int kind into a one-argument function. Kind 0 compares the argument with
 * the string, and kind 1 runs the string as SQL on a given database. Kinds 2 to 22 pass a p_2 to
 * buildFunction, and any other kind prepends the string to the argument. buildFunction turns the
 * kind into a fixed series of calls on p_2 using tableName and j_2 values.
 */
package app.nav

import cr.j_2
import cr.p_2
import sr.c_2
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseActionLambda(
    val tableName: String,
    val kind: Int
) : (Any?) -> Any? {
        override fun invoke(invokeVararg: Any?): Any? {
            when (kind) {
                // Returns a Boolean; a null argument gives false, while a non-String argument
                // fails the cast.
                0 -> return (invokeVararg as String?) == tableName
                1 -> {
                    (invokeVararg as SupportSQLiteDatabase).execSQL(tableName)
                    return null
                }
                in 2..22 -> {
                    buildFunction(invokeVararg as p_2)
                    // Returns Unit rather than null, unlike kind 1.
                    return Unit
                }
            }

            // Any other kind prefixes the given line
            return tableName + (invokeVararg as String)
        }

    fun buildFunction(v: p_2) {
        when (kind) {
            2 -> v.a(tableName, j_2.b, j_2.b)
            3 -> v.a(tableName, j_2.b)
            4 -> {
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
            }
            5 -> {
                v.a(tableName, j_2.b)
                v.b(tableName, j_2.b)
            }
            6 -> {
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
                v.b(tableName, j_2.b)
            }
            7 -> v.b(tableName, j_2.b)
            8 -> {
                v.a(tableName, j_2.b, j_2.b)
                v.c(c_2.BOOLEAN)
            }
            9 -> v.b(tableName, j_2.b, j_2.b)
            10 -> v.b(tableName, j_2.b, j_2.b)
            11 -> v.a(tableName, j_2.b, j_2.b)
            12 -> v.a(tableName, j_2.b, j_2.b, j_2.b)
            13, 14 -> {
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
                v.b(tableName, j_2.a)
            }
            15 -> {
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
                v.c(c_2.BOOLEAN)
            }
            16 -> v.a(tableName, j_2.b, j_2.b, j_2.b, j_2.b)
            17 -> v.b(tableName, j_2.b, j_2.c)
            18 -> v.b(tableName, j_2.c)
            19 -> v.a(tableName, j_2.b, j_2.c)
            20 -> v.b(tableName, j_2.a)
            21 -> {
                v.a(tableName, j_2.b)
                v.c(c_2.BOOLEAN)
            }
            else -> {
                v.a(tableName, j_2.b)
                v.a(tableName, j_2.b)
                v.c(c_2.BOOLEAN)
            }
        }
    }
}
