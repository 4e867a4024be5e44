/*
 * Plain value holder for a comment, where profileImage is the only nullable field.
 */
package com.jalrodex.android.data.repository.comments.model

data class Comment(
  val id: String,
  val owner: String,
  val date: String,
  val note: String,
  val isSent: Boolean,
  val profileImage: String?
)
