/*
 * Generic envelope pairing code, message and status with a result of type T.
 */
package sg.zalnenex.service

data class BaseRep<T>(val code: Int,
                      val message: String,
                      val status: Boolean,
                      val result: T)
