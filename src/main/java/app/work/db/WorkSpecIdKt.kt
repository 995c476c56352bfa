/*
 * Builds a WorkSpecId key from a WorkSpec's id and generation.
 */
package app.work.db

fun WorkSpec.toWorkSpecId(): WorkSpecId {
  return WorkSpecId(
      workSpecId = id,
      generation = generation
  )
}
