/*
 * Pairs a hote value with a c1_2 state built from 0.
 */
package app.tasks

import u0.s3_2
import y0.c1_2

class HostHolder(
    val hote: s3_2,
) {
    val state: c1_2 = c1_2(0)
}
