package com.dortato.alarmamore.firebase.models

/** One article of the articles sheet, in English and Polish. */
data class Article(
    val title: String? = null,
    val titlePl: String? = null,
    val content: String? = null,
    val contentPl: String? = null,
    val image: String? = null
)
